package com.xiaomi.onetrack.database;

/** Appends one entry to the log journal off the calling thread. */
public class LogWriteTask implements Runnable {
    public final String channel;
    public final String data;

    public LogWriteTask(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    @Override
    public void run() {
        FileLogCache.log(channel, data);
    }
}
