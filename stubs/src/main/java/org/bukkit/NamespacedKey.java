// Stand-in for Bukkit's org.bukkit.NamespacedKey: a "namespace:key" identifier.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class NamespacedKey {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9._-]+");
    private static final Pattern KEY = Pattern.compile("[a-z0-9/._-]+");

    /**
     * Checks both parts but keeps neither; Bukkit stores them for getNamespace, getKey and equals.
     */
    public NamespacedKey(@NotNull String namespace, @NotNull String key) {
        if (!NAMESPACE.matcher(namespace).matches()) {
            throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
        }
        if (!KEY.matcher(key).matches()) {
            throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        }
    }

    public static @NotNull NamespacedKey minecraft(@NotNull String key) {
        return new NamespacedKey("minecraft", key.toLowerCase(Locale.ROOT));
    }
}
