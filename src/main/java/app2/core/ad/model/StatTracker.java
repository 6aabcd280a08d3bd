package app2.core.ad.model;

import app.config.remote.client.log.Logger2;

/** Notes the ads' life events in the log: an ad destroyed before the player closed it. */
public final class StatTracker {
    private static final StatTracker INSTANCE = new StatTracker();

    private StatTracker() {
    }

    public static StatTracker getInstance() {
        return INSTANCE;
    }

    public void recordDestroy(String key) {
        Logger2.log(StatTracker.class.getSimpleName(), "destroy " + key);
    }
}
