/*
 * Runs a chat-driven tag editor for the object held in the player's entry in
 * plugin.instanceCreate, and acts only when that entry's key is 2. The command prints the current
 * tag, and the chat listener takes the next message as the new tag. A message is accepted only
 * when it is at most three characters long. An accepted tag is stored on the object at
 * second().second(), EntrepriseModifyGui is reopened and the entry is removed.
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

public class CreateTAGCommandExecutor implements CommandExecutor, Listener {

    private final FEntreprise plugin;

    public CreateTAGCommandExecutor(FEntreprise plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            // Key 2 marks a pending tag edit
            if (plugin.instanceCreate.containsKey(player.getUniqueId()) && plugin.instanceCreate.get(player.getUniqueId()).key() == 2) {
                sendEditor(player);
            }
        }
        // True is returned even when nothing is shown, so Bukkit never prints usage text.
        return true;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChatMessage(PlayerChatEvent event) {
        if (plugin.instanceCreate.containsKey(event.getPlayer().getUniqueId()) && plugin.instanceCreate.get(event.getPlayer().getUniqueId()).key() == 2) {
            Player player = event.getPlayer();
            // Every message is cancelled while the entry exists, including rejected ones, so no
            // attempt reaches public chat.
            event.setCancelled(true);
            // Length counts UTF-16 chars: "ABC" (3) and an empty message (0) pass, while "ABCD"
            // (4) is dropped without any reply. A dropped message leaves the entry in place, so
            // the player's next message is tried again.
            if (event.getMessage().length() <= 3) {
                plugin.instanceCreate.get(player.getUniqueId()).second().second().setTag(event.getMessage());

                EntrepriseModifyGui entrepriseModifyGui = new EntrepriseModifyGui(
                        plugin,
                        plugin.instanceCreate.get(player.getUniqueId()).second().first(),
                        player,
                        plugin.instanceCreate.get(player.getUniqueId()).second().second(),
                        1
                );

                entrepriseModifyGui.initializeItems();
                // Removal comes after the GUI is built because its constructor reads the entry.
                plugin.instanceCreate.remove(player.getUniqueId());
            }
        }
    }

    private void sendEditor(Player player) {
        TextComponent init = Component.text().content("--------------- Editeur du TAG ---------------").color(TextColor.color(169,169,169)).build();
        player.sendMessage(init);

        player.sendMessage("Le tag de votre entreprise est : " + plugin.instanceCreate.get(player.getUniqueId()).second().second().getTag());

        TextComponent end = Component.text().content("---------------------------------------------------").color(TextColor.color(169,169,169)).build();
        player.sendMessage(end);
    }
}
