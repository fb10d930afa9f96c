/*
 * Bootstraps the plugin. onEnable builds the configuration, command, Vault integration and
 * database managers, and registers five query repositories before their tables are initialized. It
 * then wires up commands, chat-input executors and listeners, caches a filtered material list and
 * starts the optional repeating schedulers. Other code reaches the single instance statically
 * through getInstance and fetches managers and queries through the getters. Three public maps
 * keyed by UUID hold in-progress creation, grade-rename and invite state, open to any code holding
 * the plugin. The static TaskChain factory is assigned early in onEnable, so newChain only works
 * after enabling has begun.
 */
package fr.seldatra.fentreprise;

import co.aikar.taskchain.BukkitTaskChainFactory;
import co.aikar.taskchain.TaskChain;
import co.aikar.taskchain.TaskChainFactory;

import fr.seldatra.fentreprise.chat.CreateNameCommandExecutor;
import fr.seldatra.fentreprise.chat.CreateTAGCommandExecutor;
import fr.seldatra.fentreprise.chat.InviteCommandExecutor;
import fr.seldatra.fentreprise.chat.ModifyGradeNameCommandExecutor;
import fr.seldatra.fentreprise.commands.ChatCommand;
import fr.seldatra.fentreprise.commands.EntrepriseCommand;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.listener.DisplayShopListener;
import fr.seldatra.fentreprise.managers.ConfigurationManager;
import fr.seldatra.fentreprise.managers.DatabaseManager;
import fr.seldatra.fentreprise.managers.VaultIntegrationManager;
import fr.seldatra.fentreprise.managers.commandManagers.CommandManager;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.placeholders.FPlaceholderExpansion;
import fr.seldatra.fentreprise.queries.EntrepriseQueries;
import fr.seldatra.fentreprise.queries.GradeQueries;
import fr.seldatra.fentreprise.queries.InviteQueries;
import fr.seldatra.fentreprise.queries.MemberQueries;
import fr.seldatra.fentreprise.queries.MoneyHistoricQueries;
import fr.seldatra.fentreprise.scheduler.MoneyHistoricScheduler;
import fr.seldatra.fentreprise.scheduler.SalaryScheduler;
import fr.seldatra.fentreprise.utils.ServerNameUtil;

import it.unimi.dsi.fastutil.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Represent the main class.
 */
public class FEntreprise extends JavaPlugin {

    private ConfigurationManager configurationManager;
    private EntrepriseCommandManager entrepriseCommandManager;
    private CommandManager commandManager;

    private VaultIntegrationManager vaultIntegrationManager;

    private DatabaseManager databaseManager;

    private EntrepriseQueries entrepriseQueries;
    private GradeQueries gradeQueries;
    private MemberQueries memberQueries;
    private MoneyHistoricQueries moneyHistoricQueries;
    private InviteQueries inviteQueries;

    /**
     * Filled once in onEnable with every Material that passes the air/item/block filter;
     * getMaterialsNoAir hands out this same list.
     */
    private final List<Material> materialsNoAir = new ArrayList<>();

    /**
     * Public mutable map keyed by UUID; the nested fastutil Pairs bundle an Integer, a ModifyType
     * and the target Entreprise.
     */
    public Map<UUID, Pair<Integer, Pair<ModifyType, Entreprise>>> instanceCreate = new HashMap<>();
    /**
     * Pairs a ModifyType with the Entreprise and the Grade it applies to.
     */
    public Map<UUID, Pair<ModifyType, Pair<Entreprise, Grade>>> instanceModifyGradeName = new HashMap<>();
    public Map<UUID, Entreprise> instanceInvite = new HashMap<>();

    /**
     * Static so newChain and getTaskChainFactory can be called without an instance; it stays null
     * until onEnable assigns it.
     */
    private static TaskChainFactory taskChainFactory;
    public static <T> TaskChain<T> newChain() {
        return taskChainFactory.newChain();
    }

    public static TaskChainFactory getTaskChainFactory() {
        return taskChainFactory;
    }

    private ChatCommand chatCommand;


