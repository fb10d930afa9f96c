/*
 * Holds one row of the level table: the limits an entreprise has at that level and the costs to
 * reach it. Every field is final and set only by the constructor. canUpgrade and makeUpgrade read
 * the upgrade fields of the level above the current one.
 */
package fr.seldatra.fentreprise.objects;

public class Level {

	private final String displayName;

	private final boolean isDefault;

	private final int bankLimit;

	private final int maxContract;

	private final int maxMembers;

	/**
	 * The minimum number of members canUpgrade requires to reach this level.
	 */
	private final int upgradePlayers;

	private final int upgradeMoneyCost;

	private final int upgradePointCost;

	/**
	 * The parameter order differs from the field order: upgradePlayers comes before maxMembers.
	 * Callers must pass them in that order or the two values are swapped.
	 */
	public Level(String displayName, boolean isDefault, int bankLimit, int maxContract, int upgradePlayers, int maxMembers, int upgradeMoneyCost, int upgradePointCost) {
		this.displayName = displayName;
		this.isDefault = isDefault;
		this.bankLimit = bankLimit;
		this.maxContract = maxContract;
		this.maxMembers = maxMembers;
		this.upgradePlayers = upgradePlayers;
		this.upgradeMoneyCost = upgradeMoneyCost;
		this.upgradePointCost = upgradePointCost;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getBankLimit() {
		return bankLimit;
	}

	public int getMaxContract() {
		return maxContract;
	}

	public int getUpgradePlayers() {
		return upgradePlayers;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public int getUpgradePointCost() {
		return upgradePointCost;
	}

	public int getUpgradeMoneyCost() {
		return upgradeMoneyCost;
	}

	public int getMaxMembers() {
		return maxMembers;
	}
}
