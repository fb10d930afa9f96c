/*
 * Tells whether an enterprise is being created or modified.
 */
package fr.seldatra.fentreprise.enums;

public enum ModifyType {
    CREATE,
    MODIFY
}
