// Stand-in for the command framework's Locales: the message table that sendInfo and descriptions read.
package fr.seldatra.fentreprise.acf;

import co.aikar.locales.MessageKey;
import co.aikar.locales.MessageKeyProvider;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table for every locale: the messages added last win. The locale given is recorded.
 */
public class Locales {

    private final Map<MessageKey, String> messages = new ConcurrentHashMap<>();
    private volatile Locale defaultLocale = Locale.ENGLISH;

    public void addMessages(Locale locale, Map<? extends MessageKeyProvider, String> messages) {
        this.defaultLocale = locale;
        messages.forEach((key, message) -> this.messages.put(key.getMessageKey(), message));
    }

    /** The message stored under the key, or null. */
    public String getMessage(MessageKeyProvider key) {
        return messages.get(key.getMessageKey());
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }
}
