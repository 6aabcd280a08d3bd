package com.xiaomi.onetrack.config;

/** Fetches the cloud config of an event that an upload response named, then lets it be scheduled again. */
public class ParseTask implements Runnable {
    public final CloudConfig.ConfigHandler handler;
    public final String eventName;

    public ParseTask(CloudConfig.ConfigHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        try {
            CloudConfig.fetchConfig(eventName);
        } finally {
            CloudConfig.getStatusMap().remove(eventName);
        }
    }
}
