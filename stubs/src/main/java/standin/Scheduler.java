// Stand-in for the server's task scheduler (org.bukkit.scheduler.BukkitScheduler): a main-thread queue, a cached pool, repeating tasks by tick.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

final class Scheduler implements BukkitScheduler {
    private static final long SETTLE_LIMIT_MS = 120_000;

    private final StandInServer server;
    private final Object monitor = new Object();
    private final ConcurrentLinkedQueue<Task> syncQueue = new ConcurrentLinkedQueue<>();
    private final Map<Integer, Task> repeating = new ConcurrentHashMap<>();
    private final AtomicInteger asyncRunning = new AtomicInteger();
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger threads = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "StandIn async #" + threads.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    Scheduler(StandInServer server) {
        this.server = server;
    }

    final class Task implements BukkitTask {
        private final int id = ids.incrementAndGet();
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "Plugin " + owner.getName() + " generated an exception while executing task " + id, t);
            }
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(@NotNull Plugin plugin, @NotNull Runnable task, long delay, long period) {
        // Neither this nor the other schedule methods check that the plugin is enabled, whereas
        // Bukkit throws IllegalPluginAccessException for a disabled plugin.
        Task t = new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period));
        // Stays until shutdown, since this stub has no cancelTask, unlike Bukkit's scheduler.
        repeating.put(t.id, t);
        return t.id;
    }

    @Override
    public @NotNull BukkitTask runTask(@NotNull Plugin plugin, @NotNull Runnable task) {
        Task t = new Task(plugin, task, 0, 0);
        synchronized (monitor) {
            // Runs at the next settle or tick, which need not advance the tick count, whereas
            // Bukkit runs it on the next server tick.
            syncQueue.add(t);
            monitor.notifyAll();
        }
        return t;
    }

    @Override
    public @NotNull BukkitTask runTaskAsynchronously(@NotNull Plugin plugin, @NotNull Runnable task) {
        Task t = new Task(plugin, task, 0, 0);
        asyncRunning.incrementAndGet();
        pool.execute(() -> {
            try {
                t.run();
            } finally {
                synchronized (monitor) {
                    asyncRunning.decrementAndGet();
                    monitor.notifyAll();
                }
            }
        });
        return t;
    }

    /** Runs what waits for the main thread, including what those tasks queue in turn. */
    private void runSyncQueue() {
        Task t;
        while ((t = syncQueue.poll()) != null) {
            t.run();
        }
    }

    /** Runs pending sync work and waits for async work, over and over, until none is left. */
    void settle() {
        server.checkMainThread("settle");
        long deadline = System.currentTimeMillis() + SETTLE_LIMIT_MS;
        while (true) {
            runSyncQueue();
            synchronized (monitor) {
                while (syncQueue.isEmpty() && asyncRunning.get() > 0) {
                    if (System.currentTimeMillis() > deadline) {
                        server.getLogger().severe("settle: async tasks still running after " + SETTLE_LIMIT_MS + " ms");
                        return;
                    }
                    try {
                        monitor.wait(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                if (syncQueue.isEmpty()) {
                    return;
                }
            }
        }
    }

    /** n ticks pass: each runs the repeating tasks due then; a tick that ran any settles before the next. */
    void tick(long n) {
        server.checkMainThread("tick");
        for (long i = 0; i < n; i++) {
            currentTick++;
            List<Task> due = new ArrayList<>();
            for (Task t : repeating.values()) {
                if (t.nextRun <= currentTick) {
                    due.add(t);
                }
            }
            due.sort((a, b) -> Integer.compare(a.id, b.id));
            for (Task t : due) {
                t.nextRun += t.period;
                t.run();
            }
            if (due.isEmpty()) {
                runSyncQueue();
            } else {
                // Bukkit never waits for async tasks between ticks, while here a tick that ran
                // tasks settles them first.
                settle();
            }
        }
        settle();
    }

    /** Runs the pool's work on the pool and waits for it (the async chat event). */
    void runOnPoolAndWait(Runnable runnable) {
        try {
            pool.submit(runnable).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.util.concurrent.ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    void shutdown() {
        repeating.clear();
        syncQueue.clear();
        pool.shutdown();
        try {
            if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
                pool.shutdownNow();
            }
        } catch (InterruptedException e) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
