// Stand-in for the command framework's BaseCommand: the base of an annotated command class.
package fr.seldatra.fentreprise.acf;

/**
 * Carries nothing itself: PaperCommandManager.registerCommand reads the subclass's annotations.
 */
public abstract class BaseCommand {
}
