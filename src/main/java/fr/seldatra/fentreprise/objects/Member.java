/*
 * Links one player, by UUID and name, to one entreprise and one grade id, and records when they
 * were last paid. Only the grade id and the last salary time can change after construction. The
 * manager sets the first lastSalary 24 hours ahead and resets it to the current time in
 * giveSalary.
 */
package fr.seldatra.fentreprise.objects;

import java.util.Date;
import java.util.UUID;

/**
 * getGrade and getGradeId both return the id of the member's grade.
 */
public class Member {

	private final int id;
	private final int entrepriseId;
	private final UUID playerUUID;
	private final String playerName;
	/**
	 * Mutable so a member can be moved to another grade with setGrade. The change is saved only
	 * when the manager's updateMember is called.
	 */
	private int gradeId;
	/**
	 * Read together with the grade's salary when deciding pay. giveSalary overwrites it with the
	 * current time before saving the member.
	 */
	private Date lastSalary;

	public Member(int id, int entrepriseId, UUID playerUUID, String playerName, int gradeId, Date lastSalary) {
		this.id = id;
		this.entrepriseId = entrepriseId;
		this.playerUUID = playerUUID;
		this.playerName = playerName;
		this.gradeId = gradeId;
		this.lastSalary = lastSalary;
	}

	public int getId() {
		return id;
	}

	public int getEntrepriseId() {
		return entrepriseId;
	}

	public UUID getPlayerUUID() {
		return playerUUID;
	}

	public int getGradeId() {
		return gradeId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public Date getLastSalary() {
		return lastSalary;
	}

	public int getGrade() {
		return gradeId;
	}

	public void setGrade(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setLastSalary(Date lastSalary) {
		this.lastSalary = lastSalary;
	}
}
