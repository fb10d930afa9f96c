// Stand-in for the Paper server (org.bukkit.Server): hosts the plug-in from its jar and drives it as players and the proxy would.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import xzot1k.plugins.ds.api.enums.EconomyCallType;
import xzot1k.plugins.ds.api.events.CurrencyTransferEvent;
import xzot1k.plugins.ds.api.objects.Shop;

public final class StandInServer implements Server {
    private static final Pattern COLOUR = Pattern.compile("(?i)[\u00A7&][0-9A-FK-ORX]");
    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    private final Thread mainThread = Thread.currentThread();
    private final File workDir;
    private final Events events = new Events(this);
    private final Scheduler scheduler = new Scheduler(this);
    private final Services services = new Services();
    private final Channels channels = new Channels(this);
    private final Commands commandMap = new Commands(this);
    private final Console console = new Console(this);
    private final StandInEconomy economy = new StandInEconomy();
    /** Online players in join order. */
    private final Map<UUID, StandInPlayer> online = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, String> seen = new ConcurrentHashMap<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    /** plugin.yml permission defaults: "true", "false", "op" or "not op". */
    private final Map<String, String> permissionDefaults = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> pluginCommands = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler logCapture;
    private volatile Consumer<String> output = line -> { };
    private JavaPlugin plugin;
    private URLClassLoader loader;

