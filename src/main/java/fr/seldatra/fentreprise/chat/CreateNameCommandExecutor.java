/*
 * Runs a chat-driven name editor for the object held in the player's entry in
 * plugin.instanceCreate, and acts only when that entry's key is 1. The command prints the current
 * name, and the chat listener treats the player's next message as the new name. The listener
 * writes the name into the object at second().second() of the entry, reopens EntrepriseModifyGui
 * with it, then deletes the entry. Both paths read the same shared map keyed by player UUID, so
 * the entry must be put there elsewhere before either one does anything.
 */
package fr.seldatra.fentreprise.chat;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.gui.subGui.EntrepriseModifyGui;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.jetbrains.annotations.NotNull;

public class CreateNameCommandExecutor implements CommandExecutor, Listener {

    private final FEntreprise plugin;

    public CreateNameCommandExecutor(FEntreprise plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Non-player senders, such as the console, are ignored without any message.
        if (commandSender instanceof Player player) {
            // Key 1 marks a pending name edit
            if (plugin.instanceCreate.containsKey(player.getUniqueId()) && plugin.instanceCreate.get(player.getUniqueId()).key() == 1) {
                sendEditor(player);
            }
        }
        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }

    /**
     * LOWEST priority makes this handler run before other listeners of this event, so they see it
     * already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChatMessage(PlayerChatEvent event) {
        if (plugin.instanceCreate.containsKey(event.getPlayer().getUniqueId()) && plugin.instanceCreate.get(event.getPlayer().getUniqueId()).key() == 1) {
            Player player = event.getPlayer();
            // Cancelling keeps the typed name from being broadcast as a normal chat line.
            event.setCancelled(true);
            plugin.instanceCreate.get(player.getUniqueId()).second().second().setName(event.getMessage());

            // The GUI is built while the entry still exists because its arguments are read from
            // that entry.
            EntrepriseModifyGui entrepriseModifyGui = new EntrepriseModifyGui(
                    plugin,
                    plugin.instanceCreate.get(player.getUniqueId()).second().first(),
                    player,
                    plugin.instanceCreate.get(player.getUniqueId()).second().second(),
                    1
            );

            entrepriseModifyGui.initializeItems();
            // Removing the entry ends the edit, so the player's later messages go back to normal
            // chat.
            plugin.instanceCreate.remove(player.getUniqueId());
        }
    }

    private void sendEditor(Player player) {
        TextComponent init = Component.text().content("--------------- Editeur du Nom ---------------").color(TextColor.color(169,169,169)).build();
        player.sendMessage(init);

        player.sendMessage("Le nom de votre entreprise est : " + plugin.instanceCreate.get(player.getUniqueId()).second().second().getName());

        TextComponent end = Component.text().content("---------------------------------------------------").color(TextColor.color(169,169,169)).build();
        player.sendMessage(end);
    }
}
