// Stand-in for the locales library's MessageKey: a message key compared by its text.
package co.aikar.locales;

import java.util.Objects;

public final class MessageKey implements MessageKeyProvider {

    private final String key;

    private MessageKey(String key) {
        this.key = Objects.requireNonNull(key, "key");
    }

    /**
     * Makes a new key on every call, matched by exact case-sensitive text, unlike the library,
     * which caches one lower-cased key per text.
     */
    public static MessageKey of(String key) {
        return new MessageKey(key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public MessageKey getMessageKey() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageKey other && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
