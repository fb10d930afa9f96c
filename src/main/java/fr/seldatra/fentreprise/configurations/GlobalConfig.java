/*
 * Holds plugin-wide settings read from a configuration: language, company price and destruction
 * cost, the salary-scheduler switch, the chat format, and three enum-keyed maps. load overwrites
 * every field. Before the first load, lang is "en", the numbers are 0, the switch is false, and
 * the strings and maps are null.
 */
package fr.seldatra.fentreprise.configurations;

import fr.seldatra.fentreprise.enums.ModificationCost;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.Configuration;

public class GlobalConfig {

    /**
     * "en" lasts only until load. After that, getString("lang") may return null if the key and its
     * default are both missing.
     */
    private String lang = "en";
    private int entreprisePrice;
    private int entrepriseDestructionCost;
    private boolean activateSalaryScheduler;
    /**
     * Must hold the literal placeholders {EntrepriseName}, {PlayerName} and {Message}, which
     * ChatCommand replaces. A null value would make that replace call throw.
     */
    private String chatFormat;

    private Map<MoneyType, String> moneyTypeTrad;

    private Map<TransactionType, String> transactionTypeTrad;

    private Map<ModificationCost, Integer> modificationCost;


    public void load(Configuration config)
    {
        // New maps on each load, so keys removed from the file do not survive a reload.
        moneyTypeTrad = new HashMap<>();
        transactionTypeTrad = new HashMap<>();
        modificationCost = new HashMap<>();

        lang = config.getString("lang");
        entreprisePrice = config.getInt("entreprisePrice");
        entrepriseDestructionCost = config.getInt("entrepriseDestructionCost");

        chatFormat = config.getString("chat.format");
        activateSalaryScheduler = config.getBoolean("activateSalaryScheduler");

        // valueOf needs the exact constant name. An unknown key throws IllegalArgumentException,
        // and load stops there, so later maps stay partly or wholly empty.
        for (String index : config.getConfigurationSection("moneyType").getKeys(false)) {
            moneyTypeTrad.put(MoneyType.valueOf(index), config.getString("moneyType." + index));
        }

        for (String index : config.getConfigurationSection("transactionType").getKeys(false)) {
            transactionTypeTrad.put(TransactionType.valueOf(index), config.getString("transactionType." + index));
        }

        for (String index : config.getConfigurationSection("modificationCost").getKeys(false)) {
            // getInt gives 0 for a missing or non-integer value.
            modificationCost.put(ModificationCost.valueOf(index), config.getInt("modificationCost." + index));
        }
    }

    public String getLang() {
        return lang;
    }

    public int getEntreprisePrice() {
        return entreprisePrice;
    }

    public boolean isActivateSalaryScheduler() {
        return activateSalaryScheduler;
    }

    public Map<MoneyType, String> getMoneyTypeTrad() {
        return moneyTypeTrad;
    }

    public Map<TransactionType, String> getTransactionTypeTrad() {
        return transactionTypeTrad;
    }

    public String getChatFormat() {
        return chatFormat;
    }

    public Map<ModificationCost, Integer> getModificationCost() {
        return modificationCost;
    }

    public int getEntrepriseDestructionCost() {
        return entrepriseDestructionCost;
    }
}
