/*
 * Holds one record read back from the config database: a key, a numeric value, optional JSON
 * params, a type and a timestamp, with toString joining them into one line.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DataRecord {
    public String key;
    public long value;
    /**
     * Stays null when the stored params text is empty, because QueryTask parses only non-empty
     * text.
     */
    public JSONObject params;
    public String type;
    public long timestamp;

    @Override
    public String toString() {
        return StringDecoder2.instance(new byte[]{}, 177) + key + '\'' + StringDecoder2.instance(new byte[]{}, 137) + value + StringDecoder.timer(new byte[]{}, 118) + timestamp + StringDecoder2.instance(new byte[]{}, 116) + type + '\'' + StringDecoder2.instance(new byte[]{}, 225) + params + '\'' + '}';
    }
}
