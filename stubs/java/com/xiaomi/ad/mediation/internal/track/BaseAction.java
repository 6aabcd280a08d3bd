package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mediation ad SDK's tracking action (the SDK is an outside ad service): the
 * content is what the action was built from, and the app's package.
 */
public class BaseAction {
    public JSONObject mContent;

    BaseAction(JSONObject content) {
        mContent = content;
    }

    public static class Builder {
        private final JSONObject content = new JSONObject();

        public Builder(Context context) {
            put("package", context.getPackageName());
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder tagId(String tagId) {
            return put("tagId", tagId);
        }

        public Builder triggerId(String triggerId) {
            return put("triggerId", triggerId);
        }

        public BaseAction build() {
            return new BaseAction(content);
        }

        private Builder put(String name, String value) {
            try {
                content.put(name, value);
            } catch (JSONException ignored) {
            }
            return this;
        }
    }
}
