/*
 * Keeps every plugin configuration as a pair of a parsed YAML document and a holder object loaded
 * from it. The constructor creates all holders once, reads the database settings, then reads the
 * other fifteen files. Reload repeats only that second step, so the database settings stay as they
 * were first read. Each file is looked up in the plugin data folder and passed with its resource
 * path to the plugin's createDefaultConfiguration before being parsed. Getters hand out the
 * holders, whose instances never change.
 */
package fr.seldatra.fentreprise.managers;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.DatabaseConfig;
import fr.seldatra.fentreprise.configurations.DefaultGradeConfig;
import fr.seldatra.fentreprise.configurations.GlobalConfig;
import fr.seldatra.fentreprise.configurations.LevelConfig;
import fr.seldatra.fentreprise.configurations.gui.AmountGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.ConfirmGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGradeGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGradeModifyGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageMembreGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseMemberGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyMaterialGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.InviteGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.MainGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.MoneyHistoricGuiConfig;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationManager {
    /**
     * The database holder and its document are both final because they are set only in the
     * constructor.
     */
    private final DatabaseConfig database;
    private final FileConfiguration databaseConfig;

    private final GlobalConfig globalConfig;
    /**
     * The other documents are reassigned on each reload, but their holders are final. A holder
     * obtained earlier from a getter is therefore the same object that later reloads load into.
     */
    private FileConfiguration globalConfiguration;

    private final LevelConfig levelConfig;
    private FileConfiguration levelConfiguration;

    private final DefaultGradeConfig defaultGradeConfig;
    private FileConfiguration defaultGradeConfiguration;

    private final MainGuiConfig mainGuiConfig;
    private FileConfiguration mainGuiConfiguration;

    private final MoneyHistoricGuiConfig moneyHistoricGuiConfig;
    private FileConfiguration moneyHistoricGuiConfiguration;

    private final EntrepriseModifyMaterialGuiConfig entrepriseModifyMaterialGuiConfig;
    private FileConfiguration entrepriseModifyMaterialGuiConfiguration;

    private final EntrepriseModifyGuiConfig entrepriseModifyGuiConfig;
    private FileConfiguration entrepriseModifyGuiConfiguration;

    private final EntrepriseManageGuiConfig entrepriseManageGuiConfig;
    private FileConfiguration entrepriseManageGuiConfiguration;

    private final EntrepriseManageMembreGuiConfig entrepriseManageMembreGuiConfig;
    private FileConfiguration entrepriseManageMembreGuiConfiguration;

    private final EntrepriseManageGradeGuiConfig entrepriseManageGradeGuiConfig;
    private FileConfiguration entrepriseManageGradeGuiConfiguration;

    private final EntrepriseManageGradeModifyGuiConfig entrepriseManageGradeModifyGuiConfig;
    private FileConfiguration entrepriseManageGradeModifyGuiConfiguration;

    private final EntrepriseMemberGuiConfig entrepriseMembreGuiConfig;
    private FileConfiguration entrepriseMembreGuiConfiguration;

    private final AmountGuiConfig amountGuiConfig;
    private FileConfiguration amountGuiConfiguration;

    private final ConfirmGuiConfig confirmConfig;
    private FileConfiguration confirmConfiguration;

    private final InviteGuiConfig inviteGuiConfig;
    private FileConfiguration inviteGuiConfiguration;

    /**
     * All holders are built before any file is read, so loadAllConfiguration always has an object
     * to load each document into.
     */
    public ConfigurationManager(final FEntreprise core) {
        database = new DatabaseConfig();
        globalConfig = new GlobalConfig();
        levelConfig = new LevelConfig();
        defaultGradeConfig = new DefaultGradeConfig();
        mainGuiConfig = new MainGuiConfig();
        moneyHistoricGuiConfig = new MoneyHistoricGuiConfig();
        entrepriseModifyMaterialGuiConfig = new EntrepriseModifyMaterialGuiConfig();
        entrepriseModifyGuiConfig = new EntrepriseModifyGuiConfig();
        entrepriseManageGuiConfig = new EntrepriseManageGuiConfig();
        entrepriseManageMembreGuiConfig = new EntrepriseManageMembreGuiConfig();
        entrepriseManageGradeGuiConfig = new EntrepriseManageGradeGuiConfig();
        entrepriseManageGradeModifyGuiConfig = new EntrepriseManageGradeModifyGuiConfig();
        entrepriseMembreGuiConfig = new EntrepriseMemberGuiConfig();
        amountGuiConfig = new AmountGuiConfig();
        confirmConfig = new ConfirmGuiConfig();
        inviteGuiConfig = new InviteGuiConfig();

        File databaseFile = new File(core.getDataFolder(), "database.yml");
        core.createDefaultConfiguration(databaseFile, "database.yml");
        // In Bukkit, loadConfiguration returns an empty document instead of throwing when a file
        // is missing or cannot be parsed, so the holder then loads from empty data.
        databaseConfig = YamlConfiguration.loadConfiguration(databaseFile);

        // Database settings are read only here; reload never calls this again.
        database.load(databaseConfig);

        loadAllConfiguration(core);
    }

    /**
     * Rereads config.yml, level.yml, defaultGrade.yml and the twelve files under gui, leaving
     * database.yml untouched. Bank limits that the shop listener reads on every sale come from the
     * level holder refreshed here.
     */
    public void reload(final FEntreprise core) {
        loadAllConfiguration(core);
    }

    /**
     * All fifteen documents are parsed first and the holders are loaded afterwards, so no holder
     * is loaded until every file has been read.
     */
    private void loadAllConfiguration(final FEntreprise core) {
        File globalFile = new File(core.getDataFolder(), "config.yml");
        core.createDefaultConfiguration(globalFile, "config.yml");
        globalConfiguration = YamlConfiguration.loadConfiguration(globalFile);

        File levelFile = new File(core.getDataFolder(), "level.yml");
        core.createDefaultConfiguration(levelFile, "level.yml");
        levelConfiguration = YamlConfiguration.loadConfiguration(levelFile);

        File defaultGradeFile = new File(core.getDataFolder(), "defaultGrade.yml");
        core.createDefaultConfiguration(defaultGradeFile, "defaultGrade.yml");
        defaultGradeConfiguration = YamlConfiguration.loadConfiguration(defaultGradeFile);

        // GUI files sit in a gui subfolder of the data folder, and the same relative path names
        // both the file on disk and the resource passed with it.
        File mainGuiFile = new File(core.getDataFolder(), "gui/mainGui.yml");
        core.createDefaultConfiguration(mainGuiFile, "gui/mainGui.yml");
        mainGuiConfiguration = YamlConfiguration.loadConfiguration(mainGuiFile);

        File moneyHistoricGuiFile = new File(core.getDataFolder(), "gui/moneyHistoricGui.yml");
        core.createDefaultConfiguration(moneyHistoricGuiFile, "gui/moneyHistoricGui.yml");
        moneyHistoricGuiConfiguration = YamlConfiguration.loadConfiguration(moneyHistoricGuiFile);

        File entrepriseModifyMaterialGuiFile = new File(core.getDataFolder(), "gui/entrepriseModifyMaterialGui.yml");
        core.createDefaultConfiguration(entrepriseModifyMaterialGuiFile, "gui/entrepriseModifyMaterialGui.yml");
        entrepriseModifyMaterialGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseModifyMaterialGuiFile);

        File entrepriseModifyGuiFile = new File(core.getDataFolder(), "gui/entrepriseModifyGui.yml");
        core.createDefaultConfiguration(entrepriseModifyGuiFile, "gui/entrepriseModifyGui.yml");
        entrepriseModifyGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseModifyGuiFile);

        File entrepriseManageGuiFile = new File(core.getDataFolder(), "gui/entrepriseManageGui.yml");
        core.createDefaultConfiguration(entrepriseManageGuiFile, "gui/entrepriseManageGui.yml");
        entrepriseManageGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseManageGuiFile);

        File entrepriseManageMembreGuiFile = new File(core.getDataFolder(), "gui/entrepriseManageMembreGui.yml");
        core.createDefaultConfiguration(entrepriseManageMembreGuiFile, "gui/entrepriseManageMembreGui.yml");
        entrepriseManageMembreGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseManageMembreGuiFile);

        File entrepriseManageGradeGuiFile = new File(core.getDataFolder(), "gui/entrepriseManageGradeGui.yml");
        core.createDefaultConfiguration(entrepriseManageGradeGuiFile, "gui/entrepriseManageGradeGui.yml");
        entrepriseManageGradeGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseManageGradeGuiFile);

        File entrepriseManageGradeModifyGuiFile = new File(core.getDataFolder(), "gui/entrepriseManageGradeModifyGui.yml");
        core.createDefaultConfiguration(entrepriseManageGradeModifyGuiFile, "gui/entrepriseManageGradeModifyGui.yml");
        entrepriseManageGradeModifyGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseManageGradeModifyGuiFile);

        File entrepriseMembreGuiFile = new File(core.getDataFolder(), "gui/entrepriseMembreGui.yml");
        core.createDefaultConfiguration(entrepriseMembreGuiFile, "gui/entrepriseMembreGui.yml");
        entrepriseMembreGuiConfiguration = YamlConfiguration.loadConfiguration(entrepriseMembreGuiFile);

        File amountGuiFile = new File(core.getDataFolder(), "gui/amountGui.yml");
        core.createDefaultConfiguration(amountGuiFile, "gui/amountGui.yml");
        amountGuiConfiguration = YamlConfiguration.loadConfiguration(amountGuiFile);

        File confirmFile = new File(core.getDataFolder(), "gui/confirmGui.yml");
        core.createDefaultConfiguration(confirmFile, "gui/confirmGui.yml");
        confirmConfiguration = YamlConfiguration.loadConfiguration(confirmFile);

        File inviteFile = new File(core.getDataFolder(), "gui/inviteGui.yml");
        core.createDefaultConfiguration(inviteFile, "gui/inviteGui.yml");
        inviteGuiConfiguration = YamlConfiguration.loadConfiguration(inviteFile);

        // Each holder loads the document parsed from its own file above, and the global
        // configuration is loaded last.
        inviteGuiConfig.load(inviteGuiConfiguration);
        entrepriseMembreGuiConfig.load(entrepriseMembreGuiConfiguration);
        confirmConfig.load(confirmConfiguration);
        amountGuiConfig.load(amountGuiConfiguration);
        entrepriseManageMembreGuiConfig.load(entrepriseManageMembreGuiConfiguration);
        entrepriseManageGradeGuiConfig.load(entrepriseManageGradeGuiConfiguration);
        entrepriseManageGradeModifyGuiConfig.load(entrepriseManageGradeModifyGuiConfiguration);
        entrepriseManageGuiConfig.load(entrepriseManageGuiConfiguration);
        entrepriseModifyGuiConfig.load(entrepriseModifyGuiConfiguration);
        entrepriseModifyMaterialGuiConfig.load(entrepriseModifyMaterialGuiConfiguration);
        mainGuiConfig.load(mainGuiConfiguration);
        moneyHistoricGuiConfig.load(moneyHistoricGuiConfiguration);
        levelConfig.load(levelConfiguration);
        defaultGradeConfig.load(defaultGradeConfiguration);

        globalConfig.load(globalConfiguration);

    }

    /**
     * Getters return the holders only; the raw documents stay private to this class and are used
     * only while loading.
     */
    public DatabaseConfig getDatabase() {
        return database;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * The shop listener looks up the bank limit here by enterprise level on every BUY transfer.
     */
    public LevelConfig getLevelConfig() {
        return levelConfig;
    }

    public DefaultGradeConfig getDefaultGradeConfig() {
        return defaultGradeConfig;
    }

    public MainGuiConfig getMainGuiConfig() {
        return mainGuiConfig;
    }

    public EntrepriseModifyMaterialGuiConfig getEntrepriseModifyMaterialGuiConfig() {
        return entrepriseModifyMaterialGuiConfig;
    }

    public EntrepriseModifyGuiConfig getEntrepriseModifyGuiConfig() {
        return entrepriseModifyGuiConfig;
    }

    public EntrepriseManageGuiConfig getEntrepriseManageGuiConfig() {
        return entrepriseManageGuiConfig;
    }

    public EntrepriseManageMembreGuiConfig getEntrepriseManageMembreGuiConfig() {
        return entrepriseManageMembreGuiConfig;
    }

    public EntrepriseManageGradeGuiConfig getEntrepriseManageGradeGuiConfig() {
        return entrepriseManageGradeGuiConfig;
    }

    public AmountGuiConfig getAmountGuiConfig() {
        return amountGuiConfig;
    }

    public ConfirmGuiConfig getConfirmConfig() {
        return confirmConfig;
    }

    public EntrepriseMemberGuiConfig getEntrepriseMembreGuiConfig() {
        return entrepriseMembreGuiConfig;
    }

    public EntrepriseManageGradeModifyGuiConfig getEntrepriseManageGradeModifyGuiConfig() {
        return entrepriseManageGradeModifyGuiConfig;
    }

    public InviteGuiConfig getInviteGuiConfig() {
        return inviteGuiConfig;
    }

    public MoneyHistoricGuiConfig getMoneyHistoricGuiConfig() {
        return moneyHistoricGuiConfig;
    }
}
