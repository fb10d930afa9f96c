package fr.seldatra.fentreprise.chat;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.gui.subGui.EntrepriseManageGradeModifyGui;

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

/**
 * Runs a chat-driven rename of a grade for a player who has an entry in
 * plugin.instanceModifyGradeName. The command prints the grade's current name, and the chat
 * listener takes the next message as the new one. The listener sets it on the object at
 * second().second() of the entry and reopens EntrepriseManageGradeModifyGui with the entry's
 * first(), second().first() and that object. It then removes the entry. Unlike the enterprise
 * editors, no key check is made, so any message is accepted, including an empty one.
 */
public class ModifyGradeNameCommandExecutor implements CommandExecutor, Listener {

    private final FEntreprise plugin;

    public ModifyGradeNameCommandExecutor(FEntreprise plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            if (plugin.instanceModifyGradeName.containsKey(player.getUniqueId())) {
                sendEditor(player);
            }
        }
        // Always true, so Bukkit never shows usage text, even when the player has no pending edit.
        return true;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChatMessage(PlayerChatEvent event) {
        if (plugin.instanceModifyGradeName.containsKey(event.getPlayer().getUniqueId())) {
            Player player = event.getPlayer();
            // Cancelling keeps the new grade name out of public chat.
            event.setCancelled(true);
            plugin.instanceModifyGradeName.get(player.getUniqueId()).second().second().setName(event.getMessage());

            // Arguments come in a different order from the map: player, then second().first(),
            // then the edited grade, then first().
            EntrepriseManageGradeModifyGui entrepriseManageGradeModifyGui = new EntrepriseManageGradeModifyGui(
                    plugin,
                    player,
                    plugin.instanceModifyGradeName.get(player.getUniqueId()).second().first(),
                    plugin.instanceModifyGradeName.get(player.getUniqueId()).second().second(),
                    plugin.instanceModifyGradeName.get(player.getUniqueId()).first(),
                    1
            );

            entrepriseManageGradeModifyGui.initializeItems();
            // The entry is deleted only after the GUI has read it, and this also stops the next
            // chat message from renaming the grade again.
            plugin.instanceModifyGradeName.remove(player.getUniqueId());
        }
    }

    private void sendEditor(Player player) {
        TextComponent init = Component.text().content("--------------- Editeur du Nom ---------------").color(TextColor.color(169,169,169)).build();
        player.sendMessage(init);

        // The entry is read without a null check, which holds because onCommand calls this only
        // after containsKey.
        player.sendMessage("Le nom de votre grade est : " + plugin.instanceModifyGradeName.get(player.getUniqueId()).second().second().getName());

        TextComponent end = Component.text().content("---------------------------------------------------").color(TextColor.color(169,169,169)).build();
        player.sendMessage(end);
    }
}
