// Stand-in for TaskChain's TaskChain: steps run in order on the scheduler, each fed the previous result.
package co.aikar.taskchain;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Steps are only collected until execute(). Async steps go through runTaskAsynchronously, sync
 * steps through runTask; a step is scheduled once the one before it has returned. An exception is
 * logged through the plug-in's logger and ends the chain.
 */
public class TaskChain<T> {

    private record Step(boolean async, Function<Object, Object> task) {
    }

    private final Plugin plugin;
    private final List<Step> steps = new ArrayList<>();

    TaskChain(Plugin plugin) {
        this.plugin = plugin;
    }

    public <R> TaskChain<R> asyncFirst(Supplier<R> task) {
        return add(true, input -> task.get());
    }

    public <R> TaskChain<R> async(Function<? super T, R> task) {
        return add(true, task);
    }

    public <R> TaskChain<R> sync(Function<? super T, R> task) {
        return add(false, task);
    }

    public void execute() {
        run(0, null);
    }

    @SuppressWarnings("unchecked")
    private <R> TaskChain<R> add(boolean async, Function<?, ?> task) {
        synchronized (this) {
            steps.add(new Step(async, (Function<Object, Object>) task));
        }
        return (TaskChain<R>) (TaskChain<?>) this;
    }

    private void run(int index, Object input) {
        if (index >= steps.size()) {
            return;
        }
        Step step = steps.get(index);
        Runnable runnable = () -> {
            Object output;
            try {
                output = step.task().apply(input);
            } catch (Throwable t) {
                plugin.getLogger().log(Level.SEVERE, "TaskChain step " + (index + 1) + " failed; the chain ends", t);
                return;
            }
            run(index + 1, output);
        };
        if (step.async()) {
            Bukkit.getScheduler().runTaskAsynchronously(plugin, runnable);
        } else {
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }
}
