/*
 * Collects analytics events, adds common fields to them and queues them for upload, and it also
 * times how long qualifying activities take to appear. init sets up the configuration, clock,
 * event store and trackers from a Context. report then passes each event through handleSpecial,
 * fills it via fillParams, hands it to SessionTracker, and either routes it to a plugin or stores
 * it as JSON. The store is flushed once its count reaches 30 or when an IBase activity resumes.
 * launchTime is shared by onActivityCreate, updateTime and onActivityResume: it is set only while
 * zero and cleared once the elapsed time is recorded.
 */
package app.cache.executor.app.core;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.config.remote.client.log.LogUtil;
import app.cache.core.util.common.Clock;
import app.config.remote.client.prefs.PrefsStore;
import app.cache.executor.app.config.AdPosition;
import app.cache.executor.app.config.ReportConfig;
import app.cache.executor.app.store.EventStore;
import app.cache.usage.UsageTracker;
import app.strings.StringCipher;
import app.strings.StringDecoder;

public class SearchLoader {

    public long lastTime = 0L;
    public long launchTime = 0L;
    public static SearchLoader instance;
    public Context context;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SearchLoader getInstance() {
        if (instance == null) {
            instance = new SearchLoader();
        }
        return instance;
    }

    /**
     * All setup steps share one try block, so a throw in any step skips every step after it and is
     * only logged. ReportConfig gets an initial value before the SDK starts, and it is loaded and
     * refreshed last.
     */
    public void init(Context context) {
        LogUtil.d(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 70));
        this.context = context;
        try {
            ReportConfig.getInstance().initValue(StringDecoder.decode(new byte[]{}, 75), 0);
            AnalyticsSdk.instance().start();
            Clock.getInstance().init();
            EventStore.getInstance().init(context);
            AdPosition.getInstance().load();
            SessionTracker.getInstance().setup();
            UsageTracker.getInstance().start();
            ReportConfig.getInstance().load();
            ReportConfig.getInstance().refresh();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.d(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 227) + throwable);
        }
    }

    public void onActivityCreate(Activity activity) {
        LogUtil.d(StringCipher.decode(new byte[]{}, 16), StringCipher.decode(new byte[]{}, 96) + activity.getLocalClassName());
        // Only the first IBase creation since launchTime was last cleared records a start time;
        // later creations leave the earlier value in place.
        if (activity instanceof IBase && launchTime == 0L) {
            launchTime = Clock.getInstance().getDate().getTime();
        }
    }

    /**
     * Writes into the caller's map, which must not be null. Each call adds a fresh random UUID and
     * bumps two ReportConfig counters through setValue. commonParams is added last with putAll, so
     * any key it shares with the fields above replaces them.
     */
    public void fillParams(final String type, Map<String, Object> params) {
        params.put(StringCipher.decode(new byte[]{}, 208), type);
        params.put(StringDecoder.decode(new byte[]{}, 244), Clock.getInstance().getDate().getTime());
        params.put(StringCipher.decode(new byte[]{}, 40), UUID.randomUUID().toString());
        params.put(
                StringDecoder.decode(new byte[]{}, 41),
                ReportConfig.getInstance().setValue(StringDecoder.decode(new byte[]{}, 221), 1)
        );
        params.put(
                StringCipher.decode(new byte[]{}, 81),
                ReportConfig.getInstance().setValue(StringCipher.decode(new byte[]{}, 21), 1)
        );
        params.put(StringDecoder.decode(new byte[]{}, 137), Clock.getInstance().firstRun ? 1 : 0);
        params.put(
                StringCipher.decode(new byte[]{}, 151),
                PrefsStore.getString(StringCipher.decode(new byte[]{}, 228), "")
        );
        params.put(StringCipher.decode(new byte[]{}, 124), Clock.getInstance().getElapsed());

        HashMap commonParams = ReportConfig.getInstance().commonParams;
        if (commonParams != null && commonParams.size() > 0) {
            LogUtil.d(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 114) + commonParams);
            params.putAll(commonParams);
        }
    }

    public void setChannel(String value) {
        ReportConfig.getInstance().setChannel(value);
    }

    public void clear() {
        ReportConfig.getInstance().clear();
    }

    /**
     * Returns true when the plugin store took the event, which tells report not to post it as JSON
     * as well.
     */
    public final boolean tryPlugin(String type, Map<String, Object> params) {
        if (AnalyticsSdk.instance().isPlugin(type)) {
            EventStore.getInstance().handle(type, params);
            return true;
        }
        return false;
    }

    /**
     * Synchronized, so concurrent callers fill and queue events one at a time. handleSpecial runs
     * before null params are replaced, so it can receive null.
     */
    public synchronized void report(final String type, Map<String, Object> params) {
        try {
            if (handleSpecial(type, params)) {
                return;
            }
            if (params == null)
                params = new HashMap<>();
            // These two types get config params before fillParams runs, so the standard fields win
            // on any key collision.
            if (StringCipher.decode(new byte[]{}, 184).equals(type) ||
                    StringDecoder.decode(new byte[]{}, 179).equals(type)) {
                params.putAll(ReportConfig.getInstance().getParams(type, 0));
            }
            fillParams(type, params);
            SessionTracker.getInstance().send(type, params);
            if (!tryPlugin(type, params)) {
                EventStore.getInstance().post(type, new JSONObject(params).toString());
            }
            // upload once enough events are queued
            if (EventStore.getInstance().getCount() >= 30) {
                EventStore.getInstance().flush();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void onActivityResume(Activity activity) {
        LogUtil.d(StringCipher.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 255) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtil.d(StringCipher.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 224) + launchTime);
            synchronized (this) {
                if (launchTime > 0L) {
                    // For example, launchTime 1000 and a clock time of 3500 give 2500, which is
                    // passed to addTime. launchTime is then reset, so a second resume without a
                    // new create adds nothing.
                    int time = (int) (Clock.getInstance().getDate().getTime() - launchTime);
                    launchTime = 0L;
                    // A zero or negative difference, such as after the clock moves backwards, is
                    // dropped.
                    if (time > 0) {
                        SessionTracker.getInstance().addTime(time);
                    }
                }
            }
            // Flushes on every IBase resume, even when no time was recorded.
            EventStore.getInstance().flush();
        }
    }

    public void onEvent(int sid, String eventId, String eventLabel) {
        HashMap<String, Object> event = SessionTracker.getInstance().createMap(sid, eventId, eventLabel);
        report(StringCipher.decode(new byte[]{}, 109), event);
    }

    public void setParam(String name, HashMap<String, String> destination) {
        ReportConfig.getInstance().putParam(name, destination);
    }

    public void saveKey(String key) {
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 32), key);
    }

    /**
     * A true result makes report stop. Mode 0 drops every event. A stored mark matching one value
     * drops every type that isBlocked rejects. A type with a known index is passed to handleIndex.
     */
    public boolean handleSpecial(String type, Map<String, Object> params) {
        if (ReportConfig.getInstance().getMode() == 0) {
            LogUtil.d(StringCipher.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 123));
            return true;
        }
        String mark = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 238), "");
        if (StringDecoder.decode(new byte[]{}, 202).equals(mark) && !AnalyticsSdk.instance().isBlocked(type)) {
            LogUtil.d(StringCipher.decode(new byte[]{}, 106),
                    type + StringCipher.decode(new byte[]{}, 251) + mark + StringDecoder.decode(new byte[]{}, 104));
            return true;
        }
        int code = AnalyticsSdk.instance().findIndex(type);
        // -1 means the type has no special handler, so normal reporting continues.
        if (code != -1) {
            LogUtil.d(StringCipher.decode(new byte[]{}, 34),
                    StringCipher.decode(new byte[]{}, 138) + type + StringDecoder.decode(new byte[]{}, 179) + params);
            AnalyticsSdk.instance().handleIndex(code, type, params);
            return true;
        }
        return false;
    }

    public void handleParams(Map<String, Object> params) {
        ReportConfig.getInstance().mergeParams(params);
    }

    /**
     * lastTime is always refreshed, but launchTime is set only when zero, so this can open a
     * timing window that onActivityResume later closes.
     */
    public void updateTime() {
        lastTime = Clock.getInstance().getDate().getTime();
        if (launchTime == 0L) {
            launchTime = Clock.getInstance().getDate().getTime();
        }
    }

    public void flushTimer() {
        UsageTracker.getInstance().stop();
    }

    public String checkDay() {
        // A missing timestamp reads as 0, so the difference equals the current epoch time, which
        // is far above one day, and the first branch is taken.
        long time = Clock.getInstance().getDate().getTime() - PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 127), 0L);
        // at least one day since the stored timestamp
        if (time >= 24 * 60 * 60 * 1000L) {
            return StringCipher.decode(new byte[]{}, 59);
        } else {
            return StringCipher.decode(new byte[]{}, 44);
        }
    }

    public void markFirstRun() {
        // A missing value reads as 0, so the current time is written only when nothing nonzero is
        // stored under the read key.
        long value = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 185), 0L);
        if (value == 0L) {
            PrefsStore.putLong(StringCipher.decode(new byte[]{}, 132), Clock.getInstance().getDate().getTime());
        }
    }

}
