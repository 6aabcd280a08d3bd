package app.core.banner;

import app.core.banner.impl.Constants;

/** Holds the banner that the start's step runs on a later launch; none until a part sets one. */
public final class BannerManager {
    public static Constants banners;

    private BannerManager() {
    }
}
