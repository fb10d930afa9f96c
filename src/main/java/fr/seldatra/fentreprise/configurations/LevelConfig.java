/*
 * Parses the "level" section into Level objects keyed by integer id. It remembers the one marked
 * isDefault, and its id, as the base level.
 */
package fr.seldatra.fentreprise.configurations;

import fr.seldatra.fentreprise.objects.Level;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.Configuration;

public class LevelConfig {

    private Map<Integer, Level> levels = new HashMap<>();
    /**
     * base is null and baseId is 0 until a level with isDefault true is read. load never resets
     * them, so if several levels are flagged the last one iterated wins.
     */
    private Level base;
    private int baseId;

    public void load(Configuration config) {
        levels = new HashMap<>();

        for (String index : config.getConfigurationSection("level").getKeys(false)) {
            String displayName = config.getString("level." + index + ".name", "Wrong");
            boolean isDefault = config.getBoolean("level." + index + ".isDefault", false);
            int bankLimit = config.getInt("level." + index + ".bankLimit", 10000);
            int maxContract = config.getInt("level." + index + ".maxContract", 1);
            // The config key is "maxMembers", but its value is stored as maxPlayers.
            int maxPlayers = config.getInt("level." + index + ".maxMembers", 5);
            int upgradePlayers = config.getInt("level." + index + ".upgradePlayers", 1);
            int upgradeMoneyCost = config.getInt("level." + index + ".upgradeCost", 0);
            int upgradePointCost = config.getInt("level." + index + ".upgradePointCost", 0);

            // The constructor takes upgradePlayers before maxPlayers, the reverse of the order
            // they are read.
            Level level = new Level(displayName, isDefault, bankLimit, maxContract, upgradePlayers, maxPlayers, upgradeMoneyCost, upgradePointCost);

            if (isDefault) {
                base = level;
                // Keys must be numeric: "1" gives 1, while "one" throws NumberFormatException and
                // stops the load.
                baseId = Integer.parseInt(index);
            }

            levels.put(Integer.parseInt(index), level);
        }
    }

    public Level getBase() {
        return base;
    }

    public Map<Integer, Level> getLevels() {
        return levels;
    }

    public int getBaseId() {
        return baseId;
    }
}
