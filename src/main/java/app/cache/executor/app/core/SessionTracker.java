package app.cache.executor.app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The reporting session: each report sent in it carries the session id and its number in the
 * session, and the first one after a measured launch carries the launch time.
 */
public final class SessionTracker {
    private static SessionTracker instance;

    private String sessionId = "";
    private int sent;
    private int launchMillis;

    private SessionTracker() {
    }

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public synchronized void setup() {
        sessionId = UUID.randomUUID().toString();
        sent = 0;
        launchMillis = 0;
    }

    public synchronized void send(String type, Map<String, Object> params) {
        params.put("session", sessionId);
        params.put("seq", ++sent);
        if (launchMillis > 0) {
            params.put("launch_ms", launchMillis);
            launchMillis = 0;
        }
    }

    /** The time the game's activity took to come up, in milliseconds. */
    public synchronized void addTime(int millis) {
        launchMillis += millis;
    }

    public HashMap<String, Object> createMap(int sid, String eventId, String eventLabel) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("sid", sid);
        event.put("id", eventId);
        event.put("label", eventLabel);
        return event;
    }
}
