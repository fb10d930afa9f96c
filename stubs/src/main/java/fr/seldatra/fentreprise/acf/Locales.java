// Stand-in for the command framework's Locales: the message table that sendInfo and descriptions read.
package fr.seldatra.fentreprise.acf;

import co.aikar.locales.MessageKey;
import co.aikar.locales.MessageKeyProvider;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table for every locale: the messages added last win. The locale given is ignored.
 */
public class Locales {

    private final Map<MessageKey, String> messages = new ConcurrentHashMap<>();

    public void addMessages(Locale locale, Map<? extends MessageKeyProvider, String> messages) {
        messages.forEach((key, message) -> this.messages.put(key.getMessageKey(), message));
    }

    /** The message stored under the key, or null. */
    public String getMessage(MessageKeyProvider key) {
        return messages.get(key.getMessageKey());
    }
}