    private StandInServer(File workDir) {
        this.workDir = workDir;
        this.logCapture = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(format(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        LOGGER.addHandler(logCapture);
    }

    /** "LEVEL message", then the exception's stack trace when there is one. */
    public static String format(LogRecord record) {
        StringBuilder text = new StringBuilder(record.getLevel() + " " + record.getMessage());
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            text.append('\n').append(trace.toString().stripTrailing());
        }
        return text.toString();
    }

    /**
     * Starts a server in workDir with the stand-in plug-ins and the economy, loads the plug-in from its
     * jar (data folder workDir/plugins/NAME), enables it, then settles. The calling thread is the main thread.
     */
    public static StandInServer start(File pluginJar, File workDir) throws IOException {
        StandInServer server = new StandInServer(workDir);
        Bukkit.setServer(server);
        for (String name : List.of("Vault", "PlaceholderAPI", "DisplayShops", "MessageDif")) {
            server.events.addPlugin(new SimplePlugin(server, name, new File(workDir, "plugins/" + name)));
        }
        server.services.register(Economy.class, server.economy, server.events.getPlugin("Vault"), ServicePriority.Normal);
        server.load(pluginJar);
        server.settle();
        return server;
    }

    @SuppressWarnings("unchecked")
    private void load(File jar) throws IOException {
        Map<String, Object> description;
        try (JarFile jarFile = new JarFile(jar)) {
            ZipEntry entry = jarFile.getEntry("plugin.yml");
            if (entry == null) {
                throw new IOException("No plugin.yml in " + jar);
            }
            try (InputStream in = jarFile.getInputStream(entry)) {
                description = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        String name = String.valueOf(description.get("name"));
        String main = String.valueOf(description.get("main"));
        if (description.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((permission, value) -> {
                Object def = value instanceof Map<?, ?> map ? map.get("default") : null;
                permissionDefaults.put(String.valueOf(permission), def == null ? "op" : String.valueOf(def).toLowerCase(Locale.ROOT));
            });
        }
        loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        try {
            plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IOException("Cannot create " + main + " of " + jar, e);
        }
        plugin.initStandIn(this, name, new File(workDir, "plugins/" + name), jar);
        events.addPlugin(plugin);
        if (description.get("commands") instanceof Map<?, ?> commands) {
            commands.forEach((key, value) -> {
                Map<?, ?> spec = value instanceof Map<?, ?> map ? map : Map.of();
                List<String> aliases = new ArrayList<>();
                if (spec.get("aliases") instanceof List<?> list) {
                    list.forEach(alias -> aliases.add(String.valueOf(alias)));
                } else if (spec.get("aliases") != null) {
                    aliases.add(String.valueOf(spec.get("aliases")));
                }
                PluginCommand command = new PluginCommand(String.valueOf(key),
                        String.valueOf(spec.get("description") == null ? "" : spec.get("description")),
                        String.valueOf(spec.get("usage") == null ? "" : spec.get("usage")), aliases, plugin);
                if (spec.get("permission") != null) {
                    command.setPermission(String.valueOf(spec.get("permission")));
                }
                pluginCommands.put(command.getName().toLowerCase(Locale.ROOT), command);
                commandMap.register(name, command);
            });
        }
        LOGGER.info("Enabling " + name);
        try {
            plugin.setEnabled(true);
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Error occurred while enabling " + name + " (Is it up to date?)", t);
        }
    }

    // ---- the runtime: what players, the console and the proxy do ----

    /** A player joins (offline-mode UUID); joining twice gives the same player. */
    public Player join(String name) {
        checkMainThread("join");
        StandInPlayer existing = (StandInPlayer) getPlayer(name);
        if (existing != null) {
            return existing;
        }
        UUID uuid = offlineUUID(name);
        StandInPlayer player = new StandInPlayer(this, uuid, name, new Location(world("world"), 0.5, 64, 0.5, 0, 0));
        online.put(uuid, player);
        seen.put(uuid, name);
        // No login or join event is fired here, unlike Bukkit, where PlayerLoginEvent and
        // PlayerJoinEvent reach listeners when a player joins.
        LOGGER.info(name + " joined the game");
        settle();
        return player;
    }

    public void op(String name) {
        ops.add(name.toLowerCase(Locale.ROOT));
        LOGGER.info("Made " + name + " a server operator");
    }

    /** Moves the player (world null: the one they are in). */
    public void teleport(String name, double x, double y, double z, @Nullable String world) {
        StandInPlayer player = player(name);
        Location from = player.getLocation();
        // The location is set directly, with no PlayerTeleportEvent, which Bukkit fires and lets
        // listeners cancel or redirect.
        player.setLocation(new Location(world == null ? from.getWorld() : world(world), x, y, z, from.getYaw(), from.getPitch()));
    }

    /** Runs a command line (without the leading "/") as the player, or as the console when the name is null, then settles. */
    public void command(@Nullable String playerNameOrNull, String line) {
        CommandSender sender = playerNameOrNull == null ? console : player(playerNameOrNull);
        LOGGER.info(sender.getName() + " issued server command: /" + line);
        // No PlayerCommandPreprocessEvent is fired for a player's command here, unlike Bukkit,
        // where listeners can rewrite or cancel the line before it is dispatched.
        dispatchCommand(sender, line);
        settle();
    }

    /** A chat line: AsyncPlayerChatEvent off the main thread, then PlayerChatEvent, then every recipient unless cancelled. */
    public void chat(String name, String text) {
        checkMainThread("chat");
        StandInPlayer player = player(name);
        Set<Player> recipients = new LinkedHashSet<>(onlinePlayers());
        AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(true, player, text, recipients);
        scheduler.runOnPoolAndWait(() -> events.callEvent(async));
        PlayerChatEvent sync = new PlayerChatEvent(player, async.getMessage(), async.getRecipients());
        sync.setCancelled(async.isCancelled());
        events.callEvent(sync);
        if (!sync.isCancelled()) {
            // The event's format is not used here, so the line is always "<name> message", whereas
            // Bukkit builds the line from getFormat() with the player's display name and the
            // message.
            String line = "<" + name + "> " + sync.getMessage();
            LOGGER.info(line);
            sync.getRecipients().forEach(recipient -> recipient.sendMessage(line));
        }
        settle();
    }

    /** The player clicks a slot of what they have open; an uncancelled click takes the item out. */
    public void click(String name, int slot, boolean right) {
        checkMainThread("click");
        StandInPlayer player = player(name);
        StandInInventory.View view = player.openView();
        if (view == null) {
            throw new IllegalStateException(name + " has no inventory open");
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot, right);
        events.callEvent(event);
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            view.top().setItem(slot, null);
            LOGGER.info(name + " took the item of slot " + slot);
        }
        settle();
    }

    /** What the player has open, or null. */
    public @Nullable Inventory openInventory(String name) {
        StandInInventory.View view = player(name).openView();
        return view == null ? null : view.top();
    }

    /** The inventory's title, colour codes stripped. */
    public String title(Inventory inventory) {
        return plain(((StandInInventory) inventory).title());
    }

    /** The inventory's title, then one line per filled slot: "  slot: MATERIAL xAMOUNT name | lore1 | lore2". */
    public List<String> describe(Inventory inventory) {
        return ((StandInInventory) inventory).describe();
    }

    public double money(String name) {
        return economy.getBalance(getOfflinePlayer(name));
    }

    public void setMoney(String name, double amount) {
        economy.setBalance(getOfflinePlayer(name).getUniqueId(), amount);
    }

    /** The text with its %identifier_params% replaced for this player. */
    public String placeholders(String name, String text) {
        return PlaceholderAPI.setPlaceholders(player(name), text);
    }

    /**
     * A DisplayShops sale: a shop owned by the seller whose stored balance is the price fires
     * CurrencyTransferEvent; returns the stored balance once the event and its work are done.
     */
    public double shop(String seller, double price, EconomyCallType type) {
        checkMainThread("shop");
        OfflinePlayer owner = getOfflinePlayer(seller);
        Shop shop = new Shop(price);
        events.callEvent(new CurrencyTransferEvent(owner, shop, type, price));
        settle();
        return shop.getStoredBalance();
    }

    /** The proxy's fentreprise:servername message (writeUTF(name)), through an online player (null when nobody is online). */
    public void serverName(String name) {
        checkMainThread("serverName");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        channels.receive("fentreprise:servername", onlinePlayers().stream().findFirst().orElse(null), bytes.toByteArray());
        settle();
    }

    /** n ticks pass (20 a second; 72000 is one hour). */
    public void tick(long n) {
        scheduler.tick(n);
    }

    /** Runs pending sync work and waits for async work until none is left. */
    public void settle() {
        scheduler.settle();
    }

    /** What the player (or "CONSOLE") received, colour codes stripped, in order. */
    public List<String> messages(String name) {
        if ("CONSOLE".equals(name)) {
            return console.received();
        }
        return player(name).received();
    }

    public List<PluginMessage> pluginMessages() {
        return channels.sent();
    }

    /** Every record logged through the server's logger (plug-ins' loggers included): "LEVEL message". */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    public Plugin plugin() {
        return plugin;
    }

    /** Where the console prints players' messages, inventories that open and outgoing plugin messages. */
    public void onOutput(Consumer<String> output) {
        this.output = output;
    }

    /** Disables the plug-in, stops the pool, and clears Bukkit's server. */
    public void stop() {
        try {
            settle();
            if (plugin != null) {
                LOGGER.info("Disabling " + plugin.getName());
                plugin.setEnabled(false);
            }
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        } finally {
            scheduler.shutdown();
            PlaceholderAPI.unregisterAll();
            LOGGER.removeHandler(logCapture);
            Bukkit.setServer(null);
            try {
                if (loader != null) {
                    loader.close();
                }
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "Cannot close the plug-in's class loader", e);
            }
        }
    }

    // ---- helpers of the stand-in classes ----

    static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Colour codes ("§x" and "&x") removed. */
    static String plain(String text) {
        return text == null ? "" : COLOUR.matcher(text).replaceAll("");
    }

    /** A component as plain text: each text component's content followed by its children. */
    static String render(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof TextComponent textComponent) {
            text.append(textComponent.content());
        }
        component.children().forEach(child -> text.append(render(child)));
        return text.toString();
    }

