/*
 * Runs the entreprise operations by passing each one to the query objects taken from the plugin,
 * and keeps three in-memory caches next to them. Lookups by Player or UUID rebuild a full
 * Entreprise from the database on every call, with its members, grades and money history attached.
 * getEntreprise(int) does the same and also stores the entreprise, its members and its grades in
 * the caches that getEntrepriseInCache and getGradeInCache read. Money, points and level change
 * only through query calls, so the Entreprise objects passed in keep their old field values.
 * canUpgrade and makeUpgrade read their level rules from the LevelConfig fetched once in the
 * constructor.
 */
package fr.seldatra.fentreprise.managers.commandManagers;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.LevelConfig;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.objects.Level;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.MoneyHistoric;
import fr.seldatra.fentreprise.objects.Prime;
import fr.seldatra.fentreprise.queries.EntrepriseQueries;
import fr.seldatra.fentreprise.queries.GradeQueries;
import fr.seldatra.fentreprise.queries.InviteQueries;
import fr.seldatra.fentreprise.queries.MemberQueries;
import fr.seldatra.fentreprise.queries.MoneyHistoricQueries;
import fr.seldatra.messagedif.MessageDif;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EntrepriseCommandManager {

	private final FEntreprise plugin;
	private final EntrepriseQueries entrepriseQueries;
	private final GradeQueries gradeQueries;
	private final MemberQueries memberQueries;
	private final MoneyHistoricQueries moneyHistoricQueries;
	private final InviteQueries inviteQueries;

	/**
	 * Caches keyed by entreprise id, player UUID and grade id. loadCache fills only
	 * entreprisesCache. Members and grades enter their caches only through getEntreprise(int),
	 * which adds or overwrites entries and never removes them.
	 */
	private Map<Integer, Entreprise> entreprisesCache = new HashMap<>();
	private Map<UUID, Member> membersCache = new HashMap<>();
	private Map<Integer, Grade> gradesCache = new HashMap<>();

	/**
	 * Level table used by canUpgrade and makeUpgrade. Its map is keyed by level number, so the
	 * next level is found at getLevel() + 1.
	 */
	private LevelConfig levelConfig;

	public EntrepriseCommandManager(FEntreprise plugin) {
		this.plugin = plugin;
		this.entrepriseQueries = plugin.getEntrepriseQueries();
		this.gradeQueries = plugin.getGradeQueries();
		this.memberQueries = plugin.getMemberQueries();
		this.moneyHistoricQueries = plugin.getMoneyHistoricQueries();
		this.inviteQueries = plugin.getInviteQueries();
		this.levelConfig = plugin.getConfigurationManager().getLevelConfig();
		loadCache();
	}

	/**
	 * Clears the caches first, then builds every entreprise with its grades and members on an
	 * async thread. It puts them into entreprisesCache in the sync step, on the main thread. Until
	 * that chain finishes the cache is empty, so cache lookups made right after construction
	 * return null.
	 */
	private void loadCache() {
		entreprisesCache.clear();
		membersCache.clear();
		gradesCache.clear();
		TaskChain<List<Entreprise>> taskChainLoadCache = FEntreprise.newChain();
		taskChainLoadCache.asyncFirst(() -> {
			List<Entreprise> entreprises = getAllEntreprise();
			for (Entreprise entreprise : entreprises) {
				entreprise.setGrades(gradeQueries.getGrades(entreprise));
				entreprise.setMembers(memberQueries.getMemberWithEntrepriseId(entreprise.getId()));
			}
			return entreprises;
		}).sync(entreprises -> {
			for (Entreprise entreprise : entreprises) {
				entreprisesCache.put(entreprise.getId(), entreprise);
			}
			return null;
		}).execute();
	}

	/**
	 * Only name, tag, material and money are taken from e. The row is built with id -1, and the id
	 * returned by addEntreprise is what each default grade is attached to. Only default grades
	 * flagged as owner produce a member, the player given as ownerUUID.
	 */
	public void createEntreprise(Entreprise e, UUID ownerUUID, String playerName) {
		Entreprise entreprise = new Entreprise(-1, e.getName(), e.getTag(), e.getMaterial(), e.getMoney(), plugin.getConfigurationManager().getLevelConfig().getBaseId(), new Date().getTime(), null, 0);
		int entrepriseId = entrepriseQueries.addEntreprise(entreprise);
		for (Map.Entry<String, Grade> grades : plugin.getConfigurationManager().getDefaultGradeConfig().getDefaultGrades().entrySet()) {
			int gradeId = gradeQueries.addGrade(new Grade(entrepriseId, grades.getValue()));
			if (grades.getValue().isOwner()) {
				// 86400000 ms is 24 hours, so the owner's lastSalary starts one day after
				// creation. The grade id just returned for the owner grade is passed both as the
				// member id and as the member's grade.
				memberQueries.addMember(new Member(gradeId, entrepriseId, ownerUUID, playerName, gradeId, new Date(new Date().getTime() + 86400000L)));
			}
		}
	}

	/**
	 * The next level must exist in the config, and money, points and member count must each be at
	 * least its cost. Example: level 2 with 1200 money, 40 points and 6 members, against a level 3
	 * costing 1000 money, 50 points and 5 players, returns false on points. members.size() counts
	 * the map loaded into the object, so an entreprise whose members were never set counts as
	 * zero.
	 */
	public boolean canUpgrade(Entreprise entreprise) {
		if (levelConfig.getLevels().containsKey(entreprise.getLevel() + 1)) {
			Level nextLevel = levelConfig.getLevels().get(entreprise.getLevel() + 1);
			if (entreprise.getMoney() < nextLevel.getUpgradeMoneyCost() || entreprise.getPoint() < nextLevel.getUpgradePointCost() || entreprise.getMembers().size() < nextLevel.getUpgradePlayers()) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}
	/**
	 * Does not check the costs again; canUpgrade is where they are checked. nextLevel is read
	 * before updateLevel, so both costs come from the level being reached. The costs are sent as
	 * negative amounts, and nothing happens when no next level exists.
	 */
	public void makeUpgrade(Entreprise entreprise) {
		Level nextLevel = levelConfig.getLevels().get(entreprise.getLevel() + 1);
		if (nextLevel != null) {
			updateEntrepriseMoney(entreprise, -nextLevel.getUpgradeMoneyCost());
			updateEntreprisePoint(entreprise, -nextLevel.getUpgradePointCost());
			updateLevel(entreprise, entreprise.getLevel() + 1);
		}
	}

	public int createGrade(Entreprise entreprise, Grade grade) {
		return gradeQueries.addGrade(new Grade(entreprise.getId(), grade));
	}

	public void updateGrade(Grade grade) {
		gradeQueries.updateGrade(grade);
	}

	public void updateMember(Member member) {
		memberQueries.updateMember(member);
	}

	public Grade getGrade(int gradeId) {

		return gradeQueries.getGrade(gradeId);
	}

	public List<Entreprise> getAllEntreprise() {
		return entrepriseQueries.getEntreprises();
	}

	/**
	 * Resolves the player's entreprise through membersCache. It returns null when the player is
	 * not in that cache, even if they belong to an entreprise in the database.
	 */
	public Entreprise getEntrepriseInCache(Player player) {
		Member member = membersCache.get(player.getUniqueId());
		if (member != null) {
			return entreprisesCache.get(member.getEntrepriseId());
		}
		return null;
	}

	public Grade getGradeInCache(Player player) {
		Member member = membersCache.get(player.getUniqueId());
		if (member != null) {
			return gradesCache.get(member.getGradeId());
		}
		return null;
	}

	/**
	 * Queries the database on every call and leaves the caches untouched. It returns null when the
	 * player has no member row. The UUID overload below does the same work.
	 */
	public Entreprise getEntreprise(Player player) {
		Member member = memberQueries.getMember(player.getUniqueId());
		if (member != null) {
			Entreprise entreprise = entrepriseQueries.getEntreprise(member.getEntrepriseId());
			entreprise.setMembers(memberQueries.getMemberWithEntrepriseId(entreprise.getId()));
			entreprise.setGrades(gradeQueries.getGrades(entreprise));
			entreprise.setMoneyHistorics(moneyHistoricQueries.getMoneyHistoric(entreprise.getId()));
			return entreprise;
		} else {
			return null;
		}
	}

	public Entreprise getEntreprise(UUID playerUUID) {
		Member member = memberQueries.getMember(playerUUID);
		if (member != null) {
			Entreprise entreprise = entrepriseQueries.getEntreprise(member.getEntrepriseId());
			entreprise.setMembers(memberQueries.getMemberWithEntrepriseId(entreprise.getId()));
			entreprise.setGrades(gradeQueries.getGrades(entreprise));
			entreprise.setMoneyHistorics(moneyHistoricQueries.getMoneyHistoric(entreprise.getId()));
			return entreprise;
		} else {
			return null;
		}
	}

	/**
	 * Removes only the member row; fireMember does exactly the same.
	 */
	public void leaveEntreprise(Member member) {
		memberQueries.deleteMember(member.getId());
	}

	/**
	 * Removes the entreprise row and every member, grade, money history and invite row tied to its
	 * id. deleteEntreprise, by contrast, removes only the entreprise row.
	 */
	public void destroyEntreprise(Entreprise entreprise) {
		entrepriseQueries.deleteEntreprise(entreprise.getId());
		memberQueries.deleteMemberWithEntrepriseId(entreprise.getId());
		gradeQueries.deleteGradeWithEntrepriseId(entreprise.getId());
		moneyHistoricQueries.deleteMoneyHistoricWithEntrepriseId(entreprise.getId());
		inviteQueries.deleteInviteWithEntrepriseId(entreprise.getId());
	}

	/**
	 * The loaded entreprise overwrites any cached copy with the same id.
	 */
	public Entreprise getEntreprise(int entrepriseId) {
		Entreprise entreprise = entrepriseQueries.getEntreprise(entrepriseId);
		entreprise.setMembers(memberQueries.getMemberWithEntrepriseId(entreprise.getId()));
		entreprise.setGrades(gradeQueries.getGrades(entreprise));
		entreprise.setMoneyHistorics(moneyHistoricQueries.getMoneyHistoric(entrepriseId));
		entreprisesCache.put(entrepriseId, entreprise);
		// putAll works because members are keyed by UUID and grades by id, matching the cache
		// keys.
		membersCache.putAll(entreprise.getMembers());
		gradesCache.putAll(entreprise.getGrades());
		return entreprise;
	}

	public void fireMember(Member member) {
		memberQueries.deleteMember(member.getId());
	}
	/**
	 * amount is sent to the query as given. makeUpgrade and giveSalary pass negative values to
	 * take money out.
	 */
	public void updateEntrepriseMoney(Entreprise entreprise, double amount) {
		entrepriseQueries.updateMoney(entreprise.getId(), amount);
	}

	public void updateEntreprisePoint(Entreprise entreprise, double point) {
		entrepriseQueries.updatePoint(entreprise.getId(), point);
	}

	public void updateLevel(Entreprise entreprise, int level) {
		entrepriseQueries.updateLevel(entreprise.getId(), level);
	}

	/**
	 * The player is notified by UUID through MessageDif before the invite is stored. The id
	 * returned by addInvite is passed back to the caller.
	 */
	public int addInvite(Entreprise entreprise, Invite invite) {
		MessageDif.newMessage(invite.getPlayerUUID(), "Vous avez reçu une invitation pour rejoindre l'entreprise " + entreprise.getName() + ".");
		return inviteQueries.addInvite(invite);
	}

	public void deleteInvite(int id) {
		inviteQueries.deleteInvite(id);
	}

	public Map<UUID, Invite> getInviteWithEntrepriseId(int entrepriseId) {
		return inviteQueries.getInviteWithEntrepriseId(entrepriseId);
	}

	public List<Invite> getInviteWithPlayerUUID(UUID playerUUID) {
		return inviteQueries.getInvitesWithUUID(playerUUID);
	}

	/**
	 * The new member gets the entreprise's default grade and a lastSalary 24 hours ahead. The
	 * invite is deleted only after the member row has been added.
	 */
	public void acceptInvite(Player player, Invite invite) {
		Grade grade = gradeQueries.getDefaultGrade(invite.getEntrepriseId());
		memberQueries.addMember(new Member(1, invite.getEntrepriseId(), invite.getPlayerUUID(), player.getName(), grade.getId(), new Date(new Date().getTime() + 86400000L)));
		inviteQueries.deleteInvite(invite.getId());
	}

	public void setHome(int entrepriseId, Player player) {
		entrepriseQueries.updateHome(entrepriseId, player);
	}

	public List<MoneyHistoric> getMoneyHistoric(int entrepriseId) {
		return moneyHistoricQueries.getMoneyHistoric(entrepriseId);
	}

	/**
	 * Records only a money history line, typed PRIME and OUT with isGiven false. No money is moved
	 * here.
	 */
	public void givePrime(Prime prime) {
		addMoneyHistorique(prime.getEntrepriseId(), prime.getPlayerUUID(), prime.getAmount(), MoneyType.PRIME, TransactionType.OUT, false);
	}

	public void addMoneyHistorique(int entrepriseId, UUID playerUUID, double amount, MoneyType moneyType, TransactionType transactionType, boolean isGiven) {
		moneyHistoricQueries.addMoneyHistoric(new MoneyHistoric(-1, entrepriseId, playerUUID, amount, moneyType, transactionType, isGiven, new Date()));
	}

	/**
	 * Deposits the grade's salary to the player through the Vault economy, whether or not the
	 * player is online. It then stamps lastSalary with the current time and saves the member.
	 * Last, it takes the same amount out of the entreprise's money.
	 */
	public void giveSalary(Entreprise entreprise, Member member, Grade grade) {
		plugin.getVaultIntegrationManager().getEconomy().depositPlayer(Bukkit.getOfflinePlayer(member.getPlayerUUID()), grade.getSalary());
		member.setLastSalary(new Date());
		memberQueries.updateMember(member);
		updateEntrepriseMoney(entreprise, -grade.getSalary());
	}

	public void deleteEntreprise(Entreprise entreprise) {
		entrepriseQueries.deleteEntreprise(entreprise.getId());
	}

	/**
	 * Saves only the material column, using the value already set on the object.
	 */
	public void updateMaterial(Entreprise entreprise) {
		entrepriseQueries.updateMaterial(entreprise.getId(), entreprise.getMaterial());
	}

	public void updateEntreprise(Entreprise entreprise) {
		entrepriseQueries.updateEntreprise(entreprise);
	}

}
