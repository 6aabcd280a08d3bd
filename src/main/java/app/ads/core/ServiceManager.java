package app.ads.core;

import ads.layout.loader.BannerManager;
import app.ads.core.common.AdController;

/**
 * The ad module's service: from {@link #init} (the start's, through the ad service) the ad event
 * monitor ({@link AdController}) watches the platform's ad requests, loads and failures, each
 * named by its ad type; {@link #setEnabled} turns the watch off and on; {@link #hide} takes the
 * ads off the game's screen.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private boolean enabled;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void hide() {
        BannerManager.getInstance().detach();
    }

    public void onRequest(String type) {
        if (watching(type)) {
            AdController.getInstance().onTick(type);
        }
    }

    public void onLoaded(String type) {
        if (watching(type)) {
            AdController.getInstance().onSample(type);
        }
    }

    public void onFailed(String type) {
        if (watching(type)) {
            AdController.getInstance().onEvent(type);
        }
    }

    /** A request of the in-house splash page has no type: it isn't watched. */
    private boolean watching(String type) {
        return enabled && type != null;
    }
}
