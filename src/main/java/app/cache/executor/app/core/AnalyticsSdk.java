package app.cache.executor.app.core;

import java.util.Map;

/**
 * The routing rules of the report types. This app sets none: no type is handled by a plugin, let
 * through a stop mark, or handled by index, so every report goes to the store.
 */
public final class AnalyticsSdk {
    private static final AnalyticsSdk INSTANCE = new AnalyticsSdk();

    private AnalyticsSdk() {
    }

    public static AnalyticsSdk instance() {
        return INSTANCE;
    }

    public void start() {
    }

    public boolean isPlugin(String type) {
        return false;
    }

    public boolean isBlocked(String type) {
        return false;
    }

    /** The index of a type's own handling, -1 for none. */
    public int findIndex(String type) {
        return -1;
    }

    public void handleIndex(int index, String type, Map<String, Object> params) {
    }
}
