/*
 * Immutable record of one money movement: the entreprise id and player UUID it concerns, the
 * amount, its MoneyType and TransactionType, a given flag and when it was added. The constructor
 * sets every field once, and the getters only read them back.
 */
package fr.seldatra.fentreprise.objects;

import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;

import java.util.Date;
import java.util.UUID;

public class MoneyHistoric {
  private final int id;

  private final int entrepriseId;

  private final UUID playerUUID;

  private final double amount;

  private final MoneyType moneyType;

  private final TransactionType transactionType;

  private final boolean given;

  private final Date added;

  public MoneyHistoric(int id, int entrepriseId, UUID playerUUID, double amount, MoneyType moneyType, TransactionType transactionType, boolean given, Date added) {
    this.id = id;
    this.entrepriseId = entrepriseId;
    this.playerUUID = playerUUID;
    this.amount = amount;
    this.moneyType = moneyType;
    this.transactionType = transactionType;
    this.given = given;
    this.added = added;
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

  public double getAmount() {
    return amount;
  }

  public MoneyType getMoneyType() {
    return moneyType;
  }

  public TransactionType getTransactionType() {
    return transactionType;
  }

  public boolean isGiven() {
    return given;
  }

  /**
   * Returns the stored Date object itself, so a change made through the returned value also
   * changes this record.
   */
  public Date getAdded() {
    return added;
  }
}
