/*
 * Mutable holder for one queued event: its URL, name, source, source id, timestamp, row id and
 * retry count, with plain accessors and a check that the required fields are present.
 */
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
    private int rowId = 0;
    /**
     * url starts as null while the other strings start as "", so a fresh record fails isValid
     * until a non-empty URL is set.
     */
    private String url;
    private long timestamp = 0;
    private String eventName = "";
    private String source = "";
    private String sourceId = "";
    private int retryCount = 0;

    public String getSourceId() {
        return this.sourceId;
    }

    public int getRowId() {
        return this.rowId;
    }

    public String getUrl() {
        return this.url;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getSource() {
        return this.source;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * The record is valid only when url, eventName and source are all non-empty. TextUtils.isEmpty
     * counts null as empty, and sourceId, timestamp, rowId and retryCount are not checked.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.source);
        } catch (Exception e) {
            // Any exception is reported as invalid instead of being passed to the caller.
            Logger2.info(StringDecoder.decode(new byte[0], 182), StringDecoder2.decode(new byte[0], 183) + e.getMessage());
            return false;
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
