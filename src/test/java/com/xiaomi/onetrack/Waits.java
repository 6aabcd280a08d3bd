package com.xiaomi.onetrack;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Waiting for the library's worker threads in tests. */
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
}
