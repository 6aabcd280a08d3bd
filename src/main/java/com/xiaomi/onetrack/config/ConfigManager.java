/*
 * Fetches remote configuration over HTTP, caches it through AppInfo and serves a type-to-interval
 * map built from that cache. refresh requests only when isExpired allows it, forceUpdate always
 * requests, and scheduleUpdate hands UpdateTask to BackgroundExecutor. requestConfig sends app and
 * device fields to the ServerConfig URL and passes the reply to parseConfig, which on a zero
 * status updates ServerConfig, stores the data object, empties the interval cache so getIntervals
 * rebuilds it from the stored JSON, and moves the next update time one to two days ahead.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.net.HttpRequest;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import app.config.remote.client.log.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.database.BackgroundExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class ConfigManager {
    private static final String CONST_86 = StringDecoder.timer(new byte[]{}, 86);
    private static final String CONST_98 = AltStringDecoder.instance(new byte[]{}, 98);
    /**
     * 48 h × 3,600,000 ms = 172,800,000.
     */
    private static final long TWO_DAYS_MS = 172800000;
    /**
     * Shared cache filled lazily by getIntervals and emptied by parseConfig; it holds only pairs
     * with a positive type and a positive interval.
     */
    private static ConcurrentHashMap<Integer, Integer> intervals = new ConcurrentHashMap<>();
    public static final String CONST_149 = AltStringDecoder.instance(new byte[]{}, 149);
    private static final String CONST_251 = StringDecoder.timer(new byte[]{}, 251);
    private static final String CONST_218 = AltStringDecoder.instance(new byte[]{}, 218);

    public static void scheduleUpdate() {
        BackgroundExecutor.post(new UpdateTask());
    }

    public static void refresh() {
        if (isExpired()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.timer(new byte[]{}, 78), AltStringDecoder.instance(new byte[]{}, 138));
        }
    }

    /**
     * Returns the live cache when it already has entries, otherwise parses the stored JSON into
     * it; when nothing usable is found a fresh default map is returned instead.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervals.isEmpty()) {
                return intervals;
            }
            String cached = AppInfo.getConfigJson();
            if (!TextUtils.isEmpty(cached)) {
                JSONArray items = new JSONObject(cached).optJSONArray(StringDecoder.timer(new byte[]{}, 253));
                // If the array key is absent, items is null and the NullPointerException is caught
                // below; an exception mid-loop keeps the pairs already added.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    int type = item.optInt(AltStringDecoder.instance(new byte[]{}, 12));
                    int interval = item.optInt(AltStringDecoder.instance(new byte[]{}, 110));
                    // optInt gives 0 for missing keys, so such items are dropped.
                    if (type > 0 && interval > 0) {
                        intervals.put(Integer.valueOf(type), Integer.valueOf(interval));
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(AltStringDecoder.instance(new byte[]{}, 230), StringDecoder.timer(new byte[]{}, 169) + e.toString());
        }
        // Defaults are not stored, so the next call tries the stored JSON again.
        if (intervals.isEmpty()) {
            return defaultIntervals();
        }
        return intervals;
    }

    public static void forceUpdate() {
        requestConfig();
    }

    // expired when nothing is cached, the update time has passed or lies more than two days ahead
    private static boolean isExpired() {
        // Offline reports not expired, so refresh never requests without a network; forceUpdate
        // skips this check.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(AltStringDecoder.instance(new byte[]{}, 31), StringDecoder.timer(new byte[]{}, 33));
            return false;
        } else if (TextUtils.isEmpty(AppInfo.getConfigJson())) {
            return true;
        } else {
            long nextUpdate = AppInfo.getNextUpdateTime();
            // With now at 1000, a stored time of 500 counts as expired, and so does a time three
            // days ahead.
            if (nextUpdate < System.currentTimeMillis() || nextUpdate - System.currentTimeMillis() > TWO_DAYS_MS) {
                return true;
            }
            return false;
        }
    }

    private static void requestConfig() {
        // A disabled flag stops the request before any parameter or network work.
        if (ConfigUtil.isDisabled(AltStringDecoder.instance(new byte[]{}, 237))) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            hashMap.put(AltStringDecoder.instance(new byte[]{}, 16), OaidHelper.getInstance().getOaid(context));
            hashMap.put(StringDecoder.timer(new byte[]{}, 167), ConfigUtil.getRegion());
            hashMap.put(StringDecoder.timer(new byte[]{}, 241), ConfigUtil.getAppVersion());
            String flagKey = StringDecoder.timer(new byte[]{}, 189);
            String flagValue;
            if (ConfigUtil.isInternational()) {
                flagValue = StringDecoder.timer(new byte[]{}, 226);
            } else {
                flagValue = StringDecoder.timer(new byte[]{}, 94);
            }
            hashMap.put(flagKey, flagValue);
            hashMap.put(AltStringDecoder.instance(new byte[]{}, 121), StringDecoder.timer(new byte[]{}, 122));
            hashMap.put(AltStringDecoder.instance(new byte[]{}, 214), AppContext.getAppId());
            hashMap.put(StringDecoder.timer(new byte[]{}, 166), ConfigUtil.getChannel());
            hashMap.put(StringDecoder.timer(new byte[]{}, 59), DeviceUtil.getModel());
            hashMap.put(StringDecoder.timer(new byte[]{}, 45), ConfigUtil.getLanguage());
            hashMap.put(AltStringDecoder.instance(new byte[]{}, 57), AltStringDecoder.instance(new byte[]{}, 247));
            String url = ServerConfig.getInstance().getConfigUrl();
            // Only IOException is caught below; other exceptions leave this method.
            String response = HttpRequest.post(url, hashMap, true);
            Logger2.debug(StringDecoder.timer(new byte[]{}, 128), StringDecoder.timer(new byte[]{}, 34) + url + AltStringDecoder.instance(new byte[]{}, 192) + response);
            // An empty or null reply is ignored by parseConfig.
            parseConfig(response);
        } catch (IOException e) {
            Logger2.debug(AltStringDecoder.instance(new byte[]{}, 248), StringDecoder.timer(new byte[]{}, 205) + e.toString());
        }
    }

    /**
     * A new map on each call, so callers can change it without affecting later defaults.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void parseConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(str);
            // A missing status key also reads as 0 and is treated as success; any other status
            // leaves the next update time unchanged, so isExpired keeps returning true.
            if (root.optInt(StringDecoder.timer(new byte[]{}, 138)) == 0) {
                String responseValue = root.optString(StringDecoder.timer(new byte[]{}, 201));
                JSONObject data = root.optJSONObject(AltStringDecoder.instance(new byte[]{}, 20));
                if (data != null) {
                    JSONObject serverConfig = data.optJSONObject(StringDecoder.timer(new byte[]{}, 112));
                    if (serverConfig != null) {
                        ServerConfig.getInstance().update(serverConfig);
                    }
                    AppInfo.saveConfigJson(data.toString());
                    // Cleared after saving, so the next getIntervals call parses the new JSON.
                    intervals.clear();
                    AppInfo.saveResponseValue(responseValue);
                }
                // next update between one and two days from now
                AppInfo.setNextUpdateTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger2.debug(AltStringDecoder.instance(new byte[]{}, 117), AltStringDecoder.instance(new byte[]{}, 171) + e.toString());
        }
    }
}
