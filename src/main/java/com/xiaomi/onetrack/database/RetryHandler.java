/*
 * Uploads stored events on this handler's looper, with a backoff retry when an upload fails. Each
 * message code other than 1000 is passed to UploadManager.uploadEvents as the upload type. A
 * failed upload queues a single message 1000, which retries type 2 with a growing delay. While
 * that message is pending, schedule() drops new requests. The constructor registers a
 * RetryReceiver whose callbacks run on this handler. waitDelay is shared between the failure path
 * and the retry path and is reset to 10000 on success.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.core.AppContext;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    private static final int SHORT_DELAY = 5000;
    private static final int LONG_DELAY = 15000;
    private static final int MAX_DELAY = 1200000;

    /**
     * Message code reserved for the backoff retry; handleMessage routes it to handleWaitMessage,
     * so no upload type may use 1000.
     */
    private final int waitMessage = 1000;
    private final int defaultWaitDelay = 10000;
    private final int maxWaitDelay = 1200000;

    private int waitDelay = defaultWaitDelay;
    private AtomicBoolean started = new AtomicBoolean(false);

    private BroadcastReceiver receiver = new RetryReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        // Passing this handler as the scheduler makes the receiver's onReceive run on this
        // handler's looper, not the main thread.
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getStarted(RetryHandler handler) {
        return handler.started;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // When any check fails, the message is only logged: nothing is uploaded and no retry is
        // queued, so the chain for this code stops until something schedules it again.
        if (!OneTrackConfig.hasValidIds() || !OneTrackConfig.isSupported() || OneTrackConfig.isStoreEmpty()) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 59) + OneTrackConfig.hasValidIds() + StringDecoder.decode(new byte[]{}, 255) + OneTrackConfig.isSupported() + StringDecoder2.decode(new byte[]{}, 241) + OneTrackConfig.isStoreEmpty());
        } else if (message.what == waitMessage) {
            handleWaitMessage();
        } else {
            boolean uploadEvents = UploadManager.getInstance().uploadEvents(message.what);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 131) + uploadEvents + StringDecoder2.decode(new byte[]{}, 47) + message.what);
            if (!uploadEvents) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 249));
                // At most one backoff message is pending at a time; the first retry waits the
                // current waitDelay, which is 10000 after a reset.
                if (!hasMessages(waitMessage)) {
                    sendEmptyMessageDelayed(waitMessage, this.waitDelay);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 170) + this.waitDelay);
                }
            }
        }
    }

    public void schedule(int what, boolean immediately) {
        // While a backoff retry is pending, requests are dropped rather than queued, so retries do
        // not compete with normal uploads.
        if (hasMessages(waitMessage)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 44) + what);
            return;
        }
        // Removing the pending message first lets the hasMessages check below pass, so the code is
        // re-sent with delay 0 instead of being skipped.
        if (immediately) {
            removeMessages(what);
        }
        // Without immediately, an already pending message keeps its original time, so repeated
        // calls cannot keep postponing it.
        if (!hasMessages(what)) {
            long delay = immediately ? 0L : OneTrackConfig.getDelay(what);
            Logger2.log(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 96) + what + StringDecoder2.decode(new byte[]{}, 10) + delay);
            scheduleMessage(what, delay);
        }
    }

    private void registerReceiver(Context context) {
        if (context != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(StringDecoder.decode(new byte[]{}, 94));
                context.registerReceiver(this.receiver, intentFilter, null, this);
            } catch (Exception e) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 245) + e);
            }
        }
    }

    private void scheduleMessage(int what, long delay) {
        // Clears any copy of this code first, so at most one message per code is queued.
        removeMessages(what);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 230) + what + StringDecoder2.decode(new byte[]{}, 19) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    // Retries the upload with a doubling delay, capped at 1200000 ms, until it succeeds.
    private void handleWaitMessage() {
        boolean uploadEvents = UploadManager.getInstance().uploadEvents(2);
        if (uploadEvents) {
            this.waitDelay = defaultWaitDelay;
            Logger2.log(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 117));
            return;
        }
        // Removed before re-sending, so only one retry message exists.
        removeMessages(waitMessage);
        int doubledDelay = this.waitDelay * 2;
        this.waitDelay = doubledDelay;
        // From 10000, the seventh straight failure gives 1280000, which is cut to 1200000; later
        // failures stay at that value.
        if (doubledDelay > maxWaitDelay) {
            this.waitDelay = maxWaitDelay;
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 245) + this.waitDelay);
        sendEmptyMessageDelayed(waitMessage, this.waitDelay);
    }

    public void startWork() {
        // The start task runs on BackgroundExecutor, not on this handler's looper.
        BackgroundExecutor.post(new StartWorkTask(this));
    }
}
