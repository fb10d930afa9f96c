package fr.seldatra.fentreprise.utils;

import org.bukkit.ChatColor;

/**
 * Text formatting shared by the screens and the chat.
 */
public class FormatUtil {

    /**
     * Translates the '&' colour codes of the text, for example "&aOui".
     */
    public static String format(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * A flag as a coloured yes or no.
     */
    public static String format(boolean value) {
        return value ? format("&aOui") : format("&cNon");
    }
}
