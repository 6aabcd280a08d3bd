/*
 * Runs posted Runnables one at a time, in post order, on a single HandlerThread that is started
 * the first time a task is posted and then shared by every caller.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BackgroundHandler {
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[0], 154);
    private static final String TAG = StringDecoder.decode(new byte[0], 83);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                // The second null check inside the lock stops two racing first callers from each
                // starting a thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
