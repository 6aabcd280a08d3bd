package ad.layout.banner.core;

/** The ad source the platform starts the ad adapter with: the app's id at the ad service. */
public class Clock {
    private final String appId;

    public Clock(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
