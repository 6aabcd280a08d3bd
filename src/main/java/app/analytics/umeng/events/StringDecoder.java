package app.analytics.umeng.events;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cellinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.cache.core.core.util.AdPosition;
import app.sdk.core.common.util.AdInfo;
import app2.sdk.core.lib.analytics.AnalyticsSdk;
import app.config.remote.client.log.Logger2;
import app.strings.StringDecoder2;
import app.strings.TextDecoder;

/**
 * Umeng analytics SDK wrapper.
 *
 * Handles initialization, page tracking, and event reporting
 * through the Umeng MobClick SDK.
 */
public class StringDecoder {
    public static final String TAG = StringDecoder2.instance(new byte[]{}, 9);
    private static boolean initialized = false;
    private static long startTime;
    private static String wifiSsid = "";

    /**
     * Build the parameter map sent with an event.
     *
     * Includes the device values from DeviceInfo,
     * plus any additional params provided by the caller.
     *
     * @param extraParams optional extra parameters (may be null)
     * @return populated parameter map
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.instance(new byte[]{}, 232), DeviceInfo.getHashKey());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedSerial())) {
            params.put(StringDecoder2.instance(new byte[]{}, 130), DeviceInfo.getCachedSerial());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredLabel())) {
            params.put(StringDecoder2.instance(new byte[]{}, 87), DeviceInfo.getStoredLabel());
        }
        params.put(TextDecoder.decode(new byte[]{}, 95), DeviceInfo.getAppIdentity());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    /**
     * Build the base parameter map used by all event-related methods.
     *
     * Includes the device values from DeviceInfo,
     * plus optional extra parameters.
     *
     * @param extraParams optional extra parameters (may be null)
     * @return populated parameter map
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.instance(new byte[]{}, 208), DeviceInfo.getHashKey());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedSerial())) {
            params.put(TextDecoder.decode(new byte[]{}, 97), DeviceInfo.getCachedSerial());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredLabel())) {
            params.put(StringDecoder2.instance(new byte[]{}, 5), DeviceInfo.getStoredLabel());
        }
        params.put(StringDecoder2.instance(new byte[]{}, 173), DeviceInfo.getAppIdentity());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    /**
     * Report an event with an explicit duration.
     *
     * Logs the event name, builds the params with the given duration
     * and sends the event.
     *
     * @param sessionName name of the session event
     * @param durationSec duration in seconds (0 to compute it)
     */
    public static void reportEventWithDuration(String sessionName, int durationSec) {
        Log.i(StringDecoder2.instance(new byte[]{}, 42), TextDecoder.decode(new byte[]{}, 166) + sessionName);
        HashMap<String, Object> params = buildParams(sessionName, durationSec);
        sendEvent(sessionName, params);
    }

    /**
     * Report a custom event with optional metadata.
     *
     * Builds base params then merges in additional metadata.
     *
     * @param eventName name of the event
     * @param metaData  optional metadata map (may be null)
     */
    public static void reportEvent(String eventName, Map<String, Object> metaData) {
        HashMap<String, Object> params = buildParams(eventName, 0);
        if (metaData != null) {
            params.putAll(metaData);
        }
        sendEvent(eventName, params);
    }

    /**
     * Report a page event; one particular page name also refreshes the cached SSID.
     *
     * @param pageName page identifier string
     */
    public static void onPageEvent(String pageName) {
        if (StringDecoder2.instance(new byte[]{}, 163).equals(pageName)) {
            wifiSsid = DeviceInfo.getWifiSsid();
        }
        HashMap<String, Object> params = buildParams(pageName, 0);
        sendEvent(pageName, params);
    }

    /**
     * Build parameter map with event duration calculation.
     * Durations above 40 are capped at 40.
     */
    private static HashMap<String, Object> buildParams(String eventName, int durationSec) {
        HashMap<String, Object> params = buildBaseParams(null);
        int sessionOffset = (int) (System.currentTimeMillis() - startTime);
        if (sessionOffset < 0) {
            sessionOffset = 0;
        }
        params.put(TextDecoder.decode(new byte[]{}, 107), Integer.valueOf(sessionOffset));
        int duration = durationSec;
        if (duration == 0) {
            duration = (int) (System.currentTimeMillis() - AnalyticsSdk.getStartTime()) / 1000;
        }
        if (duration > 40) {
            params.put(TextDecoder.decode(new byte[]{}, 50), 40);
            params.put(TextDecoder.decode(new byte[]{}, 95), "" + 40);
            params.put(TextDecoder.decode(new byte[]{}, 206), StringDecoder2.instance(new byte[]{}, 150));
        } else {
            params.put(StringDecoder2.instance(new byte[]{}, 101), Integer.valueOf(duration));
            params.put(StringDecoder2.instance(new byte[]{}, 149), "" + duration);
        }
        return params;
    }

    /**
     * Initialize the Umeng analytics SDK.
     *
     * Sets the start timestamp, initializes UMGameAgent and
     * configures the MobClick SDK.
     * Safe to call multiple times; subsequent calls are no-ops.
     *
     * @param context application context
     */
    public static void initSdk(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();

        UMGameAgent.init(context);

        String appKey = AdInfo.getMetaData(context, StringDecoder2.instance(new byte[]{}, 105));
        String channel = AdInfo.getMetaData(context, StringDecoder2.instance(new byte[]{}, 103));
        String deviceId = DeviceInfo.getDeviceId();

        Logger2.log(TextDecoder.decode(new byte[]{}, 8), TextDecoder.decode(new byte[]{}, 189) + deviceId);

        UMConfigure.init(context, appKey, deviceId, 1, channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * Send an event to the Umeng analytics backend.
     *
     * If params are provided, uses onEventObject with the params merged
     * into the event parameter map; otherwise uses the simple onEvent variant.
     *
     * @param eventName name of the event
     * @param params    optional parameter map (may be null)
     */
    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(StringDecoder2.instance(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 22) + eventName + StringDecoder2.instance(new byte[]{}, 119) + params);
        Context context = AdPosition.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }
}
