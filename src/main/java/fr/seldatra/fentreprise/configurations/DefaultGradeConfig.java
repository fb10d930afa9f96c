/*
 * Builds template grades from the "grade" section of a configuration, keyed by each sub-key as
 * written. Each load call replaces the whole map. A missing value falls back to: name "Wrong",
 * salary 10, shopPercent 0, level 1, material GOLD_BLOCK, and false for every flag.
 */
package fr.seldatra.fentreprise.configurations;

import fr.seldatra.fentreprise.objects.Grade;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.Configuration;

public class DefaultGradeConfig {

    /**
     * Null until load has run once.
     */
    private Map<String, Grade> defaultGrades;

    public void load(Configuration config) {
        defaultGrades = new HashMap<>();

        // The configuration must contain a "grade" section, or getConfigurationSection returns
        // null and the loop throws. getKeys(false) returns only direct children, such as "owner"
        // under "grade".
        for (String index : config.getConfigurationSection("grade").getKeys(false)) {
            String name = config.getString("grade." + index + ".name", "Wrong");
            int salary = config.getInt("grade." + index + ".salary", 10);
            int shopPercent = config.getInt("grade." + index + ".shopPercent", 0);
            int level = config.getInt("grade." + index + ".level", 1);
            // Material.getMaterial matches the enum name. "GOLD_BLOCK" gives Material.GOLD_BLOCK,
            // and an unknown name gives null, which is stored in the Grade as it is.
            Material material = Material.getMaterial(config.getString("grade." + index + ".material", Material.GOLD_BLOCK.toString()));
            boolean isDefault = config.getBoolean("grade." + index + ".isDefault");
            boolean isOwner = config.getBoolean("grade." + index + ".isOwner");
            boolean canWriteOnBlackBoard = config.getBoolean("grade." + index + ".canWriteOnBlackBoard");
            boolean canManageGrade = config.getBoolean("grade." + index + ".canManageGrade");
            boolean canManageMember = config.getBoolean("grade." + index + ".canManageMember");
            boolean canManageSalary = config.getBoolean("grade." + index + ".canManageSalary");
            boolean canManageMoneyBank = config.getBoolean("grade." + index + ".canManageMoneyBank");
            boolean canManageContract = config.getBoolean("grade." + index + ".canManageContract");
            boolean canDeleteEntreprise = config.getBoolean("grade." + index + ".canDeleteEntreprise");
            boolean canModifyEntreprise = config.getBoolean("grade." + index + ".canModifyEntreprise");

            // Every template gets -1 for its first two constructor arguments. The map key is the
            // raw config key string.
            defaultGrades.put(index, new Grade( -1, -1, name, salary, shopPercent, level, material, isDefault, isOwner, canWriteOnBlackBoard, canManageGrade, canManageMember, canManageSalary, canManageMoneyBank, canManageContract, canDeleteEntreprise, canModifyEntreprise));
        }

    }

    public Map<String, Grade> getDefaultGrades() {
        return defaultGrades;
    }
}
