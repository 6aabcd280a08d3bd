/*
 * Walks a JSON array of named entries held in the given config object and, for each entry whose
 * remote priority is positive, higher than the priority ConfigManager2 reports for that name,
 * allowed by CloudConfig.shouldRequest and not yet marked in CloudConfig's status map, posts a
 * message carrying the name to CloudConfig's handler after a random delay. The status map entry is
 * set to true right after posting, so later runs skip that name while the entry stays true. Null
 * entries and entries with an empty name are skipped.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import app.config.remote.client.log.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public final class ConfigItemRunnable implements Runnable {
    /**
     * Root object read once per run; only its array under the decoded key is used, and a missing
     * array makes run do nothing.
     */
    public final JSONObject config;

    public ConfigItemRunnable(JSONObject config) {
        super();
        this.config = config;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger2.debug(StringDecoder.timer(new byte[]{}, 81), StringDecoder.timer(new byte[]{}, 200));
        JSONArray args = this.config.optJSONArray(AltStringDecoder.instance(new byte[]{}, 247));
        if (args != null) {
            for (int i = 0; i < args.length(); i++) {
                JSONObject config = args.optJSONObject(i);
                String name = config == null ? "" : config.optString(StringDecoder.timer(new byte[]{}, 224));
                Logger2.debug(StringDecoder.timer(new byte[]{}, 206), AltStringDecoder.instance(new byte[]{}, 92) + name);
                if (!TextUtils.isEmpty(name)) {
                    // optInt yields 0 when the key is missing, and 0 never passes the priority > 0
                    // test below.
                    int priority = config == null ? 0 : config.optInt(StringDecoder.timer(new byte[]{}, 118));
                    int localPriority = ConfigManager2.getInstance().getPriority(name);
                    boolean canStart = CloudConfig.shouldRequest(name);
                    // A name absent from the status map counts as not scheduled.
                    boolean scheduled = CloudConfig.getStatusMap().containsKey(name) ? CloudConfig.getStatusMap().get(name) : false;
                    Logger2.debug(AltStringDecoder.instance(new byte[]{}, 38), StringDecoder.timer(new byte[]{}, 239) + localPriority + AltStringDecoder.instance(new byte[]{}, 78) + priority + StringDecoder.timer(new byte[]{}, 167) + canStart + AltStringDecoder.instance(new byte[]{}, 36) + scheduled);
                    // Strictly greater is required: remote 3 over local 2 posts a message, while
                    // remote 2 over local 2 is skipped.
                    if (priority > 0 && priority > localPriority && canStart && !scheduled) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = name;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.debug(AltStringDecoder.instance(new byte[]{}, 16), AltStringDecoder.instance(new byte[]{}, 110) + delay + StringDecoder.timer(new byte[]{}, 153));
                        // Math.random is below 1, so the delay runs from 0 up to but never
                        // reaching 1,800,000.
                        CloudConfig.getHandler().sendMessageDelayed(message, delay);
                        CloudConfig.getStatusMap().put(name, true);
                    }
                }
            }
        }
    }
}
