package app.config.remote.client.prefs;

/** Names shared by the prefs package. */
public final class Constants {
    /**
     * Prefix of the meta-data keys that hold synced ids (see {@link AdPosition}). Its text isn't in
     * the code; like a resource whose value is hidden, it is its own name.
     */
    public static final String SYNCED_KEY = "SYNCED_KEY";

    private Constants() {
    }
}
