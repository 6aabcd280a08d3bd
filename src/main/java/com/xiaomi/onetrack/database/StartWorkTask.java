package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.config.ConfigManager;

/** Refreshes the SDK-wide config when uploads restart; one refresh at a time. */
public class StartWorkTask implements Runnable {
    public final RetryHandler handler;

    public StartWorkTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            try {
                ConfigManager.refresh();
            } finally {
                RetryHandler.getStarted(handler).set(false);
            }
        }
    }
}
