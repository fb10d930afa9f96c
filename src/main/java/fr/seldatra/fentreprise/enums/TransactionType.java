/*
 * Gives the direction of a transaction, either in or out.
 */
package fr.seldatra.fentreprise.enums;

public enum TransactionType {
    IN,
    OUT
}
