package com.xiaomi.onetrack.config;

/** Refreshes the SDK-wide config when it is due. */
public class UpdateTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refresh();
    }
}
