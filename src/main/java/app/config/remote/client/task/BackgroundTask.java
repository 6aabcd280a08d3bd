package app.config.remote.client.task;

/** A piece of work for {@link TaskExecutor}: {@link #doWork()} runs on a worker thread. */
public abstract class BackgroundTask implements Runnable {
    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
