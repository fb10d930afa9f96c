/*
 * Lists the enterprise changes that carry a configurable modification cost.
 */
package fr.seldatra.fentreprise.enums;

public enum ModificationCost {
    NAME,
    TAG
}
