package app.cache.base.base.executor;

import app.config.remote.client.prefs.PrefsStore;

/** The account's status as the prefs store keeps it ("" when none). */
public final class StatusProvider {
    private static final StatusProvider INSTANCE = new StatusProvider();

    private StatusProvider() {
    }

    public static StatusProvider getInstance() {
        return INSTANCE;
    }

    public String getStatus() {
        return PrefsStore.getString("account.status", "");
    }
}
