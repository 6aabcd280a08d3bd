/*
 * Holds one handed-over event, set once in the constructor and read back unchanged by the getters.
 * Nothing is checked, so any of the strings may be null or empty as passed.
 */
package com.xiaomi.onetrack.api;

/** An event that another app hands over to be tracked under its own package, version and app id. */
public class EventRequest {
    private final String eventName;
    private final String packageName;
    private final String versionName;
    private final String appId;
    private final String channel;
    /**
     * Kept as given; its unit and clock are the caller's, and nothing here converts it.
     */
    private final long timestamp;

    public EventRequest(String eventName, String packageName, String versionName, String appId, String channel, long timestamp) {
        this.eventName = eventName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.appId = appId;
        this.channel = channel;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
