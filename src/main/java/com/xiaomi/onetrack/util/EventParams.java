/*
 * Collects parameters in one JSONObject; put returns this so calls chain.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONException;
import org.json.JSONObject;

/** The host's own parameters of one event. */
public class EventParams {
    private final JSONObject params = new JSONObject();

    public EventParams put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // JSONObject rejects a null key or a non-finite number; that surfaces here unchecked.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Returns the live object, not a copy.
     */
    public JSONObject toJson() {
        return params;
    }
}
