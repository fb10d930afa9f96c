// Stand-in for TaskChain's BukkitTaskChainFactory: a factory whose chains run on the Bukkit scheduler.
package co.aikar.taskchain;

import org.bukkit.plugin.Plugin;

public final class BukkitTaskChainFactory {

    private BukkitTaskChainFactory() {
    }

    public static TaskChainFactory create(Plugin plugin) {
        return new TaskChainFactory(plugin);
    }
}
