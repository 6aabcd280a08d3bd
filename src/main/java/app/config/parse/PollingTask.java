/*
 * Runnable meant for repeated scheduling. It counts and logs each run and cancels itself once
 * forceStop is set or the count reaches 50. Cancelling notifies the listener and then cancels the
 * stored Future. So setFuture must receive the scheduled task's handle, or the schedule keeps
 * running.
 */
package app.config.parse;

import java.util.concurrent.Future;

import app.config.remote.client.log.Logger2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PollingTask implements Runnable {

    public boolean forceStop;
    public String tag = StringDecoder.decode(new byte[]{}, 26);
    public int count = 0;
    public TaskChangeListener listener;
    public Future future;

    @Override
    public void run() {
        count++;
        Logger2.log(tag, StringDecoder.decode(new byte[]{}, 71) + count + StringDecoder2.decode(new byte[]{}, 208) + forceStop);
        // The count starts at 0, so without forceStop runs 1 to 49 only log and run 50 is the
        // first to cancel.
        if (forceStop || count >= 50) {
            cancel();
        }
    }

    public void setForceStop(boolean force) {
        this.forceStop = force;
    }

    public final void cancel() {
        Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 197) + listener);
        if (listener != null) {
            listener.onTopChanged();
        }
        if (future != null) {
            // Passing true also interrupts a run already in progress.
            future.cancel(true);
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setListener(TaskChangeListener taskChangeListener) {
        this.listener = taskChangeListener;
    }
}
