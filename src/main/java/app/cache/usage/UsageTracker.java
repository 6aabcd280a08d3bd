package app.cache.usage;

import com.cellinfo.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.strings.StringDecoder2;
import app.strings.TextDecoder;
import app.config.remote.client.prefs.PrefsStore;

/**
 * App 使用时长统计（本地记录）
 */
public class UsageTracker {
    public long lastTickMillis;
    public long sessionSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long totalSeconds;


    public void start() {
        this.lastTickMillis = DeviceInfo.getUptimeMillis();
    }

    public void pause() {
        flush();
    }

    public void reset() {
    }

    public void stop() {
    }


    /** 累加自上次记录以来经过的秒数，并立即写入持久化 */
    public void flush() {
        if (lastTickMillis > 0) {
            long now = DeviceInfo.getUptimeMillis();
            long delta = (now - lastTickMillis) / 1000L;
            if (delta > 0) {
                sessionSeconds += delta;
                totalSeconds += delta;
                PrefsStore.putLong(TextDecoder.decode(new byte[0], 221), totalSeconds);
                if (isToday()) {
                    todaySeconds += delta;
                    PrefsStore.putLong(TextDecoder.decode(new byte[0], 124), todaySeconds);
                }
                if (isRecent()) {
                    recentSeconds += delta;
                    PrefsStore.putLong(TextDecoder.decode(new byte[0], 150), recentSeconds);
                }
            }
            lastTickMillis = DeviceInfo.getUptimeMillis();
        }
    }



    public boolean isToday() {
        String lastTick = PrefsStore.getString(TextDecoder.decode(new byte[0], 4), "");
        return lastTick.equals(today());
    }

    public boolean isRecent() {
        long lastTickTime = PrefsStore.getLong(TextDecoder.decode(new byte[0], 151), 0L);
        long diff = System.currentTimeMillis() - lastTickTime;
        return diff > 0 && diff <= 86400000L;
    }

    public final String today() {
        String fmt = StringDecoder2.instance(new byte[0], 202);
        return new SimpleDateFormat(fmt, Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));
    }
}
