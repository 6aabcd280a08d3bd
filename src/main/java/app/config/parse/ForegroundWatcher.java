package app.config.parse;

import java.util.concurrent.Future;

import game.ui.common.activity.ActivityTracker;

/**
 * The signed-in player's heartbeat, run every second: it counts the seconds the game has been on
 * top. Its schedule is kept so that it can be cancelled at the exit.
 */
public class ForegroundWatcher implements Runnable {
    public int foregroundSeconds;
    public Future pendingTask;

    @Override
    public void run() {
        if (ActivityTracker.checkTopActivity()) {
            foregroundSeconds++;
        }
    }

    public void setPendingTask(Future future) {
        pendingTask = future;
    }

    public void cancelPending(boolean mayInterrupt) {
        if (pendingTask != null) {
            pendingTask.cancel(mayInterrupt);
        }
    }
}
