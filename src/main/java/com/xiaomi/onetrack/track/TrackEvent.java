/*
 * Creates an event record from a name, category, source id and JSON text of extra data, looking up
 * its delivery type in ConfigManager2 for that event and source.
 */
package com.xiaomi.onetrack.track;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.core.EventRecord;
import app.config.remote.client.log.Logger2;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class TrackEvent extends EventRecord {
    private static final String TAG = null;

    public TrackEvent(String eventName, String category, String sourceId, String extraJson) {
        // The steps run in order inside one try block: if extraJson fails to parse, the error is
        // logged and setType is skipped, so the type stays 0 (TYPE_NORMAL) while name, source,
        // category and create time remain set.
        try {
            setEventName(eventName);
            setSourceId(sourceId);
            setCategory(category);
            setCreateTime(System.currentTimeMillis());
            setExtra(new JSONObject(extraJson));
            // The last argument, 1, is the default handed to the lookup and equals TYPE_REALTIME.
            setType(ConfigManager2.getInstance().getInt(eventName, sourceId, StringDecoder2.instance(new byte[]{}, 31), 1));
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.instance(new byte[]{}, 115), StringDecoder.timer(new byte[]{}, 47) + e.toString());
        }
    }
}
