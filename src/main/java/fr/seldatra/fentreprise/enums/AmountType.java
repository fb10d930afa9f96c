/*
 * Lists the kinds of amount the amount menu can be used to set.
 */
package fr.seldatra.fentreprise.enums;

public enum AmountType {
    PRIME
}
