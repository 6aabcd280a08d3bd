/*
 * Counts and reports event traffic for one shared controller, with every report ending in
 * dispatch. onTick counts filtered events in a 60-second uptime window. onSample and onEvent write
 * 1 or 2 into a 16-slot ring at cursor and keep failCount equal to the number of 2s in it. onEvent
 * also counts steps and retries and checks recent call times for bursts. When a threshold is
 * reached, control goes to report, flush or resetWindow. The ring and its two counters are changed
 * only under the slots lock; the window, step, retry and timestamp fields are not.
 */
package app.ads.core.common;

import android.text.TextUtils;

import com.cellinfo.DeviceInfo;
import com.reporting.SdkReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app2.sdk.core.lib.analytics.ReportBridge;
import ads.layout.core.loader.base.BaseLoader;
import app.config.remote.client.log.TraceLog;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class AdController extends BaseLoader {
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final AdController INSTANCE = new AdController();

    /**
     * Ring of recent outcomes: 0 means empty, 1 means a sample from onSample, 2 means a failure
     * from onEvent.
     */
    public final int[] slots = new int[16];
    public int cursor;
    /**
     * Count of slots currently holding 2, kept in step by onSample, onEvent and the reset in
     * onEvent.
     */
    public int failCount;

    public long windowStart;
    public int burstCount;

    public int stepCounter;
    public int retryCount;

    /**
     * Uptimes of recent onEvent calls, oldest first, never more than nine entries.
     */
    public ArrayList<Long> timestamps = new ArrayList();

    public static AdController getInstance() {
        return INSTANCE;
    }

    /**
     * 过滤：名称包含若干固定关键字的事件不做处理
     */
    public final boolean isLoggable(String tag) {
        // Null or empty tags are rejected before lowercasing.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        String lower = tag.toLowerCase();
        // True only when the lowercased tag contains none of the three decoded keywords.
        return !lower.contains(
                StringDecoder.decode(new byte[]{}, 100))
                && !lower.contains(TextDecoder.decode(new byte[]{}, 52))
                && !lower.contains(TextDecoder.decode(new byte[]{}, 42));
    }
    /**
     * 统计 60 秒内的调用次数，超过 100 次时上报并重新计数
     *
     * @param event 事件名
     */
    public void onTick(String event) {
        if (!isLoggable(event)) return;

        TraceLog.write(TextDecoder.decode(new byte[]{}, 136),
                StringDecoder.decode(
                        new byte[]{}, 175) + burstCount + TextDecoder.decode(new byte[]{}, 180)
                        + windowStart);

        long elapsed = DeviceInfo.getUptimeMillis() - windowStart;
        // A negative elapsed, when windowStart is ahead of the current uptime, also starts a new
        // window. With windowStart 0 and uptime 5000, the call counts in the current window.
        if (elapsed > 60 * 1000 || elapsed < 0) {
            windowStart = DeviceInfo.getUptimeMillis();
            burstCount = 0;
        }

        burstCount++;

        // The 101st call inside one window starts a fresh window and reports through resetWindow.
        if (burstCount > 100) {
            windowStart = DeviceInfo.getUptimeMillis();
            burstCount = 0;
            resetWindow();
        }

    }


    /**
     * 在环形记录中标记一次普通结果（1），并相应减少失败计数
     *
     * @param event 事件名
     */
    public void onSample(String event) {
        if (!isLoggable(event)) return;

        synchronized (slots) {
            TraceLog.write(StringDecoder.decode(new byte[]{}, 1),
                    StringDecoder.decode(new byte[]{59, 84, 58, 83, 39, 72, 58, 105, 1, 110, 25, 57, 25, 57,
                            90, 54, 95, 60, 87, 22, 120, 28, 79, 39, 72, 63, 124, 19, 102, 8, 124, 15, 47, 18,
                            50}, 86) + cursor
                    + TextDecoder.decode(new byte[]{}, 193) + failCount);

            // Taking a 2 out of the slot before overwriting it keeps failCount equal to the number
            // of 2s.
            int idx = cursor % slots.length;
            if (slots[idx] == 2) {
                failCount--;
            }

            slots[cursor % slots.length] = 1;
            // cursor keeps growing, and the modulo picks the slot, so cursor 17 writes slot 1.
            cursor++;
        }

    }
    /**
     * 处理事件：计数、检测短时间内的密集触发，并在环形记录中标记失败结果（2）；
     * 失败计数达到 6 时上报并清空记录
     *
     * @param event 事件名
     */
    public void onEvent(String event) {
        // Counted for every event, including ones isLoggable rejects.
        stepCounter++;

        if (event.equals(StringDecoder.decode(new byte[]{}, 178))) {
            retryCount++;
        }

        // 最近 9 次调用的时间间隔不超过 180 时上报
        if (timestamps.size() >= 9) {
            // The current call is compared with the oldest of nine stored times. For example,
            // oldest 1000 and now 1150 gives a gap of 150, which reports and empties the list;
            // otherwise the window slides by one.
            if (timestamps.size() == 9) {
                long gap = DeviceInfo.getUptimeMillis() - timestamps.get(0);
                if (gap <= 180) {
                    timestamps.clear();
                    report(TextDecoder.decode(new byte[]{}, 225));
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceInfo.getUptimeMillis());
                }
            }
        } else {
            timestamps.add(DeviceInfo.getUptimeMillis());
        }

        // Runs after stepCounter and retryCount are updated, so advance sees the new values.
        advance();
        if (isLoggable(event)) {
            synchronized (slots) {
                TraceLog.write(StringDecoder.decode(new byte[]{}, 155),
                        StringDecoder.decode(new byte[]{}, 220) + cursor
                        + StringDecoder.decode(new byte[]{}, 67) + failCount);

                int idx = cursor % slots.length;
                // Only a slot that did not already hold 2 adds to failCount, which mirrors
                // onSample.
                if (slots[idx] != 2) {
                    failCount++;
                }

                slots[cursor % slots.length] = 2;
                cursor++;

                TraceLog.write(StringDecoder.decode(new byte[]{}, 29),
                        StringDecoder.decode(new byte[]{}, 203) + cursor
                                + TextDecoder.decode(new byte[]{}, 70) + failCount);

                // Six 2s among the 16 slots trigger flush, and then the ring is zeroed by copying
                // in a fresh array.
                if (failCount >= 6) {
                    flush();
                    cursor = 0;
                    failCount = 0;
                    System.arraycopy(new int[slots.length], 0, slots, 0, slots.length);
                }
            }
        }
    }

    /**
     * 计数达到特定值时上报
     */
    public void advance() {
        String note = null;
        // Only exact values 20, 30, 40 and 50 report; other counts pass silently.
        switch (stepCounter) {
            case 20:
                note = StringDecoder.decode(new byte[]{}, 128);
                break;
            case 30:
                note = TextDecoder.decode(new byte[]{}, 218);
                break;
            case 40:
                note = StringDecoder.decode(new byte[]{}, 34);
                break;
            case 50:
                note = StringDecoder.decode(new byte[]{}, 243);
                break;
            default:
                break;
        }
        if (note != null) report(note);

        String g = null;
        // Checked separately from stepCounter, so one call can send both reports.
        switch (retryCount) {
            case 10:
                g = StringDecoder.decode(new byte[]{}, 231);
                break;
            case 20:
                g = StringDecoder.decode(new byte[]{}, 168);
                break;
            case 30:
                g = StringDecoder.decode(new byte[]{}, 20);
                break;
            default:
                break;
        }
        if (g != null) report(g);
    }


    public final void flush() {
        // Sends the report first, then writes a trace record.
        report(TextDecoder.decode(new byte[]{}, 78));
        TraceLog.record(StringDecoder.decode(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 66));
    }

    public final void resetWindow() {
        report(StringDecoder.decode(new byte[]{}, 230));
        TraceLog.record(TextDecoder.decode(new byte[]{}, 20),
                TextDecoder.decode(new byte[]{}, 175));
    }

    public void report(String event) {
        // A report with no parameters, which makes dispatch use the single-argument send.
        dispatch(event, null);
    }
    /**
     * 带参数上报
     *
     * @param params 上报data
     */
    public void sendReport(Map<String, String> params) {
        dispatch(TextDecoder.decode(new byte[]{}, 187), params);
        TraceLog.record(TextDecoder.decode(new byte[]{}, 44),
                StringDecoder.decode(new byte[]{}, 78));
    }

    public void dispatch(String event, Map<String, String> params) {
        // A null params selects the ReportBridge overload without a map.
        if (params != null) {
            ReportBridge.send(event, params);
        } else {
            ReportBridge.send(event);
        }
        try {
            // Parameters are copied into an Object-valued map for trackEvent. Any exception is
            // swallowed after ReportBridge has already sent, so callers never see it.
            final Map<String, Object> extra = new HashMap();
            if (params != null) extra.putAll(params);
            SdkReporter.trackEvent(event, extra);
        } catch (Exception ignored) {
        }
    }
}
