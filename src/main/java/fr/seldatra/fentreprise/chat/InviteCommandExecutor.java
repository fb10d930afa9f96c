package fr.seldatra.fentreprise.chat;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.utils.FormatUtil;

import it.unimi.dsi.fastutil.Pair;

import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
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
 * Takes the next chat message from a player who has an entry in plugin.instanceInvite as the name
 * of someone to invite into the sender's enterprise. The command only prints a prompt. The
 * listener runs a TaskChain: an async step loads the sender's enterprise and its invites by
 * enterprise id, then a sync step resolves the typed name and checks it. The invite is added only
 * for a player who is found, is not a member and has no pending invite. Only a successful invite
 * clears the entry, so after any failure the next message is tried again.
 */
public class InviteCommandExecutor implements CommandExecutor, Listener {

    private final FEntreprise plugin;

    public InviteCommandExecutor(FEntreprise plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            // The prompt needs a non-null value, while the chat listener below only checks that
            // the key is present.
            if (plugin.instanceInvite.containsKey(player.getUniqueId()) && plugin.instanceInvite.get(player.getUniqueId()) != null) {
                sendEditor(player);
            }
        }
        return true;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChatMessage(PlayerChatEvent event) {
        if (plugin.instanceInvite.containsKey(event.getPlayer().getUniqueId())) {
            Player player = event.getPlayer();
            // The typed name is cancelled before the async work starts, so it never shows in
            // public chat whatever the outcome.
            event.setCancelled(true);

            TaskChain<Pair<Entreprise, Map<UUID, Invite>>> chain = FEntreprise.newChain();

            // asyncFirst runs off the main server thread, and its returned pair is handed to the
            // next step as r.
            chain.asyncFirst(() -> {
                // The event is captured by both lambdas, so the player and message are read from
                // it after the handler has returned.
                Entreprise entreprise = plugin.getEntrepriseCommandManager().getEntreprise(event.getPlayer());
                Map<UUID, Invite> invites = plugin.getEntrepriseCommandManager().getInviteWithEntrepriseId(entreprise.getId());
                return Pair.of(entreprise, invites);
            }).sync(r -> {
                // The lookup uses only the server's cache of known names, so a player who never
                // joined gives null and the "cannot find" reply.
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayerIfCached(event.getMessage());
                // Typing the name of an existing member also leads to the "cannot find" message
                // rather than a separate one.
                if (offlinePlayer != null && !r.first().getMembers().containsKey(offlinePlayer.getUniqueId())) {
                    // The pending invites map is keyed by the invited player's UUID, so at most
                    // one invite per player per enterprise passes this check.
                    if (!r.second().containsKey(offlinePlayer.getUniqueId())) {
                        plugin.getEntrepriseCommandManager().addInvite(r.first(), new Invite(-1,offlinePlayer.getUniqueId(), r.first().getId(), r.first().getName(), r.first().getMaterial()));
                        plugin.instanceInvite.remove(player.getUniqueId());
                        player.sendMessage(FormatUtil.format("&5Vous avez invité le joueur " + event.getMessage() + " !"));
                    } else {
                        player.sendMessage(FormatUtil.format("&5Vous avez déjà une invitation pour ce joueur !"));
                    }
                } else {
                    player.sendMessage(FormatUtil.format("&5Impossible de trouver le joueur."));
                }
                // The chain's final value is unused, so null is returned.
                return null;
            }).execute();
        }
    }

    private void sendEditor(Player player) {
        TextComponent init = Component.text().content("--------------- Inviter une personne ---------------")
                .color(TextColor.color(169,169,169)).build();
        player.sendMessage(init);

        player.sendMessage(FormatUtil.format("&5Veuillez entrer le pseudo de la personne que vous voulez inviter."));

        TextComponent end = Component.text().content("---------------------------------------------------")
                .color(TextColor.color(169,169,169)).build();
        player.sendMessage(end);
    }
}
