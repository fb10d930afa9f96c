// Stand-in for TaskChain's TaskChainFactory: makes chains bound to one plug-in.
package co.aikar.taskchain;

import org.bukkit.plugin.Plugin;

public class TaskChainFactory {

    private final Plugin plugin;

    TaskChainFactory(Plugin plugin) {
        this.plugin = plugin;
    }

    public <T> TaskChain<T> newChain() {
        return new TaskChain<>(plugin);
    }
}