    @Override
    public void onEnable() {
        // Outgoing channels must be registered before this plugin sends plugin messages on them;
        // the incoming one routes messages on fentreprise:servername to a ServerNameUtil.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "fentreprise:chat");
        getServer().getMessenger().registerOutgoingPluginChannel(this, "fentreprise:teleport");
        getServer().getMessenger().registerIncomingPluginChannel(this, "fentreprise:servername", new ServerNameUtil());


        // Assigned before the managers are built, so the static newChain helper works for
        // everything created after this point.
        taskChainFactory = BukkitTaskChainFactory.create(this);

        // Must exist before the language file is located, since its global config supplies the
        // language code.
        configurationManager = new ConfigurationManager(this);
        // For a language code of en, the name is lang_en.yml inside the plugin's data folder; a
        // missing file is copied out of the jar, and an existing one is kept.
        File languageFile = new File(getDataFolder(), "lang_" + configurationManager.getGlobalConfig().getLang() +".yml");
        createDefaultConfiguration(languageFile, "lang_" + configurationManager.getGlobalConfig().getLang() +".yml");

        commandManager = new CommandManager(this);
        // Registers the configuration manager as an injectable dependency for the commands
        // registered later.
        commandManager.registerDependency(ConfigurationManager.class, configurationManager);

        vaultIntegrationManager = new VaultIntegrationManager(this);

        databaseManager = new DatabaseManager(this);
        entrepriseQueries = new EntrepriseQueries(this);
        gradeQueries= new GradeQueries(this);
        memberQueries = new MemberQueries(this);
        moneyHistoricQueries = new MoneyHistoricQueries(this);
        inviteQueries = new InviteQueries(this);

        // Order matters here: all repositories are added first, and only then is initializeTables
        // called, once.
        databaseManager.addRepository(entrepriseQueries);
        databaseManager.addRepository(gradeQueries);
        databaseManager.addRepository(memberQueries);
        databaseManager.addRepository(moneyHistoricQueries);
        databaseManager.addRepository(inviteQueries);

        databaseManager.initializeTables();

        // Created after the tables are initialized; getEntrepriseByUUID reads its cache.
        entrepriseCommandManager = new EntrepriseCommandManager(this);
        commandManager.registerCommand(new EntrepriseCommand(this));
        chatCommand = new ChatCommand(this);
        commandManager.registerCommand(chatCommand);
        // ChatCommand is both a command and an event listener, so the same instance is registered
        // in both roles.
        getServer().getPluginManager().registerEvents(chatCommand, this);
        getServer().getPluginManager().registerEvents(new DisplayShopListener(this), this);

        CreateNameCommandExecutor createNameCommandExecutor = new CreateNameCommandExecutor(this);
        // getPluginCommand needs each of etn, ett, eti and etgn declared in the plugin descriptor;
        // each executor object is also registered as an event listener.
        getServer().getPluginCommand("etn").setExecutor(createNameCommandExecutor);
        getServer().getPluginManager().registerEvents(createNameCommandExecutor, this);

        CreateTAGCommandExecutor createTAGCommandExecutor = new CreateTAGCommandExecutor(this);
        getServer().getPluginCommand("ett").setExecutor(createTAGCommandExecutor);
        getServer().getPluginManager().registerEvents(createTAGCommandExecutor, this);

        InviteCommandExecutor inviteCommandExecutor = new InviteCommandExecutor(this);
        getServer().getPluginCommand("eti").setExecutor(inviteCommandExecutor);
        getServer().getPluginManager().registerEvents(inviteCommandExecutor, this);

        ModifyGradeNameCommandExecutor modifyGradeNameCommandExecutor = new ModifyGradeNameCommandExecutor(this);
        getServer().getPluginCommand("etgn").setExecutor(modifyGradeNameCommandExecutor);
        getServer().getPluginManager().registerEvents(modifyGradeNameCommandExecutor, this);

        // Scans every Material once at startup and keeps those that are not air or empty and that
        // can be used as an item or a block.
        for (Material material : Material.values())
        {
            if (!material.isAir() && !material.isEmpty() && (material.isItem() || material.isBlock())) {
                materialsNoAir.add(material);
            }
        }

        // Both schedulers share one config switch; with it off, neither runs.
        if (configurationManager.getGlobalConfig().isActivateSalaryScheduler()) {
            // Delay and period are both 72000 ticks, which is one hour at the nominal 20 ticks per
            // second; the tasks run on the main server thread.
            Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new SalaryScheduler(this), 72000, 72000);
            Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new MoneyHistoricScheduler(this), 72000, 72000);
        }

        // The placeholder expansion is registered only when PlaceholderAPI is loaded; otherwise
        // enabling continues after a console message.
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            new FPlaceholderExpansion(this).register();
        }
        else {
            System.out.println("Error : PlaceholderAPI not found !");
        }



    }

    /**
     * Takes a Player, resolves the plugin instance by name, then asks the EntrepriseCommandManager
     * for that player's cached Entreprise.
     */
    public static Entreprise getEntrepriseByUUID (Player player) {
        return FEntreprise.getInstance().getEntrepriseCommandManager().getEntrepriseInCache(player);
    }


    /**
     * Method to get java implementation of current plugin.
     * @return current plugin (core).
     */
    public static FEntreprise getInstance() {
        // The lookup is by plugin name, so the cast works only while this plugin is registered as
        // FEntreprise.
        return (FEntreprise) Bukkit.getServer().getPluginManager().getPlugin("FEntreprise");
    }

    /**
     * Method to create default configuration
     */
    public void createDefaultConfiguration(File actual, String defaultName) {

        // Make parent directories
        File parent = actual.getParentFile();
        // Parent folders are created even when the target file already exists.
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // An existing file is left untouched, so edits made on disk survive restarts.
        if (actual.exists()) {
            return;
        }

        InputStream input = null;
        JarFile file = null;
        try {
            // Opens the plugin's own jar and looks up defaultName as an entry path; a missing
            // entry is turned into FileNotFoundException so it follows the same logging path as a
            // read error.
            file = new JarFile(this.getFile());
            ZipEntry copy = file.getEntry(defaultName);
            if (copy == null) throw new FileNotFoundException();
            input = file.getInputStream(copy);
        } catch (IOException e) {
            getLogger().severe("Unable to read default configuration: " + defaultName);
        }

        // input stays null when the jar could not be read or had no matching entry, and then
        // nothing is written.
        if (input != null) {
            FileOutputStream output = null;

            try {
                output = new FileOutputStream(actual);
                // Copies in 8192-byte chunks until read returns no more bytes; for example, a
                // 20000-byte entry typically takes writes of 8192, 8192 and 3616 bytes.
                byte[] buf = new byte[8192];
                int length = 0;
                while ((length = input.read(buf)) > 0) {
                    output.write(buf, 0, length);
                }

                getLogger().info("Default configuration file written: " + actual.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Output is closed before input; a failure while closing one is printed and does
                // not stop the other from closing.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The jar is closed last, whether or not the copy took place.
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to reload plugin configurations.
     */
    public void reloadConfig() {
        // Overrides JavaPlugin.reloadConfig without calling super, so only the configuration
        // manager's reload runs.
        configurationManager.reload(this);
    }

    /**
     * Method to get configuration manager.
     * @return configuration manager.
     */
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * Method to get database Manager.
     * @return database manager.
     */
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Method to get EntrepriseCommandManager.
     * @return EntrepriseCommandManager
     */
    public EntrepriseCommandManager getEntrepriseCommandManager() {
        return entrepriseCommandManager;
    }

    /**
     * Method to get commandManager.
     * @return commandManager.
     */
    public CommandManager getCommandManager() { return commandManager; }

    /**
     * Method to get vault Integration Manager.
     * @return vault Integration Manager.
     */
    public VaultIntegrationManager getVaultIntegrationManager() {
        return vaultIntegrationManager;
    }

    /**
     * Method to get Entreprise Queries.
     * @return Entreprise Queries.
     */
    public EntrepriseQueries getEntrepriseQueries() {
        return entrepriseQueries;
    }

    /**
    * Method to get Grade Queries.
    * @return Grade Queries.
    */
    public GradeQueries getGradeQueries() {
        return gradeQueries;
    }

    /**
     * Method to get Member Queries.
     * @return Member Queries.
     */
    public MemberQueries getMemberQueries() {
        return memberQueries;
    }

    /**
     * Method to get moneyHistoricQueries.
     * @return moneyHistoricQueries.
     */
    public MoneyHistoricQueries getMoneyHistoricQueries() { return moneyHistoricQueries; }

    /**
     * Returns the shared list itself, not a copy, so a caller's changes are seen by every later
     * caller.
     */
    public List<Material> getMaterialsNoAir () { return materialsNoAir; }

    /**
     * Method to get inviteQueries.
     * @return inviteQueries.
     */
    public InviteQueries getInviteQueries() { return inviteQueries; }
}
