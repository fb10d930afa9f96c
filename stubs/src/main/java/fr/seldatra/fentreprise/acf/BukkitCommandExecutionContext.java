// Stand-in for the command framework's BukkitCommandExecutionContext: what a resolver sees of one parameter.
package fr.seldatra.fentreprise.acf;

import java.util.List;

public class BukkitCommandExecutionContext {

    private final List<String> args;

    /** args is the dispatch's list of the arguments not yet taken; popping consumes them. */
    BukkitCommandExecutionContext(List<String> args) {
        this.args = args;
    }

    /** The next argument, taken off the line; null when none is left. */
    public String popFirstArg() {
        return args.isEmpty() ? null : args.remove(0);
    }

    /** This stand-in has no flag annotation, so every flag takes the default given. */
    public String getFlagValue(String flag, String def) {
        return def;
    }
}
