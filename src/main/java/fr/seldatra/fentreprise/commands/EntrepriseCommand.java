/*
 * Player commands under "/entreprise". The default opens the company GUI. "sethome" stores the
 * company home if the sender's grade may modify the company. "home" asks for a teleport through
 * the "fentreprise:teleport" plugin channel. "reload" rereads the plugin configuration, and "help"
 * lists the subcommands. The company-based subcommands get the sender's company and the list of
 * all companies in an async chain stage, then act on them in the sync stage.
 */
package fr.seldatra.fentreprise.commands;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.BaseCommand;
import fr.seldatra.fentreprise.acf.CommandHelp;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.acf.annotation.CommandAlias;
import fr.seldatra.fentreprise.acf.annotation.CommandPermission;
import fr.seldatra.fentreprise.acf.annotation.Default;
import fr.seldatra.fentreprise.acf.annotation.Description;
import fr.seldatra.fentreprise.acf.annotation.HelpCommand;
import fr.seldatra.fentreprise.acf.annotation.Subcommand;
import fr.seldatra.fentreprise.gui.subGui.MainGui;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.CommandManager;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;

import it.unimi.dsi.fastutil.Pair;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandAlias("entreprise")
public class EntrepriseCommand extends BaseCommand {

    private final CommandManager commandManager;
    private final EntrepriseCommandManager entrepriseCommandManager;

    private final FEntreprise plugin;


    public EntrepriseCommand(FEntreprise plugin) {
        this.plugin = plugin;
        this.commandManager = plugin.getCommandManager();
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
    }

    @Default
    @CommandPermission("fentreprise.show")
    @Description("{@@fentreprise.show_help_description}")
    public void onShowEntreprise(Player playerSender) {
        var chain = FEntreprise.newChain();
        // The GUI gets the full company list and the sender's company. The company is not checked
        // for null here, so a player with no company still reaches MainGui.
        chain.asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(playerSender), entrepriseCommandManager.getAllEntreprise())).sync(pair -> {
            CommandIssuer issuerTarget = commandManager.getCommandIssuer(playerSender);

            MainGui mainGui = new MainGui(plugin, pair.second(), pair.key(), playerSender, 1);
            mainGui.initializeItems();
            issuerTarget.sendInfo(MessageKeys.SHOW_ENTREPRISE);
            return null;
        }).execute();
    }

    @Subcommand("sethome")
    @CommandPermission("fentreprise.sethome")
    @Description("{@@fentreprise.sethome_help_description}")
    public void onSetHome(Player playerSender) {
        var chain = FEntreprise.newChain();
        chain.asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(playerSender), entrepriseCommandManager.getAllEntreprise())).sync(pair -> {
            Entreprise entreprise = pair.key();
            CommandIssuer issuerTarget = commandManager.getCommandIssuer(playerSender);

            if (entreprise != null){
                // Permission lookup goes sender's member entry, then grade id, then Grade, then
                // the canModifyEntreprise flag. It relies on the sender being a key of
                // getMembers() and the grade id being a key of getGrades(), because a null at
                // either lookup would throw.
                if (entreprise.getGrades().get(entreprise.getMembers().get(playerSender.getUniqueId()).getGradeId()).isCanModifyEntreprise()) {
                    // The manager receives the company id and the player object, not a location.
                    entrepriseCommandManager.setHome(entreprise.getId(), playerSender);
                    issuerTarget.sendInfo(MessageKeys.SETHOME);
                }
                else {
                    issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                }
            }
            else {
                issuerTarget.sendInfo(MessageKeys.NO_ENTREPRISE);
            }

            return null;
        }).execute();
    }

    @Subcommand("home")
    @CommandPermission("fentreprise.home")
    @Description("{@@fentreprise.home_help_description}")
    public void onHome(Player playerSender) {
        var chain = FEntreprise.newChain();
        chain.asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(playerSender), entrepriseCommandManager.getAllEntreprise())).sync(pair -> {
            CommandIssuer issuerTarget = commandManager.getCommandIssuer(playerSender);
            Entreprise entreprise = pair.key();

            if (entreprise == null) {
                issuerTarget.sendInfo(MessageKeys.NO_ENTREPRISE);
            }
            else {
                // A company without a stored home only gets the NO_HOME reply, and no plugin
                // message is sent.
                if (entreprise.getHome() == null) {
                    issuerTarget.sendInfo(MessageKeys.NO_HOME);
                }
                else {
                    // The player gets the HOME reply before the teleport request is written.
                    issuerTarget.sendInfo(MessageKeys.HOME);
                    final ByteArrayDataOutput out = ByteStreams.newDataOutput();
                    // Seven UTF strings: the "coords" tag, player UUID, server, world, then x, y
                    // and z turned into text with String.valueOf.
                    out.writeUTF("coords");
                    out.writeUTF(playerSender.getUniqueId().toString());
                    out.writeUTF(entreprise.getHome().getServer());
                    out.writeUTF(entreprise.getHome().getWorld());
                    out.writeUTF(String.valueOf(entreprise.getHome().getX()));
                    out.writeUTF(String.valueOf(entreprise.getHome().getY()));
                    out.writeUTF(String.valueOf(entreprise.getHome().getZ()));
                    playerSender.sendPluginMessage(plugin, "fentreprise:teleport", out.toByteArray());
                }
            }
            return null;
        }).execute();
    }

    @Subcommand("reload")
    @CommandPermission("fentreprise.reload")
    @Description("{@@fentreprise.reload_help_description}")
    public void onReload(Player playerSender) {
        // Runs directly, with no chain, because it needs no company lookup. The RELOAD reply is
        // sent only after reloadConfig returns.
        CommandIssuer issuerTarget = commandManager.getCommandIssuer(playerSender);
        plugin.reloadConfig();
        issuerTarget.sendInfo(MessageKeys.RELOAD);
    }

    @HelpCommand
    @Description("{@@fentreprise.help_description}")
    public void doHelp(CommandSender sender, CommandHelp help) {
        help.showHelp();
    }
}
