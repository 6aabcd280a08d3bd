package app.config.remote.client.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work ({@link BackgroundTask} or any Runnable) on a shared pool of worker threads. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
