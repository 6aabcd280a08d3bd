package com.xiaomi.onetrack.util;

import java.util.UUID;

/** The id of this run of the app, shared by all its events. */
public class IdManager {
    private static final IdManager INSTANCE = new IdManager();
    private final String sessionId = UUID.randomUUID().toString();

    private IdManager() {
    }

    public static IdManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
