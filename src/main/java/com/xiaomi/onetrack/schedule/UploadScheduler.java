/*
 * Runs event uploads on one background thread through a lazily created singleton that owns a
 * HandlerThread and a TaskHandler bound to its looper. requestUpload queues message 0 after a
 * delay from OneTrackConfig, and message 0 calls UploadTask.upload on that thread. Message 10
 * first checks connectivity and, when connected, queues message 0 one second later. The
 * constructor also registers a broadcast receiver that holds this scheduler.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.net.NetworkUtils;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 上传任务调度器
 */
public class UploadScheduler {
    private static final String tag = null;
    /**
     * Any other what, including 0, goes straight to the upload in handleMessage.
     */
    static final int MSG_UPLOAD = 10;

    private TaskHandler handler;
    private static volatile UploadScheduler instance;
    private BroadcastReceiver receiver = new UploadReceiver(this);

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 155));
        // The thread is started before getLooper, because a HandlerThread that is not running
        // gives no looper for the handler.
        handlerThread.start();
        handler = new TaskHandler(handlerThread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    public static TaskHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        // If message 0 is already pending, scheduleMessage queues nothing, so repeated requests
        // collapse into one upload.
        handler.scheduleMessage(0);
    }

    public static UploadScheduler getInstance() {
        // Double-checked locking on a volatile field means only one thread, handler and receiver
        // are created, even under concurrent first calls.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    public static final class TaskHandler extends Handler {

        public TaskHandler(Looper looper) {
            super(looper);
        }

        public void scheduleMessage(int message) {
            // A pending message with the same code keeps its earlier timing; this call only logs.
            if (!hasMessages(message)) {
                long delay = OneTrackConfig.getDelay(message);
                Logger2.log(StringDecoder.decode(new byte[]{}, 144),
                        StringDecoder.decode(new byte[]{}, 236) + message + StringDecoder.decode(new byte[]{}, 236) + delay);
                sendDelayed(message, delay);
            } else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 76) + message);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 8) + msg.what);
            // With message 10 and the network up, sendDelayed(0, 1000) makes the upload run one
            // second later; with no network, nothing is queued.
            if (msg.what == MSG_UPLOAD) {
                boolean canUpload = NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 191) + canUpload);
                if (canUpload) {
                    sendDelayed(0, 1000);
                }
            } else {
                // The upload runs on this handler's thread, so uploads run one at a time.
                UploadTask.upload();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int message, long delay) {
            // Removing first leaves at most one pending message with this code, so the new delay
            // replaces any older one.
            removeMessages(message);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 90),
                    StringDecoder.decode(new byte[]{}, 120) + message + StringDecoder.decode(new byte[]{}, 64) + delay);
            sendEmptyMessageDelayed(message, delay);
        }
    }

    private void registerReceiver(Context context) {
        // Without a context, no receiver is registered, but queued messages still work.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(
                    StringDecoder.decode(new byte[]{}, 178));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 105) + e);
        }
    }
}
