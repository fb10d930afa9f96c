/*
 * Registers a context resolver that turns one command argument into a NamespacedKey, taking the
 * namespace from the argument, from a namespace flag, or falling back to minecraft.
 */
package fr.seldatra.fentreprise.acf;

import org.bukkit.NamespacedKey;

class BukkitCommandContexts_1_12 {
  static void register(BukkitCommandContexts contexts) {
    // NamespacedKey
    contexts.registerContext(NamespacedKey.class, c -> {
        String arg = c.popFirstArg();
        // The limit of 2 splits only at the first COLON match, so any later matches stay inside
        // the key part.
        String[] split = ACFPatterns.COLON.split(arg, 2);
        if (split.length == 1) {
          // With no separator in the argument, a namespace flag takes precedence; without the
          // flag, the key goes under the minecraft namespace.
          String namespace = c.getFlagValue("namespace", (String) null);
          if (namespace == null) {
            return NamespacedKey.minecraft(split[0]);
          } else {
            return new NamespacedKey(namespace, split[0]);
          }
        } else {
          return new NamespacedKey(split[0], split[1]);
        }
      }
    );
  }
}
