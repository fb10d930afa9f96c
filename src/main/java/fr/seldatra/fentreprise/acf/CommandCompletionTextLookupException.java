/*
 * Checked throwable type with no fields or custom constructors, so it carries no message of its
 * own.
 */
package fr.seldatra.fentreprise.acf;

class CommandCompletionTextLookupException extends Throwable {
}
