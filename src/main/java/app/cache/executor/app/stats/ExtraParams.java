/*
 * Holds one shared, mutable map of extra fields for the A/B report; callers put and read entries
 * directly.
 */
package app.cache.executor.app.stats;

import java.util.HashMap;

/** Extra fields added to the A/B report. */
public final class ExtraParams {
    private static final ExtraParams INSTANCE = new ExtraParams();

    public final HashMap<String, Object> params = new HashMap<>();

    private ExtraParams() {
    }

    public static ExtraParams getInstance() {
        return INSTANCE;
    }
}
