package com.xiaomi.onetrack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Waiting for worker threads in tests. */
public final class Waits {
    private Waits() {
    }

    /** Runs an empty task through the poster and waits for it: what was posted before has run. */
    public static void drain(Consumer<Runnable> poster) throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        poster.accept(marker);
        marker.get();
    }

    /** Waits up to 10 s for a log line that the predicate takes. */
    public static ShadowLog.LogItem log(Predicate<ShadowLog.LogItem> match) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (match.test(item)) {
                    return item;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper for up to 5 s until the condition holds, and asserts that it does. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
