/*
 * Gives this install a lasting random id: init keeps the one stored in PrefsStore or makes and
 * saves a new UUID.
 */
package app.config.remote.client.prefs;

import java.util.UUID;

/** Runs once the store is ready: keeps this install's id in it. */
public final class Bootstrap {
    private static final Bootstrap INSTANCE = new Bootstrap();
    private static final String KEY_ID = "bootstrap_install_id";
    private String id;

    private Bootstrap() {
    }

    public static Bootstrap getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        id = PrefsStore.getString(KEY_ID, "");
        // The "" default means no id was saved yet; only then is a new UUID made, so later inits
        // reuse it.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefsStore.putString(KEY_ID, id);
        }
    }

    /**
     * Stays null until init has run.
     */
    public synchronized String getId() {
        return id;
    }
}
