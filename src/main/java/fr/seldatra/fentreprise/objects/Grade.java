/*
 * Describes a rank inside one entreprise: its name, salary, shop percent, level, display material,
 * and a set of permission flags. id, entreprise id, level and material are fixed, while the name,
 * salary, shop percent and every flag can be changed through setters. There are three
 * constructors: one from all fields, one that copies a grade, and one that copies a grade into
 * another entreprise. The copy into another entreprise is the one the manager uses to insert
 * default grades and new grades.
 */
package fr.seldatra.fentreprise.objects;

import org.bukkit.Material;

public class Grade {

	private final int id;
	private final int entrepriseId;
	private String name;
	/**
	 * Whole currency units. giveSalary deposits this amount to the member and takes the same
	 * amount from the entreprise.
	 */
	private int salary;
	private int shopPercent;
	private final int level;
	private final Material material;
	/**
	 * The manager's acceptInvite gives new members the grade its query reports as default.
	 */
	private boolean isDefault;
	/**
	 * createEntreprise adds the founding player as a member only for default grades carrying this
	 * flag.
	 */
	private boolean isOwner;
	/**
	 * Permission flags, one per action, each with its own getter and setter. canManageMoneyBank's
	 * getter sits apart from the others, after getMaterial.
	 */
	private boolean canWriteOnBlackBoard;
	private boolean canManageGrade;
	private boolean canManageMember;
	private boolean canManageSalary;
	private boolean canManageMoneyBank;
	private boolean canManageContract;
	private boolean canDeleteEntreprise;
	private boolean canModifyEntreprise;

	public Grade(int id, int entrepriseId, String name, int salary, int shopPercent, int level, Material material, boolean isDefault, boolean isOwner, boolean canWriteOnBlackBoard, boolean canManageGrade, boolean canManageMember, boolean canManageSalary, boolean canManageMoneyBank, boolean canManageContract, boolean canDeleteEntreprise, boolean canModifyEntreprise) {
		this.id = id;
		this.entrepriseId = entrepriseId;
		this.name = name;
		this.salary = salary;
		this.shopPercent = shopPercent;
		this.level = level;
		this.material = material;
		this.isDefault = isDefault;
		this.isOwner = isOwner;
		this.canWriteOnBlackBoard = canWriteOnBlackBoard;
		this.canManageGrade = canManageGrade;
		this.canManageMember = canManageMember;
		this.canManageSalary = canManageSalary;
		this.canManageMoneyBank = canManageMoneyBank;
		this.canManageContract = canManageContract;
		this.canDeleteEntreprise = canDeleteEntreprise;
		this.canModifyEntreprise = canModifyEntreprise;
	}

	/**
	 * Copies every field, id and entreprise id included, so the copy points at the same stored
	 * row.
	 */
	public Grade(Grade grade) {
		this.id = grade.getId();
		this.entrepriseId = grade.getEntrepriseId();
		this.name = grade.getName();
		this.salary = grade.getSalary();
		this.shopPercent = grade.getShopPercent();
		this.level = grade.getLevel();
		this.material = grade.getMaterial();
		this.isDefault = grade.isDefault();
		this.isOwner = grade.isOwner();
		this.canWriteOnBlackBoard = grade.isCanWriteOnBlackBoard();
		this.canManageGrade = grade.isCanManageGrade();
		this.canManageMember = grade.isCanManageMember();
		this.canManageSalary = grade.isCanManageSalary();
		this.canManageMoneyBank = grade.isCanManageMoneyBank();
		this.canManageContract = grade.isCanManageContract();
		this.canDeleteEntreprise = grade.isCanDeleteEntreprise();
		this.canModifyEntreprise = grade.isCanModifyEntreprise();
	}

	/**
	 * Copies everything except identity. The id is set to -1 and the entreprise id is replaced,
	 * which gives an unsaved grade for a new entreprise. Example: createGrade(entreprise 7, grade
	 * 12) builds a grade with id -1 and entrepriseId 7, and addGrade returns its new id.
	 */
	public Grade(int entrepriseId, Grade grade) {
		this.id = -1;
		this.entrepriseId = entrepriseId;
		this.name = grade.getName();
		this.salary = grade.getSalary();
		this.shopPercent = grade.getShopPercent();
		this.level = grade.getLevel();
		this.material = grade.getMaterial();
		this.isDefault = grade.isDefault();
		this.isOwner = grade.isOwner();
		this.canWriteOnBlackBoard = grade.isCanWriteOnBlackBoard();
		this.canManageGrade = grade.isCanManageGrade();
		this.canManageMember = grade.isCanManageMember();
		this.canManageSalary = grade.isCanManageSalary();
		this.canManageMoneyBank = grade.isCanManageMoneyBank();
		this.canManageContract = grade.isCanManageContract();
		this.canDeleteEntreprise = grade.isCanDeleteEntreprise();
		this.canModifyEntreprise = grade.isCanModifyEntreprise();
	}

	public int getId() {
		return id;
	}

	public int getEntrepriseId() {
		return entrepriseId;
	}

	public String getName() {
		return name;
	}

	public int getSalary() {
		return salary;
	}

	public int getLevel() {
		return level;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isOwner() {
		return isOwner;
	}

	public boolean isCanWriteOnBlackBoard() {
		return canWriteOnBlackBoard;
	}

	public boolean isCanManageGrade() {
		return canManageGrade;
	}

	public boolean isCanManageMember() {
		return canManageMember;
	}

	public boolean isCanManageSalary() {
		return canManageSalary;
	}

	public boolean isCanManageContract() {
		return canManageContract;
	}

	public boolean isCanDeleteEntreprise() {
		return canDeleteEntreprise;
	}

	public boolean isCanModifyEntreprise() {
		return canModifyEntreprise;
	}

	public Material getMaterial() {
		return material;
	}

	public boolean isCanManageMoneyBank() {
		return canManageMoneyBank;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public void setOwner(boolean owner) {
		isOwner = owner;
	}

	public void setCanWriteOnBlackBoard(boolean canWriteOnBlackBoard) {
		this.canWriteOnBlackBoard = canWriteOnBlackBoard;
	}

	public void setCanManageGrade(boolean canManageGrade) {
		this.canManageGrade = canManageGrade;
	}

	public void setCanManageMember(boolean canManageMember) {
		this.canManageMember = canManageMember;
	}

	public void setCanManageSalary(boolean canManageSalary) {
		this.canManageSalary = canManageSalary;
	}

	public void setCanManageMoneyBank(boolean canManageMoneyBank) {
		this.canManageMoneyBank = canManageMoneyBank;
	}

	public void setCanManageContract(boolean canManageContract) {
		this.canManageContract = canManageContract;
	}

	public void setCanDeleteEntreprise(boolean canDeleteEntreprise) {
		this.canDeleteEntreprise = canDeleteEntreprise;
	}

	public void setCanModifyEntreprise(boolean canModifyEntreprise) {
		this.canModifyEntreprise = canModifyEntreprise;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShopPercent() {
		return shopPercent;
	}

	public void setShopPercent(int shopPercent) {
		this.shopPercent = shopPercent;
	}
}
