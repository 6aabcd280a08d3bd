/*
 * Fetches per-event remote configuration from a server and stores it locally with an expiry time
 * for each event. fetchConfig first checks the network and the cached record in ConfigManager2.
 * sendRequest then posts device parameters plus a JSON array of event names and their stored
 * values. parseResponse sets a 30-minute per-event throttle in expireTimes and passes the returned
 * entries to handleConfigs, which applies each entry by priority and action type and writes
 * placeholder records for requested events the server did not return. The requesting flag lets
 * only one request run at a time, and a call that finds it set does nothing. ConfigHandler, bound
 * to the main looper, hands message-0 work to the background executor.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.net.HttpRequest;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import app.config.remote.client.log.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.database.BackgroundExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CloudConfig {
    private static final String KEY_LABEL;
    public static final String KEY_APP_ID;
    public static final String KEY_CODE;
    public static final String KEY_DATA;
    public static final String KEY_ITEMS;
    public static final String KEY_PRIORITY;
    public static final String KEY_SERVICE;
    public static final String KEY_TIMESTAMP;
    public static final String KEY_VERSION;
    private static final String KEY_TYPE;
    private static final String KEY_NAME;
    private static final String KEY_VALUE;
    private static final String KEY_PACKAGE;
    private static final String KEY_ID;
    private static final String KEY_EXTRA;
    private static final String KEY_LIST;
    /**
     * 2 × 24 × 3,600,000 ms. needsUpdate treats a stored expiry further ahead of now than this as
     * needing an update.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;
    /**
     * Action-type values that applyConfig reads from an entry: 0 and 1 both store the entry as
     * given, and 2 merges its items into the stored ones.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_UPDATE = 1;
    private static final int TYPE_REMOVE = 2;
    /**
     * Default priority and the upper clamp in parsePriority; also the value written into
     * placeholder records by saveIds.
     */
    private static final int DEFAULT_PRIORITY = 100;
    private static final int DEFAULT_STATUS = 0;
    /**
     * 30 × 60,000 ms: the per-event throttle window kept in expireTimes.
     */
    private static final long THIRTY_MINUTES_MILLIS = 1800000L;

    /**
     * Set by compareAndSet in sendRequest and cleared in its finally block, so a failed request
     * still releases it.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Maps an event name to the earliest time another request for it is due. It is held only in
     * this static map, so it starts empty in each new process.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap();
    /**
     * Created at class load on the main looper, so handleMessage runs on the main thread.
     */
    private static CloudConfig.ConfigHandler handler = new CloudConfig.ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> statusMap = new ConcurrentHashMap();
    public static ConcurrentHashMap<String, Boolean> getStatusMap() {
        return statusMap;
    }
    public static CloudConfig.ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Checks only the in-memory throttle, not the cached record or the network.
     */
    public static boolean shouldRequest(String eventName) {
        return isRequestDue(eventName);
    }

    /**
     * Always false when offline, even with no cached record. Otherwise true when nothing is
     * cached, or when the record's timestamp has passed or lies more than two days ahead. Example:
     * an expiry 1.5 days ahead gives 129,600,000, which is under 172,800,000, so no update is
     * needed.
     */
    private static boolean needsUpdate(String eventName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 127));
            return false;
        } else {
            DataRecord cachedConfig = ConfigManager2.getInstance().getEntry(eventName);
            if (cachedConfig == null) {
                return true;
            } else {
                long timeoutMillis = cachedConfig.timestamp;
                return timeoutMillis < System.currentTimeMillis() || timeoutMillis - System.currentTimeMillis() > TWO_DAYS_MILLIS;
            }
        }
    }

    /**
     * Due when there is no entry, the entry has passed, or it lies more than 30 minutes ahead.
     * Example: markRequested at time T stores T+1,800,000. At T+600,000 the difference is
     * 1,200,000, which is neither negative nor above the window, so the result is false.
     */
    private static boolean isRequestDue(String eventName) {
        Long dueTime = expireTimes.get(eventName);
        return dueTime == null || dueTime - System.currentTimeMillis() < 0L || dueTime - System.currentTimeMillis() > THIRTY_MINUTES_MILLIS;
    }

    /**
     * Goes straight to sendRequest, skipping both the cached-record check and the expireTimes
     * throttle.
     */
    public static void fetchConfigs(List<String> eventNames) {
        sendRequest(eventNames);
    }

    /**
     * Uses only needsUpdate; the expireTimes throttle is not consulted on this path.
     */
    public static void fetchConfig(String eventName) {
        if (needsUpdate(eventName)) {
            ArrayList<String> eventNames = new ArrayList();
            eventNames.add(eventName);
            sendRequest(eventNames);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 97));
        }
    }

    /**
     * Builds one object per event, pairing its name with the value ConfigManager2 holds for it,
     * and returns the array as a string. An empty list gives "[]". If an exception occurs, the
     * objects built so far are still returned.
     */
    private static String buildPayload(List<String> eventNames) {
        JSONArray itemArray = new JSONArray();

        try {
            for(int i = 0; i < eventNames.size(); ++i) {
                JSONObject item = new JSONObject();
                String eventName = eventNames.get(i);
                item.put(StringDecoder2.decode(new byte[]{}, 15), eventName);
                String storedValue = ConfigManager2.getInstance().getValue(eventName);
                item.put(StringDecoder.decode(new byte[]{}, 46), storedValue);
                itemArray.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemArray.toString();
    }

    public static void requestAsync(String payload) {
        BackgroundExecutor.post(new RequestTask(payload));
    }

    /**
     * A null or empty response is ignored. optInt returns 0 when the code field is missing, so an
     * absent code takes the same path as a zero code.
     */
    public static void parseResponse(String response, List<String> eventNames) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseJson = new JSONObject(response);
                int statusCode = responseJson.optInt(StringDecoder2.decode(new byte[]{}, 180));
                if (statusCode == 0) {
                    markRequested(eventNames);
                    JSONObject dataJson = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 191));
                    JSONArray configArray = dataJson.optJSONArray(StringDecoder2.decode(new byte[]{}, 98));
                    handleConfigs(configArray, eventNames);
                }
            } catch (Exception e) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 147) + e.toString());
            }

        }
    }

    /**
     * A null or empty list does nothing. Each name gets now + 30 minutes, overwriting any earlier
     * entry.
     */
    private static void markRequested(List<String> eventNames) {
        if (eventNames != null && eventNames.size() != 0) {
            for(int i = 0; i < eventNames.size(); ++i) {
                String eventName = eventNames.get(i);
                expireTimes.put(eventName, System.currentTimeMillis() + THIRTY_MINUTES_MILLIS);
            }

        }
    }

    /**
     * The eventNames list must not be null, because the first log line calls toString on it. If
     * ConfigUtil reports the feature disabled, or a request is already running, the method returns
     * without sending and without queuing these events.
     */
    private static void sendRequest(List<String> eventNames) {
        Logger2.info(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 221) + eventNames.toString());
        if (!ConfigUtil.isDisabled(StringDecoder.decode(new byte[]{}, 210))) {
            if (requesting.compareAndSet(false, true)) {
                Map<String, String> params = new HashMap();

                try {
                    Context context = AppContext.getContext();
                    params.put(StringDecoder2.decode(new byte[]{}, 31), OaidHelper.getInstance().getOaid(context));
                    params.put(StringDecoder2.decode(new byte[]{}, 96), ConfigUtil.getRegion());
                    params.put(StringDecoder.decode(new byte[]{}, 66), ConfigUtil.getAppVersion());
                    params.put(StringDecoder.decode(new byte[]{}, 81), ConfigUtil.isInternational() ? StringDecoder.decode(new byte[]{}, 173) : StringDecoder.decode(new byte[]{}, 220));
                    params.put(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 57));
                    params.put(StringDecoder.decode(new byte[]{}, 36), AppContext.getPackageName());
                    params.put(StringDecoder2.decode(new byte[]{}, 251), ConfigUtil.getChannel());
                    params.put(StringDecoder.decode(new byte[]{}, 14), DeviceUtil.getModel());
                    params.put(StringDecoder.decode(new byte[]{}, 208), ConfigUtil.getLanguage());
                    // The request body field carrying the JSON array of names and stored values
                    // from buildPayload.
                    params.put(StringDecoder.decode(new byte[]{}, 142), buildPayload(eventNames));
                    params.put(StringDecoder2.decode(new byte[]{}, 150), AppContext.getAppId());
                    params.put(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 197));
                    params.put(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 25));
                    String baseUrl = ServerConfig.getInstance().getUrl();
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 34) + baseUrl);
                    String response = HttpRequest.post(baseUrl, params, true);
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 64) + response);
                    // The same list object is passed on, and removeStale may later remove entries
                    // from it, so the caller's list can change.
                    parseResponse(response, eventNames);
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 148) + e.getMessage());
                } finally {
                    requesting.set(false);
                }

            }
        }
    }

    private static void handleConfigs(JSONArray configArray, List<String> eventNames) throws JSONException {
        Logger2.info(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 1));
        // expire between one and two days from now
        long randomExpireTime = System.currentTimeMillis() + 86400000L + (long)(new Random()).nextInt(86400000);
        if (configArray != null && configArray.length() > 0) {
            List<String> requestedEvents = new ArrayList();

            for(int i = 0; i < configArray.length(); ++i) {
                JSONObject configJson = configArray.optJSONObject(i);
                // Non-object entries and entries without a name are skipped. They are not added to
                // requestedEvents, so the names they were meant to cover get placeholders from
                // removeStale.
                String eventName = configJson == null ? "" : configJson.optString(StringDecoder2.decode(new byte[]{}, 71));
                Logger2.info(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 243) + eventName);
                if (!TextUtils.isEmpty(eventName)) {
                    requestedEvents.add(eventName);
                    applyConfig(eventName, configJson, randomExpireTime);
                }
            }

            removeStale(eventNames, randomExpireTime, requestedEvents);
        } else {
            // A null or empty array writes a placeholder record for every requested event, so each
            // of them still gets a new expiry.
            saveIds(eventNames, randomExpireTime);
        }

    }

    /**
     * When a local priority above zero exists and the incoming priority does not exceed it, only
     * the expiry is refreshed. Example: local 50 and incoming 30 refresh only the expiry, while
     * local 50 and incoming 80 apply the entry. A missing incoming priority reads as 0.
     */
    private static void applyConfig(String eventName, JSONObject entryJson, long expireTimestamp) throws JSONException {
        int priority = entryJson == null ? 0 : entryJson.optInt(StringDecoder2.decode(new byte[]{}, 31));
        int localPriority = ConfigManager2.getInstance().getPriority(eventName);
        Logger2.info(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 8) + localPriority + StringDecoder.decode(new byte[]{}, 120) + priority);
        if (localPriority > 0 && priority <= localPriority) {
            saveMinimalConfig(entryJson, expireTimestamp);
        } else {
            // A missing action field reads as 0, so it takes the store-as-given path. Any value
            // other than 0, 1 or 2 is only logged.
            int actionType = entryJson != null ? entryJson.optInt(StringDecoder.decode(new byte[]{}, 252)) : -1;
            Logger2.info(StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 54) + actionType);
            if (actionType != 0 && actionType != 1) {
                if (actionType == 2) {
                    saveNewConfig(entryJson, expireTimestamp);
                } else {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 179));
                }
            } else {
                saveConfigEntry(entryJson, expireTimestamp, priority);
            }

        }
    }

    /**
     * Saves only when the entry has the checked field. The value is the clamped priority, and
     * params hold the entry with its items merged into the stored ones. Because mergeConfigItems
     * returns null on error, params can be null.
     */
    private static void saveNewConfig(JSONObject configJson, long expiryTimestamp) {
        ArrayList<DataRecord> dataList = new ArrayList();
        if (configJson != null && configJson.has(StringDecoder2.decode(new byte[]{}, 64))) {
            DataRecord record = new DataRecord();
            record.type = configJson.optString(StringDecoder2.decode(new byte[]{}, 68));
            String eventName = configJson.optString(StringDecoder.decode(new byte[]{}, 173));
            record.key = eventName;
            record.value = (long)parsePriority(configJson);
            record.timestamp = expiryTimestamp;
            record.params = mergeConfigItems(eventName, configJson);
            dataList.add(record);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 112));
        }

        if (!dataList.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(dataList);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 31));
        }

    }

    /**
     * The record carries only a key and the new expiry; no type, value or params are set here.
     */
    private static void saveMinimalConfig(JSONObject configJson, long expiryTimestamp) {
        ArrayList<DataRecord> dataList = new ArrayList();
        if (configJson != null) {
            DataRecord record = new DataRecord();
            record.key = configJson.optString(StringDecoder.decode(new byte[]{}, 139));
            record.timestamp = expiryTimestamp;
            dataList.add(record);
        }

        if (!dataList.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(dataList);
        } else {
            Logger2.info(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 197));
        }

    }

    /**
     * Stores the entry as the record's params. If the entry lacks the checked field and the stored
     * record holds an array, that array is copied into the incoming JSON first, so an update
     * without items keeps the earlier ones. The incoming JSON object is changed in place.
     */
    private static void saveConfigEntry(JSONObject configJson, long expiryTimestamp, int priority) throws JSONException {
        ArrayList<DataRecord> dataList = new ArrayList();
        if (configJson != null) {
            DataRecord record = new DataRecord();
            record.type = configJson.optString(StringDecoder.decode(new byte[]{}, 6));
            String key = configJson.optString(StringDecoder.decode(new byte[]{}, 208));
            record.key = key;
            record.value = (long)parsePriority(configJson);
            record.timestamp = expiryTimestamp;
            if (!configJson.has(StringDecoder2.decode(new byte[]{}, 231))) {
                DataRecord oldRecord = ConfigManager2.getInstance().getEntry(key);
                if (oldRecord != null && oldRecord.params != null && oldRecord.params.optJSONArray(StringDecoder2.decode(new byte[]{}, 109)) != null) {
                    JSONArray oldItems = oldRecord.params.optJSONArray(StringDecoder2.decode(new byte[]{}, 171));
                    configJson.put(StringDecoder2.decode(new byte[]{}, 222), oldItems);
                }
            }

            record.params = configJson;
            dataList.add(record);
        }

        if (!dataList.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(dataList);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 98));
        }

    }

    /**
     * Missing or out-of-range values fall back to 100. Example: -5 becomes 100, 150 becomes 100,
     * and 40 stays 40.
     */
    private static int parsePriority(JSONObject configJson) {
        int priority = DEFAULT_PRIORITY;

        try {
            priority = configJson.optInt(StringDecoder.decode(new byte[]{}, 42), DEFAULT_PRIORITY);
            if (priority < 0 || priority > DEFAULT_PRIORITY) {
                priority = DEFAULT_PRIORITY;
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 172) + e.getMessage());
        }

        return priority;
    }

    /**
     * Merges the stored record's item array with the entry's item array and writes the result back
     * into the entry. On any exception it logs and returns null instead of the entry.
     */
    private static JSONObject mergeConfigItems(String eventName, JSONObject configJson) {
        try {
            DataRecord existingData = ConfigManager2.getInstance().getEntry(eventName);
            JSONArray existingArray = null;
            if (existingData != null && existingData.params != null) {
                existingArray = existingData.params.optJSONArray(StringDecoder.decode(new byte[]{}, 81));
            }

            JSONArray newArray = configJson.optJSONArray(StringDecoder2.decode(new byte[]{}, 228));
            JSONArray mergedArray = mergeArrays(existingArray, newArray);
            configJson.put(StringDecoder2.decode(new byte[]{}, 222), mergedArray);
            return configJson;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 153) + e.toString());
            return null;
        }
    }

    /**
     * The result starts as the stored array itself, so that array is changed in place rather than
     * copied. If both inputs are null, null is returned.
     */
    private static JSONArray mergeArrays(JSONArray existingArray, JSONArray newArray) {
        JSONArray result = existingArray;

        try {
            // Example: existing [a, b] and incoming [b′] first drop b, then append b′, giving [a,
            // b′]; a replaced item moves to the end. A non-object incoming element makes optString
            // throw, and the merge stops with whatever was built so far.
            for(int j = 0; newArray != null && j < newArray.length(); ++j) {
                JSONObject newJsonObj = newArray.optJSONObject(j);
                String newItemName = newJsonObj.optString(StringDecoder.decode(new byte[]{}, 109));

                // an incoming item replaces the stored item with the same name
                for(int i = 0; result != null && i < result.length(); ++i) {
                    JSONObject existingJsonObj = result.optJSONObject(i);
                    String existingItemName = existingJsonObj.optString(StringDecoder.decode(new byte[]{}, 58));
                    if (TextUtils.equals(newItemName, existingItemName)) {
                        result.remove(i);
                        break;
                    }
                }

                // An incoming item is appended only when it lacks the first field, or has the
                // second field with a value other than the compared constant. Otherwise its
                // namesake has already been removed and nothing is added back, so the item works
                // as a deletion.
                if (!newJsonObj.has(StringDecoder2.decode(new byte[]{}, 246)) || newJsonObj.has(StringDecoder.decode(new byte[]{}, 48)) && !TextUtils.equals(newJsonObj.optString(StringDecoder.decode(new byte[]{}, 139)), StringDecoder.decode(new byte[]{}, 63))) {
                    if (result == null) {
                        result = new JSONArray();
                    }

                    result.put(newJsonObj);
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 96) + e.toString());
        }

        return result;
    }

    /**
     * Sizes alone decide whether anything is left over. For example, two requested names answered
     * by two entries with the same name give equal sizes, so no placeholder is written. removeAll
     * changes the caller's list, and on an unmodifiable list the exception is only logged.
     */
    private static void removeStale(List<String> eventNames, long expiryTimestamp, List<String> requestedEvents) {
        try {
            if (eventNames.size() != requestedEvents.size()) {
                eventNames.removeAll(requestedEvents);
                saveIds(eventNames, expiryTimestamp);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 41) + e.toString());
        }

    }

    /**
     * Writes, for each name, a record with value 100 and the shared expiry but no type or params.
     * This gives unanswered events a fresh expiry, so needsUpdate does not fire again until it
     * passes. An empty list is still passed to saveEntriesAsync.
     */
    private static void saveIds(List<String> eventNames, long expiryTimestamp) {
        try {
            ArrayList<DataRecord> dataList = new ArrayList();

            for(int i = 0; i < eventNames.size(); ++i) {
                DataRecord record = new DataRecord();
                String eventName = eventNames.get(i);
                record.key = eventName;
                record.value = DEFAULT_PRIORITY;
                record.timestamp = expiryTimestamp;
                dataList.add(record);
            }

            ConfigManager2.getInstance().saveEntriesAsync(dataList);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 132) + e.toString());
        }

    }

    public static void processAsync(JSONObject response) {
        BackgroundExecutor.post(new ConfigItemRunnable(response));
    }

    static {
        KEY_LABEL = StringDecoder.decode(new byte[]{}, 140);
        KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 225);
        KEY_SERVICE = StringDecoder.decode(new byte[]{}, 157);
        KEY_CODE = StringDecoder2.decode(new byte[]{}, 119);
        KEY_DATA = StringDecoder2.decode(new byte[]{}, 130);
        KEY_ITEMS = StringDecoder2.decode(new byte[]{}, 38);
        KEY_VERSION = StringDecoder.decode(new byte[]{}, 72);
        KEY_TIMESTAMP = StringDecoder2.decode(new byte[]{}, 185);
        KEY_TYPE = StringDecoder.decode(new byte[]{}, 155);
        KEY_NAME = StringDecoder.decode(new byte[]{}, 168);
        KEY_VALUE = StringDecoder.decode(new byte[]{}, 130);
        KEY_PRIORITY = StringDecoder2.decode(new byte[]{}, 99);
        KEY_EXTRA = StringDecoder.decode(new byte[]{}, 68);
        KEY_PACKAGE = StringDecoder2.decode(new byte[]{}, 234);
        KEY_ID = StringDecoder.decode(new byte[]{}, 7);
        KEY_LIST = StringDecoder2.decode(new byte[]{}, 82);
    }

    /**
     * Its constructor is private, so the static handler field holds the only instance created
     * here.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 1) + msg.what);
            // Only what == 0 is handled; other codes are just logged. msg.obj must be a String
            // naming the event; any other type throws ClassCastException, which is caught and
            // logged. The work is posted to the background executor so it does not run on the main
            // thread.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        String eventName = (String)msg.obj;
                        Logger2.info(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 88) + eventName);
                        BackgroundExecutor.post(new ParseTask(this, eventName));
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 179) + e.getMessage());
                    }
                } else {
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 138));
                }
            }

        }
    }
}
