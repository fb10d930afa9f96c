/*
 * Immutable record of a prime for one player in one entreprise, holding a whole-number amount, a
 * reason text and a given flag. The constructor sets every field, and the getters only read them
 * back.
 */
package fr.seldatra.fentreprise.objects;

import java.util.UUID;

public class Prime {
  private final int id;

  private final int entrepriseId;

  private final UUID playerUUID;

  private final int amount;

  private final String reason;

  private final boolean given;

  public Prime(int id, int entrepriseId, UUID playerUUID, int amount, String reason, boolean given) {
    this.id = id;
    this.entrepriseId = entrepriseId;
    this.playerUUID = playerUUID;
    this.amount = amount;
    this.reason = reason;
    this.given = given;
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



  public int getAmount() {
    return amount;
  }



  public String getReason() {
    return reason;
  }



  public boolean isGiven() {
    return given;
  }

}
