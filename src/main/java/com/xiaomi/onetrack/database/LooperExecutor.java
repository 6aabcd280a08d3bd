/*
 * Uses the same lazily started single-thread handler pattern as BackgroundExecutor, without
 * logging. The handler and thread are its own, so tasks posted here are not ordered relative to
 * BackgroundExecutor's.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.StringDecoder2;

public class LooperExecutor {
    private static final String tag = StringDecoder2.decode(new byte[]{}, 85);
    private static String threadName = StringDecoder2.decode(new byte[]{}, 126);
    private static Handler handler;

    /**
     * This is private, so the thread only ever starts through post.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (LooperExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        ensureHandler();
        handler.post(task);
    }
}
