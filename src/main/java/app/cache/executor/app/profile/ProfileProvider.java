package app.cache.executor.app.profile;

import app.config.remote.client.prefs.PrefsStore;

/** Profile values kept in the prefs store ("" when none). */
public final class ProfileProvider {
    private static final ProfileProvider INSTANCE = new ProfileProvider();

    private ProfileProvider() {
    }

    public static ProfileProvider getInstance() {
        return INSTANCE;
    }

    /** The profile of this install. */
    public String currentValue() {
        return PrefsStore.getString("profile.current", "");
    }

    /** The profile kept for an account id. */
    public String valueFor(String accountId) {
        return PrefsStore.getString("profile." + accountId, "");
    }
}
