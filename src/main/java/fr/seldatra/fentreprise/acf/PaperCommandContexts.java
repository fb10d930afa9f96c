/*
 * Paper-specific contexts type that adds nothing beyond passing its manager to the Bukkit base.
 */
package fr.seldatra.fentreprise.acf;

@SuppressWarnings({"javadoc"})
public class PaperCommandContexts extends BukkitCommandContexts {

    public PaperCommandContexts(PaperCommandManager manager) {
        super(manager);
    }

}
