package app.sdk.ads.splash;

import ads.sdk.core.placement.AdPlacement;

/** The request behind the in-house splash page: its splash slot, and the app shown under the ad. */
public class AdHolder extends AdPlacement {
    private final String appName;

    public AdHolder(int id, String slotId, String appName) {
        super(id, slotId, slotId);
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
