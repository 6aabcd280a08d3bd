/*
 * Builds a batch of per-entry records from one JSON string. The constructor stores the name,
 * source id, category and current time, keeps the parsed root as extra, and looks up a type from
 * ConfigManager2. It then creates one EventRecord for each non-empty string in the array under
 * EventKeys.KEY_NAMES inside a nested object, and removes that array once the records exist. Parse
 * errors are logged rather than thrown.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import app.config.remote.client.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * The parent is core.EventRecord, while the records in getEvents are model.EventRecord from this
 * package.
 */
public class EventBatch extends com.xiaomi.onetrack.core.EventRecord {
    private static final String TAG = null;
    private List<EventRecord> events = null;

    public EventBatch(String eventName, String category, String sourceId, String json) {
        try {
            setEventName(eventName);
            setSourceId(sourceId);
            setCategory(category);
            setCreateTime(System.currentTimeMillis());
            JSONObject root = new JSONObject(json);
            // getJSONObject throws if the key is missing, which skips setExtra, setType and
            // parsing, so events stays null.
            JSONObject body = root.getJSONObject(StringDecoder2.decode(new byte[0], 1));
            setExtra(root);
            setType(ConfigManager2.getInstance().getInt(eventName, sourceId, StringDecoder.decode(new byte[0], 35), 0));
            parseEvents(body);
            // This runs after parseEvents has copied the entries, so removing the key does not
            // lose them.
            removeInternalField(body);
        } catch (Exception e) {
            Logger2.warn(StringDecoder2.decode(new byte[0], 145), StringDecoder2.decode(new byte[0], 167) + e.toString());
        }
    }

    private void removeInternalField(JSONObject object) {
        if (object == null) {
            return;
        }
        if (object.has(EventKeys.KEY_NAMES)) {
            object.remove(EventKeys.KEY_NAMES);
        }
    }

    /**
     * The result is null unless parseEvents found a non-empty array, and it is an empty list if
     * every entry in that array was empty.
     */
    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            JSONArray array = object.optJSONArray(EventKeys.KEY_NAMES);
            if (array != null && array.length() > 0) {
                ArrayList<EventRecord> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String value = array.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        // Some entries get a random UUID appended
                        if (value.contains(StringDecoder.decode(new byte[0], 49)) && !value.contains(StringDecoder2.decode(new byte[0], 189))) {
                            if (value.contains(StringDecoder.decode(new byte[0], 141))) {
                                value = value + StringDecoder2.decode(new byte[0], 246) + UUID.randomUUID().toString();
                            } else {
                                value = value + StringDecoder2.decode(new byte[0], 49) + UUID.randomUUID().toString();
                            }
                        }
                        // Each record copies the batch's metadata: the category becomes the source
                        // and the create time becomes the timestamp.
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setEventName(getEventName());
                        eventRecord.setSourceId(getSourceId());
                        eventRecord.setTimestamp(getCreateTime());
                        eventRecord.setSource(getCategory());
                        eventRecord.setUrl(value);
                        list.add(eventRecord);
                    }
                }
                // events is assigned only here, so a missing or empty array leaves its earlier
                // value unchanged.
                this.events = list;
            }
        } catch (Throwable t) {
            // Throwable is caught, so even errors during parsing are only logged at info level.
            Logger2.info(StringDecoder.decode(new byte[0], 101), StringDecoder.decode(new byte[0], 52) + t.getMessage());
        }
    }
}