    void print(String line) {
        output.accept(line);
    }

    Channels channels() {
        return channels;
    }

    /** A copy, in join order. */
    List<StandInPlayer> onlinePlayers() {
        synchronized (online) {
            return List.copyOf(online.values());
        }
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase(Locale.ROOT));
    }

    /** A permission as plugin.yml sets its default; an undeclared one is for operators. */
    boolean permissionDefault(String permission, boolean op) {
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op", "notop" -> !op;
            // Any value not listed counts as "op" here, so spellings such as "!operator" or
            // "notadmin", which Bukkit reads as not op, give the operator default instead.
            default -> op;
        };
    }

    void checkMainThread(String what) {
        if (!isPrimaryThread()) {
            throw new IllegalStateException(what + " must run on the main thread");
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = (StandInPlayer) getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, n -> () -> n);
    }

    // ---- org.bukkit.Server ----

    @Override
    public @NotNull String getName() {
        // Always "StandIn", where a real server gives its own implementation name.
        return "StandIn";
    }

    @Override
    public @NotNull Logger getLogger() {
        return LOGGER;
    }

    @Override
    public @NotNull PluginManager getPluginManager() {
        return events;
    }

    @Override
    public @NotNull BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public @NotNull ServicesManager getServicesManager() {
        return services;
    }

    @Override
    public @NotNull Messenger getMessenger() {
        return channels;
    }

    @Override
    public @NotNull CommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public @Nullable PluginCommand getPluginCommand(@NotNull String name) {
        // Only a command's own name is found here, not its aliases; Bukkit looks the name up in
        // the command map, where aliases are registered too.
        return pluginCommands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean dispatchCommand(@NotNull CommandSender sender, @NotNull String commandLine) {
        checkMainThread("Command dispatch");
        return commandMap.dispatch(sender, commandLine);
    }

    @Override
    public @Nullable Player getPlayer(@NotNull UUID id) {
        return online.get(id);
    }

    @Override
    public @Nullable Player getPlayer(@NotNull String name) {
        // Only an exact, case-insensitive name match counts here; Bukkit's getPlayer(String) also
        // falls back to an online player whose name starts with the given text.
        for (StandInPlayer player : onlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** The online player, else the record of one seen before, else a profile with no name. */
    @Override
    public @NotNull OfflinePlayer getOfflinePlayer(@NotNull UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : new OfflineProfile(id, seen.get(id));
    }

    /** As an offline-mode server: the player seen under this name, else one whose UUID derives from it. */
    @Override
    public @NotNull OfflinePlayer getOfflinePlayer(@NotNull String name) {
        OfflinePlayer cached = getOfflinePlayerIfCached(name);
        return cached != null ? cached : new OfflineProfile(offlineUUID(name), name);
    }

    @Override
    public @Nullable OfflinePlayer getOfflinePlayerIfCached(@NotNull String name) {
        Player player = getPlayer(name);
        if (player != null) {
            return player;
        }
        for (Map.Entry<UUID, String> entry : seen.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name)) {
                return new OfflineProfile(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }

    @Override
    public @NotNull Inventory createInventory(@Nullable InventoryHolder owner, int size, @NotNull String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        return new StandInInventory(this, owner, size, title);
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }
}
