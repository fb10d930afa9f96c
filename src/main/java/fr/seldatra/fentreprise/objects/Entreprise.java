/*
 * Holds one entreprise as built from the database or before it is inserted, where id -1 stands for
 * "not yet stored". Id, creation time and home are fixed at construction. Name, tag, material,
 * level, money and points can change in memory, but the manager saves them through its own query
 * calls. Members, grades and money history start empty and are attached by the manager's loaders
 * through the setters.
 */
package fr.seldatra.fentreprise.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Entreprise {

	private final int id;
	private String name;
	private String tag;
	private Material material;
	private int level;
	private double money;
	private final long dateCreation;
	private final Home home;
	private int point;

	/**
	 * Members are keyed by player UUID and grades by grade id, the same keys as the manager's
	 * caches.
	 */
	private Map<UUID, Member> members = new HashMap<>();
	private Map<Integer, Grade> grades = new HashMap<>();
	private List<MoneyHistoric> moneyHistorics = new ArrayList<>();

	public Entreprise(int id, String name, String tag, Material material, double money, int level, long dateCreation, Home home, int point) {
		this.id = id;
		this.name = name;
		this.tag = tag;
		this.material = material;
		this.money = money;
		this.level = level;
		this.dateCreation = dateCreation;
		this.home = home;
		this.point = point;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Material getMaterial() {
		return material;
	}

	public int getLevel() {
		return level;
	}

	public long getDateCreation() {
		return dateCreation;
	}

	/**
	 * Uses the level as the stack size. Example: level 3 with the material set to a given item
	 * gives a stack of 3 of that item.
	 */
	public ItemStack getItemStack() {
		return new ItemStack(material, level);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<UUID, Member> getMembers() {
		return members;
	}

	/**
	 * Replaces the map rather than copying into it, so the caller's map becomes this entreprise's
	 * map.
	 */
	public void setMembers(Map<UUID, Member> members) {
		this.members = members;
	}

	public Map<Integer, Grade> getGrades() {
		return grades;
	}

	public void setGrades(Map<Integer, Grade> grades) {
		this.grades = grades;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public Home getHome() {
		return home;
	}

	public List<MoneyHistoric> getMoneyHistorics() {
		return moneyHistorics;
	}

	public void setMoneyHistorics(List<MoneyHistoric> moneyHistorics) {
		this.moneyHistorics = moneyHistorics;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
