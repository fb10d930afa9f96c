package fr.seldatra.fentreprise.objects;

import java.util.Date;
import java.util.UUID;

/**
 * The grade field holds a grade id. getGrade and getGradeId return the same value.
 */
public class Member {

	private final int id;
	private final int entrepriseId;
	private final UUID playerUUID;
	private final String playerName;
	private int grade;
	private Date lastSalary;

	/**
	 * The id -1 marks a member that is not yet stored.
	 */
	public Member(int id, int entrepriseId, UUID playerUUID, String playerName, int grade, Date lastSalary) {
		this.id = id;
		this.entrepriseId = entrepriseId;
		this.playerUUID = playerUUID;
		this.playerName = playerName;
		this.grade = grade;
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
		return grade;
	}

	public String getPlayerName() {
		return playerName;
	}

	public Date getLastSalary() {
		return lastSalary;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setLastSalary(Date lastSalary) {
		this.lastSalary = lastSalary;
	}
}
