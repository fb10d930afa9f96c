/*
 * Company chat: "." with no message turns a player's chat-redirect mode on or off, and "." with a
 * message sends that one line to the player's company. While the mode is on, the chat listener
 * cancels the player's normal chat and sends it the same way. Both paths look up the sender's
 * company in the async stage of a chain, then, in the sync stage, build a plugin message on
 * "fentreprise:chat" and send it through the sender's own connection. The command and the listener
 * share the toggle list; the listener runs on Bukkit's asynchronous chat thread.
 */
package fr.seldatra.fentreprise.commands;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.BaseCommand;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.acf.annotation.CommandAlias;
import fr.seldatra.fentreprise.acf.annotation.CommandPermission;
import fr.seldatra.fentreprise.acf.annotation.Default;
import fr.seldatra.fentreprise.acf.annotation.Description;
import fr.seldatra.fentreprise.acf.annotation.Optional;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.CommandManager;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.utils.FormatUtil;

import it.unimi.dsi.fastutil.Pair;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

@CommandAlias(".")
public class ChatCommand extends BaseCommand implements Listener {

    private final CommandManager commandManager;
    private final EntrepriseCommandManager entrepriseCommandManager;

    private final FEntreprise plugin;

    /**
     * UUIDs of players whose normal chat is redirected. A copy-on-write list lets the command and
     * the async chat listener read and change it without locking. An entry is removed only by
     * another empty "." or when the listener finds the player has no company.
     */
    List<UUID> chatToggle = new CopyOnWriteArrayList<>();


    public ChatCommand(FEntreprise plugin) {
        this.plugin = plugin;
        this.commandManager = plugin.getCommandManager();
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
    }

    @Default
    @CommandPermission("fentreprise.chat")
    @Description("{@@fentreprise.chat_help_description}")
    public void onChatEntreprise(Player playerSender, @Optional String message) {
        // Only the company (the pair's key) is used in this method; the list of all companies is
        // fetched but ignored.
        var chain = FEntreprise.newChain();
        chain.asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(playerSender), entrepriseCommandManager.getAllEntreprise())).sync(pair -> {
            Entreprise entreprise = pair.key();
            CommandIssuer issuerTarget = commandManager.getCommandIssuer(playerSender);

            if (entreprise != null){
                // A missing or empty message flips the mode: a first "." adds the player and sends
                // TOGGLE_CHAT, and a second "." removes them and sends TOGGLE_CHAT_LEAVE.
                if (message == null || message.isEmpty()) {
                    if (chatToggle.contains(playerSender.getUniqueId())) {
                        chatToggle.remove(playerSender.getUniqueId());
                        issuerTarget.sendInfo(MessageKeys.TOGGLE_CHAT_LEAVE);
                    }
                    else {
                        chatToggle.add(playerSender.getUniqueId());
                        issuerTarget.sendInfo(MessageKeys.TOGGLE_CHAT);
                    }
                }
                else {
                    // Four UTF strings in fixed order: tag, sender name, formatted line and member
                    // list. writeUTF puts a two-byte length before each, so a string over 65535
                    // encoded bytes cannot be written.
                    final ByteArrayDataOutput out = ByteStreams.newDataOutput();
                    out.writeUTF("chat");
                    out.writeUTF(playerSender.getName());

                    String formatMessage = plugin.getConfigurationManager().getGlobalConfig().getChatFormat();
                    // String.replace swaps every literal occurrence. With the format
                    // "[{EntrepriseName}] {PlayerName}: {Message}", company "Acme", player "Bob"
                    // and message "hi", the result is "[Acme] Bob: hi". The message goes in last,
                    // so placeholder text typed by the player is not expanded.
                    formatMessage = formatMessage.replace("{EntrepriseName}", entreprise.getName());
                    formatMessage = formatMessage.replace("{PlayerName}", playerSender.getName());
                    formatMessage = formatMessage.replace("{Message}", message);

                    out.writeUTF(FormatUtil.format(formatMessage));
                    // Member UUIDs joined by ';'. Two members give "uuidA;uuidB", and an empty
                    // member map gives "".
                    out.writeUTF(String.join(";", entreprise.getMembers().keySet().stream().map(UUID::toString).toList()));

                    // Bukkit sends the message only on a channel registered as outgoing for this
                    // plugin.
                    playerSender.sendPluginMessage(plugin, "fentreprise:chat", out.toByteArray());
                }
            }
            else {
                issuerTarget.sendInfo(MessageKeys.NO_ENTREPRISE);
            }

            // The sync stage must return a value, but no later stage uses it.
            return null;
        }).execute();
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onChat(AsyncPlayerChatEvent e) {
        if (chatToggle.contains(e.getPlayer().getUniqueId())) {
            // Cancelling must happen here, inside the handler, because the chain's stages run
            // after the event has already finished.
            e.setCancelled(true);
            Player playerSender = e.getPlayer();

            var chain = FEntreprise.newChain();
            chain.asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(playerSender), entrepriseCommandManager.getAllEntreprise())).sync(pair -> {
                Entreprise entreprise = pair.key();
                // A player who has left the company is told so, and the toggle is turned off.
                if (entreprise == null) {
                    chatToggle.remove(playerSender.getUniqueId());
                    commandManager.getCommandIssuer(playerSender).sendInfo(MessageKeys.NO_ENTREPRISE);
                    return null;
                }

                // Same payload layout as the command path; change both together.
                final ByteArrayDataOutput out = ByteStreams.newDataOutput();
                out.writeUTF("chat");
                out.writeUTF(playerSender.getName());

                String formatMessage = plugin.getConfigurationManager().getGlobalConfig().getChatFormat();
                formatMessage = formatMessage.replace("{EntrepriseName}", entreprise.getName());
                formatMessage = formatMessage.replace("{PlayerName}", playerSender.getName());
                formatMessage = formatMessage.replace("{Message}", e.getMessage());

                out.writeUTF(FormatUtil.format(formatMessage));
                out.writeUTF(String.join(";", entreprise.getMembers().keySet().stream().map(UUID::toString).toList()));

                playerSender.sendPluginMessage(plugin, "fentreprise:chat", out.toByteArray());

                return null;
            }).execute();
        }
    }
}
