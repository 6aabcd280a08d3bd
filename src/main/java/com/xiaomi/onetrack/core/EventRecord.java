/*
 * Holds one tracked event (name, category, source id, type, extra JSON and two time values) and
 * assembles the JSON body that describes an event along with device, app and configuration
 * details. Records are made either through Builder, whose static accessors the private constructor
 * reads, or through the no-argument constructor and setters. isValid accepts a record only when
 * its extra JSON has two required keys and its name and category are non-empty. Each buildJson
 * overload starts from a fresh JSONObject keyed by the EventKeys constants. The plain overload
 * takes app identity from the Configuration and the running app, while the EventRequest overload
 * takes timestamp, app id, channel and package details from the request.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EventParams;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.IdManager;
import app.config.remote.client.log.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventRecord {
    /**
     * Values for the type field; a record whose type is never set keeps 0, TYPE_NORMAL.
     */
    public static final int TYPE_DEFERRED = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    private static final String TAG = null;
    private long timestamp;
    private String eventName;
    private String category;
    private String sourceId;
    /**
     * Holds one of the TYPE_ constants; the no-argument constructor leaves it at 0 until setType
     * runs.
     */
    private int type;
    private JSONObject extra;
    private long createTime;

    /**
     * Field names of the event JSON, each resolved once when this class is initialised and read by
     * both buildJson overloads and their helpers.
     */
    public static class EventKeys {
        public static String KEY_APP_ID = StringDecoder.timer(new byte[]{}, 143);
        public static String KEY_INSTANCE_HASH = StringDecoder2.instance(new byte[]{}, 106);
        public static String KEY_CHANNEL = StringDecoder2.instance(new byte[]{}, 127);
        public static String KEY_NET_TYPE = StringDecoder.timer(new byte[]{}, 95);
        public static String KEY_ALTERNATE_ID = StringDecoder2.instance(new byte[]{}, 157);
        public static String KEY_DEBUG = StringDecoder.timer(new byte[]{}, 107);
        public static String KEY_DEVICE_ID = StringDecoder2.instance(new byte[]{}, 12);
        public static String KEY_DEVICE_STATE = StringDecoder.timer(new byte[]{}, 209);
        public static String KEY_EVENT_NAME = StringDecoder.timer(new byte[]{}, 122);
        public static String KEY_EXTRA_PARAMS = StringDecoder2.instance(new byte[]{}, 197);
        public static String KEY_SECONDARY_ID = StringDecoder.timer(new byte[]{}, 63);
        public static String KEY_RESERVED = StringDecoder2.instance(new byte[]{}, 136);
        public static String KEY_DEVICE_MODEL = StringDecoder.timer(new byte[]{}, 145);
        public static String KEY_REQUEST_SOURCE = StringDecoder2.instance(new byte[]{}, 46);
        public static String KEY_IS_AD = StringDecoder2.instance(new byte[]{}, 156);
        public static String KEY_IS_INTERNAL = StringDecoder2.instance(new byte[]{}, 52);
        public static String KEY_PLATFORM = StringDecoder2.instance(new byte[]{}, 203);
        public static String KEY_OS_VERSION = StringDecoder2.instance(new byte[]{}, 86);
        public static String KEY_ROM_VERSION = StringDecoder.timer(new byte[]{}, 214);
        public static String KEY_BUILD_TYPE = StringDecoder.timer(new byte[]{}, 25);
        public static String KEY_MODE = StringDecoder2.instance(new byte[]{}, 71);
        public static String KEY_MANUFACTURER = StringDecoder.timer(new byte[]{}, 189);
        public static String KEY_APP_VERSION = StringDecoder.timer(new byte[]{}, 143);
        public static String KEY_OAID = StringDecoder.timer(new byte[]{}, 199);
        public static String KEY_APP_VERSION_CODE = StringDecoder2.instance(new byte[]{}, 137);
        public static String KEY_PACKAGE = StringDecoder.timer(new byte[]{}, 195);
        public static String KEY_PLUGIN_ID = StringDecoder2.instance(new byte[]{}, 1);
        public static String KEY_RECOMMEND_ID = StringDecoder2.instance(new byte[]{}, 135);
        public static String KEY_REGION = StringDecoder2.instance(new byte[]{}, 198);
        public static String KEY_SESSION_ID = StringDecoder.timer(new byte[]{}, 61);
        public static String KEY_TIMESTAMP = StringDecoder.timer(new byte[]{}, 6);
        public static String KEY_LANGUAGE = StringDecoder2.instance(new byte[]{}, 252);
        public static String KEY_VERSION = StringDecoder2.instance(new byte[]{}, 181);
        public static String KEY_SDK_VERSION = StringDecoder2.instance(new byte[]{}, 85);
        public static String KEY_USER_STATUS = StringDecoder2.instance(new byte[]{}, 145);
        // the array of tracking URLs that model.EventBatch takes out of an event's body
        public static String KEY_NAMES = "names";
    }

    /**
     * Copies every Builder field through Builder's static accessors; it is reached only through
     * the public two-argument constructor.
     */
    private EventRecord(Builder builder) {
        this.timestamp = Builder.getTimestamp(builder);
        this.eventName = Builder.getEventName(builder);
        this.category = Builder.getCategory(builder);
        this.sourceId = Builder.getSourceId(builder);
        this.type = Builder.getType(builder);
        this.extra = Builder.getExtra(builder);
        this.createTime = Builder.getCreateTime(builder);
    }

    /**
     * The marker argument is ignored, and build passes null for it, so it serves only to give this
     * constructor a signature distinct from the other two.
     */
    public EventRecord(Builder builder, AccessMarker marker) {
        this(builder);
    }

    /**
     * Leaves every field at its Java default (null strings and extra, zero times, type
     * TYPE_NORMAL) so subclasses such as TrackEvent can fill them through the setters.
     */
    public EventRecord() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Keeps the caller's object itself, so later changes made to it through that reference show
     * through getExtra and isValid.
     */
    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Mutable collector for a record's fields; each setter returns the same builder for chaining,
     * and fields never set keep Java defaults, so a record built without setType is TYPE_NORMAL.
     */
    public static class Builder {
        private String category;
        private long createTime;
        private JSONObject extra;
        private String eventName;
        private String sourceId;
        private long timestamp;
        private int type;

        /**
         * These static accessors let the EventRecord constructor read the builder's private state.
         */
        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public static JSONObject getExtra(Builder builder) {
            return builder.extra;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getSourceId(Builder builder) {
            return builder.sourceId;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so the builder can be
         * reused; records built from one builder share the same extra object.
         */
        public EventRecord build() {
            return new EventRecord(this, null);
        }
    }

    /**
     * True only when extra exists and holds both required keys and the event name and category are
     * non-empty; for example, a record with name and category set but extra null yields false.
     */
    public boolean isValid() {
        try {
            JSONObject extra = this.extra;
            return (extra == null || !extra.has(StringDecoder.timer(new byte[]{}, 37)) || !this.extra.has(StringDecoder.timer(new byte[]{}, 4)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.category)) ? false : true;
        } catch (Exception e) {
            // Any exception raised during the checks is logged here and also makes the record
            // invalid.
            Logger2.logException(StringDecoder.timer(new byte[]{}, 196), StringDecoder2.instance(new byte[]{}, 52), e);
            return false;
        }
    }

    /**
     * Delegates with an empty plugin id, which makes putPluginId fall back to the configuration's
     * plugin id.
     */
    public static JSONObject buildJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, EventParams eventParams, boolean isInternal, boolean isAdEvent) throws JSONException {
        return buildJson(eventName, configuration, eventHook, "", eventParams, isInternal, isAdEvent);
    }

    /**
     * Builds a fresh body for one event; configuration and eventParams must be non-null because
     * both are dereferenced on every path, and the clock is read on each call, so two builds of
     * the same event differ in KEY_TIMESTAMP.
     */
    public static JSONObject buildJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, EventParams eventParams, boolean isInternal, boolean isAdEvent) throws JSONException {
        String recommendId;
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, eventName);
        // Identifiers and host info are only attached to non-internal events
        if (!isInternal) {
            // A region override in ConfigUtil decides international mode; only when there is none
            // does the configuration's own flag count.
            if (ConfigUtil.hasRegionOverride() ? ConfigUtil.isInternational() : configuration.isInternational()) {
                // In international mode the recommend id is the only identifier, and it is added
                // only when a hook exists, the hook marks this event name as a recommend event and
                // the GAID lookup returns a non-null, non-empty value; otherwise no identifier key
                // is written.
                if (!(eventHook == null || !eventHook.isRecommendEvent(eventName) || (recommendId = DeviceUtil.getGaid(context)) == null)) {
                    if (!TextUtils.isEmpty(recommendId)) {
                        json.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Outside international mode the primary device id and the OAID are attached
                // instead of a recommend id.
                String deviceId = DeviceUtil.getPrimaryDeviceId(context);
                json.put(EventKeys.KEY_DEVICE_ID, deviceId);
                json.put(EventKeys.KEY_OAID, OaidHelper.getInstance().getOaid(context));
            }
            json.put(EventKeys.KEY_SESSION_ID, IdManager.getInstance().getSessionId());
            putPluginId(json, configuration, pluginId);
            // Package name and version are added together or not at all.
            putPackageInfo(json, context);
            json.put(EventKeys.KEY_USER_STATUS, ConfigUtil.getUserStatus());
        }
        json.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        json.put(EventKeys.KEY_PLATFORM, StringDecoder.timer(new byte[]{}, 54));
        json.put(EventKeys.KEY_OS_VERSION, ConfigUtil.getOsVersion());
        json.put(EventKeys.KEY_ROM_VERSION, DeviceUtil.getRomVersion());
        json.put(EventKeys.KEY_BUILD_TYPE, ConfigUtil.getBuildType());
        json.put(EventKeys.KEY_APP_VERSION, AppContext.getAppVersion());
        // Stamped when the body is built, not when the event was created; the EventRequest
        // overload uses the request's own timestamp instead.
        json.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        json.put(EventKeys.KEY_REGION, ConfigUtil.getRegion());
        json.put(EventKeys.KEY_NET_TYPE, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.KEY_LANGUAGE, ConfigUtil.getLanguage());
        json.put(EventKeys.KEY_SDK_VERSION, StringDecoder.timer(new byte[]{}, 171));
        // Ad events are attributed to the separate ad app id, and KEY_IS_AD below records which of
        // the two was chosen.
        if (isAdEvent) {
            json.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        json.put(EventKeys.KEY_IS_AD, isAdEvent);
        json.put(EventKeys.KEY_APP_VERSION_CODE, AppContext.getAppVersionCode());
        // A null or empty configured channel falls back to a fixed default channel string.
        json.put(EventKeys.KEY_CHANNEL, !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder2.instance(new byte[]{}, 170));
        // A configuration without a mode is reported with the type of OneTrack.Mode.APP.
        json.put(EventKeys.KEY_MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        // The app instance id is sent as a digest computed by DigestUtils.
        json.put(EventKeys.KEY_INSTANCE_HASH, DigestUtils.hashNonEmptyString(AppInfo.getInstanceId()));
        // While debug logging is off the debug key is absent, not false.
        if (Logger2.debugEnabled) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_EXTRA_PARAMS, eventParams.toJson());
        json.put(EventKeys.KEY_DEVICE_STATE, DeviceUtil.getDeviceState());
        // Written for every event, internal or not, unlike the identifier block above.
        json.put(EventKeys.KEY_IS_INTERNAL, isInternal);
        return json;
    }

    /**
     * Prefers the caller's plugin id; a null or empty one falls back to the configuration, so the
     * empty string passed by the short overload yields configuration.getPluginId().
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        } else {
            json.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        }
    }

    /**
     * Builds the body for an event described by an EventRequest: event name, timestamp, app id,
     * channel and package details come from the request, while plugin id and mode still come from
     * the configuration. Here isAdEvent only sets KEY_IS_AD; the app id is the request's either
     * way.
     */
    public static JSONObject buildJson(EventRequest eventRequest, Configuration configuration, OneTrack.IEventHook eventHook, EventParams eventParams, boolean isInternal, boolean isAdEvent) throws JSONException {
        String recommendId;
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, eventRequest.getEventName());
        if (!isInternal) {
            // Same international rule as the other overload: a region override wins over the
            // configuration flag, and only hook-approved recommend events get a recommend id.
            if (ConfigUtil.hasRegionOverride() ? ConfigUtil.isInternational() : configuration.isInternational()) {
                if (!(eventHook == null || !eventHook.isRecommendEvent(eventRequest.getEventName()) || (recommendId = DeviceUtil.getGaid(context)) == null)) {
                    if (!TextUtils.isEmpty(recommendId)) {
                        json.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getPrimaryDeviceId(context);
                json.put(EventKeys.KEY_DEVICE_ID, deviceId);
                json.put(EventKeys.KEY_OAID, OaidHelper.getInstance().getOaid(context));
            }
            json.put(EventKeys.KEY_SESSION_ID, IdManager.getInstance().getSessionId());
            // Always the configuration's plugin id; this overload has no per-call override.
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Both request values must be non-empty for either key to be written.
            if (!TextUtils.isEmpty(eventRequest.getPackageName()) && !TextUtils.isEmpty(eventRequest.getVersionName())) {
                json.put(EventKeys.KEY_PACKAGE, eventRequest.getPackageName());
                json.put(EventKeys.KEY_VERSION, eventRequest.getVersionName());
            }
            json.put(EventKeys.KEY_USER_STATUS, ConfigUtil.getUserStatus());
        }
        json.put(EventKeys.KEY_IS_AD, isAdEvent);
        json.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        json.put(EventKeys.KEY_PLATFORM, StringDecoder2.instance(new byte[]{}, 9));
        json.put(EventKeys.KEY_OS_VERSION, ConfigUtil.getOsVersion());
        json.put(EventKeys.KEY_ROM_VERSION, DeviceUtil.getRomVersion());
        json.put(EventKeys.KEY_BUILD_TYPE, ConfigUtil.getBuildType());
        json.put(EventKeys.KEY_APP_VERSION, AppContext.getAppVersion());
        // Keeps the time the request carries, so a body built later still reports when the event
        // happened.
        json.put(EventKeys.KEY_TIMESTAMP, eventRequest.getTimestamp());
        json.put(EventKeys.KEY_REGION, ConfigUtil.getRegion());
        json.put(EventKeys.KEY_NET_TYPE, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.KEY_LANGUAGE, ConfigUtil.getLanguage());
        json.put(EventKeys.KEY_SDK_VERSION, StringDecoder.timer(new byte[]{}, 178));
        json.put(EventKeys.KEY_APP_ID, eventRequest.getAppId());
        json.put(EventKeys.KEY_APP_VERSION_CODE, AppContext.getAppVersionCode());
        // A null or empty request channel falls back to a fixed default channel string.
        json.put(EventKeys.KEY_CHANNEL, !TextUtils.isEmpty(eventRequest.getChannel()) ? eventRequest.getChannel() : StringDecoder2.instance(new byte[]{}, 134));
        json.put(EventKeys.KEY_MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        json.put(EventKeys.KEY_INSTANCE_HASH, DigestUtils.hashNonEmptyString(AppInfo.getInstanceId()));
        if (Logger2.debugEnabled) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_EXTRA_PARAMS, eventParams.toJson());
        json.put(EventKeys.KEY_DEVICE_STATE, DeviceUtil.getDeviceState());
        json.put(EventKeys.KEY_IS_INTERNAL, isInternal);
        // Only this overload writes KEY_REQUEST_SOURCE, which tells its bodies apart from those of
        // the other overloads.
        json.put(EventKeys.KEY_REQUEST_SOURCE, StringDecoder.timer(new byte[]{}, 132));
        return json;
    }

    /**
     * Reads the running app's package name and version name from AppContext; if either is null or
     * empty, neither key is written.
     */
    private static void putPackageInfo(JSONObject json, Context context) throws JSONException {
        String packageName = AppContext.getPackageName();
        String versionName = AppContext.getAppVersion();
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionName)) {
            json.put(EventKeys.KEY_PACKAGE, packageName);
            json.put(EventKeys.KEY_VERSION, versionName);
        }
    }
}
