/*
 * Holds one stored invitation of a player to an entreprise. It carries the entreprise's name and
 * material alongside its id, and every field is fixed at construction.
 */
package fr.seldatra.fentreprise.objects;

import java.util.UUID;

import org.bukkit.Material;

public class Invite {

	/**
	 * The stored invite's id, used by deleteInvite and by acceptInvite to remove it.
	 */
	private final int id;
	private final UUID playerUUID;
	private final int entrepriseId;
	private final String entrepriseName;
	private final Material material;

	public Invite(int id, UUID playerUUID, int entrepriseId, String entrepriseName, Material material) {
		this.id = id;
		this.playerUUID = playerUUID;
		this.entrepriseId = entrepriseId;
		this.entrepriseName = entrepriseName;
		this.material = material;
	}

	public UUID getPlayerUUID() {
		return playerUUID;
	}

	public int getEntrepriseId() {
		return entrepriseId;
	}

	public int getId() {
		return id;
	}

	public String getEntrepriseName() {
		return entrepriseName;
	}

	public Material getMaterial() {
		return material;
	}
}
