/*
 * Labels where money moving in or out of an enterprise comes from.
 */
package fr.seldatra.fentreprise.enums;

public enum MoneyType {
    PRIME,
    SALARY,
    SHOP,
    OTHER
}
