package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventRecord {
    private static final String TAG = null;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    private int id = 0;
    private String name;
    private long timestamp = 0;
    private String payload = "";
    private String source = "";
    private String eventId = "";
    private int retryCount = 0;

    public String getEventId() {
        return this.eventId;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getSource() {
        return this.source;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.payload) && !TextUtils.isEmpty(this.source);
        } catch (Exception e) {
            Logger2.info(StringDecoder.decode(new byte[0], 182), StringDecoder2.decode(new byte[0], 183) + e.getMessage());
            return false;
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
