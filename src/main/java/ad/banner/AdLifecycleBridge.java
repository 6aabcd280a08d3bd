/*
 * Relays lifecycle callbacks for an ad: most go to the shared controller from
 * AdInfo.getController(), stop pauses the ad's own tracking, and create releases the ad and then
 * requests a new splash load for its slot key with no callback.
 */
package ad.banner;

import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;
import ad.banner.SplashAdLoader;

public class AdLifecycleBridge {
    public void onCreate(AdInfo adInfo) {
        // A null ad on create is skipped; the other callbacks pass their argument straight on.
        if (adInfo != null) {
            adInfo.release();
            SplashAdLoader.getInstance().loadAd(adInfo.getSlotKey(), null);
        }
    }

    public void onResume(AdInfo adInfo) {
        AdInfo.getController().onDetach(adInfo);
    }

    public void onPause(AdInfo adInfo) {
        AdInfo.getController().onPause(adInfo);
    }

    public void onConfigChanged(AdInfo adInfo, ActivityHost config) {
        AdInfo.getController().attach(adInfo, config);
    }

    public void onStop(AdInfo adInfo) {
        adInfo.pauseTracking();
    }

    /**
     * Ignores its arguments and reports enabled for any input, including none.
     */
    public boolean isEnabled(String... strArr) {
        return true;
    }
}
