package com.xiaomi.onetrack.api;

/** Takes back the entries of the log journal when they are replayed. */
public interface LogCallback {
    void onLog(String channel, String data);
}
