package app.pay.core.core.sdk;

import app.cache.core.core.util.AdPosition;

/** The pay code's way to the app's context and screen on top; see {@link AdPosition}. */
public final class AdManager2 {
    private AdManager2() {
    }

    public static AdPosition getContext() {
        return AdPosition.getInstance();
    }
}
