// Stand-in for the command framework's ACFPatterns: shared precompiled split patterns.
package fr.seldatra.fentreprise.acf;

import java.util.regex.Pattern;

public final class ACFPatterns {

    public static final Pattern COLON = Pattern.compile(":");
    public static final Pattern PIPE = Pattern.compile("\\|");

    private ACFPatterns() {
    }
}
