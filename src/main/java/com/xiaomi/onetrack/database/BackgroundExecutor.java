/*
 * Runs submitted tasks on one lazily created background thread that has its own looper. Each post
 * logs the calling thread's id, creates the thread on first use, then queues the task on the
 * shared handler, so tasks run one at a time in the order they were posted.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BackgroundExecutor {
    private static final String tag = StringDecoder.decode(new byte[]{}, 91);
    private static String threadName = StringDecoder.decode(new byte[]{}, 35);
    private static Handler handler;

    /**
     * The outer null check skips locking once the handler exists, and the second check under the
     * class lock keeps racing first callers from starting a second thread.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 229),
                            StringDecoder2.decode(new byte[]{}, 49) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // getLooper waits until the started thread has prepared its looper, which is
                    // why start comes first.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {
        Log.d(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 4) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(task);
    }
}
