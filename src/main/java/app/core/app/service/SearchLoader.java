package app.core.app.service;

import android.content.Context;

/** The report store's loader: the store takes reports while it is loaded and enabled. */
public final class SearchLoader {
    private static final SearchLoader LOADER = new SearchLoader();

    private Context context;
    private boolean loaded;
    private boolean enabled = true;

    private SearchLoader() {
    }

    public static SearchLoader getLoader() {
        return LOADER;
    }

    public synchronized void load(Context context) {
        this.context = context.getApplicationContext();
        loaded = true;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void stop() {
        loaded = false;
    }

    /** Loads again with the context it was loaded with. */
    public synchronized void refresh() {
        if (context != null) {
            load(context);
        }
    }

    public synchronized boolean isActive() {
        return loaded && enabled;
    }
}
