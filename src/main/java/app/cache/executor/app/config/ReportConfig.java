package app.cache.executor.app.config;

import java.util.HashMap;
import java.util.Map;

import app.config.remote.client.prefs.PrefsStore;

/**
 * Settings of the report pipeline: whether reporting is on, the stored counters, the fields added
 * to every report and the fields kept for given report types.
 */
public final class ReportConfig {
    private static final String KEY_MODE = "report_mode";
    private static final String KEY_CHANNEL = "report_channel";
    private static final String FIELD_CHANNEL = "channel";
    private static final String COUNTER = "report_counter.";
    private static ReportConfig instance;

    /** Fields added to every report. */
    public final HashMap<String, Object> commonParams = new HashMap<>();
    private final HashMap<String, HashMap<String, String>> typeParams = new HashMap<>();
    private int mode = 1;

    private ReportConfig() {
    }

    public static synchronized ReportConfig getInstance() {
        if (instance == null) {
            instance = new ReportConfig();
        }
        return instance;
    }

    /** Starts a stored counter at the value unless it already exists. */
    public void initValue(String key, int value) {
        if (!PrefsStore.contains(COUNTER + key)) {
            PrefsStore.putInt(COUNTER + key, value);
        }
    }

    /** Adds the step to a stored counter and gives the new count. */
    public synchronized Object setValue(String key, int step) {
        int value = PrefsStore.getInt(COUNTER + key, 0) + step;
        PrefsStore.putInt(COUNTER + key, value);
        return value;
    }

    /** Reads the stored mode (0 = reporting off). */
    public void load() {
        mode = PrefsStore.getInt(KEY_MODE, 1);
    }

    /** Puts the stored channel into the fields of every report. */
    public void refresh() {
        String channel = PrefsStore.getString(KEY_CHANNEL, "");
        if (!channel.isEmpty()) {
            commonParams.put(FIELD_CHANNEL, channel);
        }
    }

    public void setChannel(String channel) {
        PrefsStore.putString(KEY_CHANNEL, channel);
        refresh();
    }

    public synchronized void clear() {
        commonParams.clear();
        typeParams.clear();
    }

    public int getMode() {
        return mode;
    }

    /** The fields kept for a report type ({@link #putParam}); mode 0 is the only one used. */
    public synchronized Map<String, Object> getParams(String type, int mode) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> kept = typeParams.get(type);
        if (kept != null) {
            params.putAll(kept);
        }
        return params;
    }

    public synchronized void putParam(String type, HashMap<String, String> params) {
        typeParams.put(type, new HashMap<>(params));
    }

    public synchronized void mergeParams(Map<String, Object> params) {
        commonParams.putAll(params);
    }
}
