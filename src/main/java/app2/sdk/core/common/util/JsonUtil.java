package app2.sdk.core.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonUtil {
    private JsonUtil() {
    }

    /** The path of the first file in {@code dir} whose name ends with {@code name}, else {@code def}. */
    public static String findFile(String name, String dir, String def) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(name)) {
                    return f.getAbsolutePath();
                }
            }
        }
        return def;
    }

    /** The int under {@code key} in the JSON object text {@code json}, else {@code def}. */
    public static int getInt(String json, String key, int def) {
        try {
            return new JSONObject(json).optInt(key, def);
        } catch (JSONException e) {
            return def;
        }
    }

    /** The members of a JSON object text, each value as its string. */
    public static Map<String, String> parseMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
