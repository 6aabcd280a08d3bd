package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (an analytics service, not served here): it accepts the
 * calls and keeps what it was given; it reports nothing anywhere.
 */
public final class MobclickAgent {
    public enum PageMode {
        LEGACY_MANUAL
    }

    /** One kept event: its id and its fields (null for a plain event). */
    public static final class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static PageMode pageMode;

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, params));
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
