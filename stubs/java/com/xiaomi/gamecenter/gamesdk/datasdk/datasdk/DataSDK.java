package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.content.Context;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game center's data (analytics) SDK: it keeps the header and the events it is
 * given, each stamped with the current trace id, and sends nothing anywhere.
 */
public final class DataSDK {
    /** Asked to refresh the header's per-event values before each event is kept. */
    public interface HeaderCallback {
        void updateHeader(HBean header);
    }

    private static final List<EventBean> events = new CopyOnWriteArrayList<>();
    private static boolean logEnabled;
    private static HeaderCallback headerCallback;
    private static Context context;
    private static HBean header;
    private static String traceId;

    private DataSDK() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderCallback callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Context appContext, HBean hBean) {
        context = appContext;
        header = hBean;
    }

    public static HBean getHeader() {
        return header;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static void onEvent(EventBean event) {
        if (headerCallback != null && header != null) {
            headerCallback.updateHeader(header);
        }
        event.setTraceId(traceId);
        events.add(event);
        if (logEnabled) {
            android.util.Log.d("DataSDK", event + " " + header);
        }
    }

    /** The events kept so far, oldest first. */
    public static List<EventBean> getEvents() {
        return events;
    }
}
