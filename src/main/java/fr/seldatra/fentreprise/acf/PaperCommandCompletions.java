/*
 * Paper-specific completions type that only forwards its manager to the Bukkit completions base
 * class.
 */
package fr.seldatra.fentreprise.acf;

@SuppressWarnings("javadoc")
public class PaperCommandCompletions extends BukkitCommandCompletions {

    public PaperCommandCompletions(PaperCommandManager manager) {
        super(manager);
    }
}
