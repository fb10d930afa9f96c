// Stand-in for the command framework's BukkitCommandCompletions: tab completions (none are offered here).
package fr.seldatra.fentreprise.acf;

public class BukkitCommandCompletions {

    protected final PaperCommandManager manager;

    public BukkitCommandCompletions(PaperCommandManager manager) {
        this.manager = manager;
    }
}
