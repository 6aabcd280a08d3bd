/*
 * Counts elapsed seconds on the uptime clock and adds them to counters kept in preferences. The
 * start method sets the tick; pause, stop and destroy all call flush. Flush turns the whole
 * seconds since the tick into counter updates and moves the tick forward. A shared instance from
 * getInstance also passes events, lists and callbacks to AnalyticsManager and reads preference
 * values under prefixed keys.
 */
package app.cache.usage;

import com.cellinfo.DeviceInfo;

import com.dj.analytics.AnalyticsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.strings.TextDecoder;
import app.config.remote.client.prefs.PrefsStore;

/**
 * App 使用时长统计（本地记录）
 */
public class UsageTracker implements SearchLoader {
	public static UsageTracker instance;
    /**
     * Uptime in milliseconds at the last start or flush; while it is 0 because start was never
     * called, flush changes nothing.
     */
    public long lastTickMillis;
    /**
     * Seconds gathered by this object only; it is never written to storage.
     */
    public long sessionSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long totalSeconds;


    /** Nothing to prepare: each flush adds to the stored total. */
    public void init() {
    }

    public void start() {
        this.lastTickMillis = DeviceInfo.getUptimeMillis();
    }

    public void pause() {
        flush();
    }

    public void reset() {
    }

    public void stop() {
        pause();
    }

    public void destroy() {
        pause();
    }


    /** 累加自上次记录以来经过的秒数，并立即写入持久化 */
    public void flush() {
        if (lastTickMillis > 0) {
            long now = DeviceInfo.getUptimeMillis();
            // Integer division drops partial seconds: 2,700 ms gives 2, and 900 ms gives 0, which
            // leaves every counter unchanged.
            long delta = (now - lastTickMillis) / 1000L;
            if (delta > 0) {
                sessionSeconds += delta;
                // The total is read back from storage before the delta is added, so it keeps
                // growing across instances; totalSeconds then holds the stored value.
                totalSeconds = PrefsStore.getLong(TextDecoder.decode(new byte[0], 221), 0L) + delta;
                PrefsStore.putLong(TextDecoder.decode(new byte[0], 221), totalSeconds);
                if (isToday()) {
                    todaySeconds += delta;
                    // Stores the in-memory count in place of the stored value rather than adding
                    // to it.
                    PrefsStore.putLong(TextDecoder.decode(new byte[0], 124), todaySeconds);
                }
                if (isRecent()) {
                    recentSeconds += delta;
                    PrefsStore.putLong(TextDecoder.decode(new byte[0], 150), recentSeconds);
                }
            }
            // Moving the tick forward keeps the next flush from counting the same interval again;
            // it also runs when delta is 0.
            lastTickMillis = DeviceInfo.getUptimeMillis();
        }
    }



    /**
     * True only when the stored day string equals today().
     */
    public boolean isToday() {
        String lastTick = PrefsStore.getString(TextDecoder.decode(new byte[0], 4), "");
        return lastTick.equals(today());
    }

    public boolean isRecent() {
        long lastTickTime = PrefsStore.getLong(TextDecoder.decode(new byte[0], 151), 0L);
        long diff = System.currentTimeMillis() - lastTickTime;
        // 86400000 ms is 24 hours; a stored time equal to now or in the future gives false.
        return diff > 0 && diff <= 86400000L;
    }

    /**
     * Formats the current wall-clock time with the pattern returned by StringDecoder2.instance,
     * using Locale.CHINA.
     */
    public final String today() {
        String fmt = StringDecoder2.instance(new byte[0], 202);
        return new SimpleDateFormat(fmt, Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));
    }
	public interface Callback{
		void onEvent(String key, HashMap<String, String> map);
	}

	public UsageTracker(){

	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static UsageTracker getInstance(){
		if(instance == null){
			instance = new UsageTracker();
		}
		return instance;
	}
	public void trackEvent(String key, HashMap<String, String> map){
		AnalyticsManager.getInstance().onEvent(key, map);
	}

	/**
	 * The getters add a fixed prefix in front of the key; missing values read as false or 0.
	 */
	public boolean getBoolean(String key){
		return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 70) + key, false);
	}

	public int getInt(String key){
		return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 149) + key, 0);
	}
	
	/**
	 * A missing value reads as -1, unlike the 0 returned by the int getters.
	 */
	public long getLong(String key){
		return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 220) + key, -1L);
	}

	public int getInteger(String key){
		return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 254) + key, 0);
	}

	public void trackList(ArrayList<String> list){
		AnalyticsManager.getInstance().trackList(list);
	}

	/**
	 * The callback is registered with AnalyticsManager; this class keeps no reference to it.
	 */
	public void addCallback(Callback callback){
		AnalyticsManager.getInstance().addCallback(callback);
	}
}
