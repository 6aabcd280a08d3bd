package app.core.banner.impl;

import app.core.banner.BannerCallbacks;

/** A banner that the start's step ({@code app.bootstrap.Launcher}) runs and then stops. */
public interface Constants {
    void decode(BannerCallbacks.Listener listener);

    void stop();
}
