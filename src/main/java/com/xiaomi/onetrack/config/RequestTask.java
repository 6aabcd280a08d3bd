package com.xiaomi.onetrack.config;

/** Fetches the cloud config of one event off the calling thread. */
public class RequestTask implements Runnable {
    public final String eventName;

    public RequestTask(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void run() {
        CloudConfig.fetchConfig(eventName);
    }
}
