/*
 * Names each kind of menu or confirmation the plugin can open.
 */
package fr.seldatra.fentreprise.enums;

public enum InterfaceType {
    PRIME,
    SALARY,
    UPGRADE,
    SHOP_PERCENT,
    FIRE,
    LEAVE,
    DESTROY,
    ADD_MONEY,
    REMOVE_MONEY,
    ACCEPT_INVITATION
}
