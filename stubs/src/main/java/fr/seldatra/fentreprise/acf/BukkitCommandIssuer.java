// Stand-in for the command framework's BukkitCommandIssuer: a CommandIssuer wrapping a Bukkit CommandSender.
package fr.seldatra.fentreprise.acf;

import co.aikar.locales.MessageKeyProvider;

import org.bukkit.command.CommandSender;

/**
 * Offers only sendInfo, unlike the library's issuer, which also has getIssuer and hasPermission.
 */
public class BukkitCommandIssuer implements CommandIssuer {

    private final PaperCommandManager manager;
    private final CommandSender sender;

    BukkitCommandIssuer(PaperCommandManager manager, CommandSender sender) {
        this.manager = manager;
        this.sender = sender;
    }

    @Override
    public void sendInfo(MessageKeyProvider key, String... replacements) {
        sender.sendMessage(manager.formatMessage(key, replacements));
    }
}
