// Stand-in for the server console: starts StandInServer on a plug-in jar in the current folder and reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;
import xzot1k.plugins.ds.api.enums.EconomyCallType;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar fentreprise-stubs-1.0-server.jar <plugin jar>");
            System.exit(2);
        }
        LogManager.getLogManager().reset();
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[log] " + StandInServer.format(record));
                System.out.flush();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        StandInServer server = StandInServer.start(new File(args[0]), new File("").getAbsoluteFile());
        server.onOutput(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                try {
                    run(server, line.trim());
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
        server.stop();
        System.exit(0);
    }

    private static void run(StandInServer server, String line) {
        String[] w = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        String text = rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "";
        if (line.startsWith("/")) {
            server.command(null, line.substring(1));
            return;
        }
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "op" -> server.op(w[1]);
            case "money" -> {
                if (w.length > 2) {
                    server.setMoney(w[1], Double.parseDouble(w[2]));
                }
                System.out.println("money " + w[1] + ": " + server.money(w[1]));
            }
            case "placeholders" -> System.out.println(server.placeholders(w[1], text));
            case "shop" -> System.out.println("shop stored balance: " + server.shop(w[1], Double.parseDouble(w[2]),
                    w.length > 3 ? EconomyCallType.valueOf(w[3].toUpperCase()) : EconomyCallType.BUY));
            case "servername" -> server.serverName(w[1]);
            case "tick" -> server.tick(Long.parseLong(w[1]));
            default -> {
                String verb = w.length > 1 ? w[1] : "";
                if (verb.startsWith("/")) {
                    server.command(w[0], rest.substring(1));
                } else if (verb.equals("chat")) {
                    server.chat(w[0], text);
                } else if (verb.equals("click")) {
                    server.click(w[0], Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
                } else if (verb.equals("tp")) {
                    server.teleport(w[0], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length > 5 ? w[5] : null);
                } else if (verb.equals("inv")) {
                    Inventory inventory = server.openInventory(w[0]);
                    System.out.println(inventory == null ? w[0] + " has nothing open" : String.join("\n", server.describe(inventory)));
                } else {
                    System.out.println("unknown line: " + line);
                }
            }
        }
        server.settle();
    }
}
