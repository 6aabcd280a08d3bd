package app.cache.executor.app.base;

import app.config.remote.client.prefs.PrefsStore;

/** The signed-in account as the reports see it: its id and session token ("" when none). */
public final class SearchLoader {
    private static final SearchLoader INSTANCE = new SearchLoader();

    /** The account id. */
    public String accountId = "";

    private SearchLoader() {
    }

    public static SearchLoader containers() {
        return INSTANCE;
    }

    public String getToken() {
        return PrefsStore.getString("account.token", "");
    }
}
