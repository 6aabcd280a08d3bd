/*
 * Loads and shows full-screen interstitial ads through the Xiaomi mediation SDK, one per ad
 * placement. loadAd builds a size and orientation config from the screen setting, loads an ad for
 * the placement's slot, and on success keeps it in the shared map under the placement id. showAd
 * takes that stored ad, attaches an interaction listener, and shows it after a short delay.
 * Closing, render failure, destroyAd and releaseAd each remove the map entry and destroy the ad,
 * so a placement must be loaded again before it can be shown again.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import ads.layout.loader.ActivityHost;
import ads.sdk.core.placement.AdPlacement;
import app2.core.ad.model.StatTracker;
import sdk.common.core.base.config.Settings;
import app.cache.core.core.util.AppHolder;
import app.config.remote.client.log.Logger2;
import app2.sdk.core.common.util.Scheduler;

public class InterstitialAdManager {

    /**
     * Single flag for the whole manager, not per placement. showAd resets it and onAdShown sets
     * it, so onAdClosed can tell whether the ad actually appeared.
     */
    public boolean adShown;
    /**
     * Loaded ads keyed by placement id. Entries are added only by a successful load and removed by
     * close, render failure, destroyAd or releaseAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    public boolean isValid(String... strings) {
        return true;
    }

    /**
     * Unlike releaseAd, this also marks the placement closed and records a destroy stat, and it
     * returns early on a null placement instead of relying on an exception.
     */
    public void destroyAd(AdPlacement adPlacement) {
        if (adPlacement == null) return;
        adPlacement.markClosed();
        MMFullScreenInterstitialAd ad = ads.get(adPlacement.getId());
        if (ad != null) {
            ad.onDestroy();
        }
        // Removal runs even when no ad was stored, so the stat is recorded for a placement that
        // never loaded.
        ads.remove(adPlacement.getId());
        StatTracker.getInstance().recordDestroy(adPlacement.getKey());
    }

    /**
     * Removes the entry before destroying it. A null placement or a missing entry throws inside
     * the try and is swallowed, so the call then does nothing.
     */
    public void releaseAd(final AdPlacement adPlacement) {
        try {
            int id = adPlacement.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception ignored){
        }
    }

    public void loadAd(final AdPlacement adPlacement) {
        Logger2.log(TextDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 214) + adPlacement.getId());

        Activity activity = AppHolder.get().getCurrentActivity();
        // Without a foreground activity nothing is loaded. The failure goes through
        // recordShowError, and the placement stays unloaded.
        if (activity == null) {
            Logger2.logError(TextDecoder.decode(new byte[]{}, 119), TextDecoder.decode(new byte[]{}, 75));
            adPlacement.recordShowError(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 67), "", "");
            return;
        }
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // Orientation 0 uses the landscape layout
        boolean isHorizontal = (Settings.get().getScreenOrientation() == 0);
        // Image and view sizes always match: 1920 by 1080 for landscape, swapped to 1080 by 1920
        // for portrait.
        if (isHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // Built on the application context with the placement's slot id, and onCreate runs before
        // load. Only the ad handed to the loaded callback is kept, not this loader.
        MMAdFullScreenInterstitial interstitialAd = new MMAdFullScreenInterstitial(AppHolder.get().getApplication(), adPlacement.getSlotId());
        interstitialAd.onCreate();
        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 124), TextDecoder.decode(new byte[]{}, 48) + error.errorCode + TextDecoder.decode(new byte[]{}, 57) + error.toString() + StringDecoder.decode(new byte[]{}, 182) + error.errorMessage);
                // On a load error nothing is stored and the placement is not marked loaded, so a
                // later showAd takes the no-ad branch.
                adPlacement.recordLoadError(TextDecoder.decode(new byte[]{}, 18), "", error.errorCode + "", TextDecoder.decode(new byte[]{}, 219) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 16) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 99), TextDecoder.decode(new byte[]{}, 122) + adPlacement.getId());
                // Stored before markLoaded and onLoadFinished, so code reacting to those calls can
                // already show it.
                ads.put(adPlacement.getId(), ad);
                adPlacement.markLoaded();
                adPlacement.onLoadFinished();
            }
        });
    }

    public void showAd(final AdPlacement adPlacement, final ActivityHost activityHost) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 255) + adPlacement.getId());
        final MMFullScreenInterstitialAd interstitialAd = ads.get(adPlacement.getId());
        // The activity is checked before the ad, so a missing activity is reported even when an ad
        // is loaded.
        if (activityHost.getActivity() == null) {
            Logger2.log(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 162));
            adPlacement.recordShowError(TextDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 234), "", "");
            return;
        }

        if (interstitialAd != null && activityHost.getActivity() != null) {
            // Reset before the listener is attached, so a value left from an earlier show cannot
            // trigger markHidden.
            adShown = false;

            interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 19));
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 65) + adPlacement.getId());
                    adShown = true;
                    adPlacement.markShown();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    Logger2.log(TextDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 59));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String message) {
                    Logger2.log(TextDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 115) + errorCode + StringDecoder.decode(new byte[]{}, 218) + message);
                    adPlacement.recordShowError(StringDecoder.decode(new byte[]{}, 71), "", errorCode + "", message);
                    // Dropping the entry means a retry for this id finds no ad until it is
                    // reloaded.
                    ads.remove(adPlacement.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 12), TextDecoder.decode(new byte[]{}, 4));
                    // markHidden only pairs with a successful onAdShown. markClosed and removal
                    // happen in every case.
                    if (adShown) {
                        adPlacement.markHidden();
                    }
                    adPlacement.markClosed();
                    ads.remove(adPlacement.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 94), TextDecoder.decode(new byte[]{}, 178));
                    adPlacement.markClicked();
                }
            });

            // The show runs 500 ms later, and the activity is read again at that moment rather
            // than when the task is scheduled. The entry stays in the map until close or render
            // failure.
            Scheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.showAd(activityHost.getActivity());
                }
            }, 500L);
        } else {
            // Reached when no loaded ad is stored for this placement id.
            Logger2.log(TextDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 53));
            adPlacement.recordShowError(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 176), "", "");
        }
    }
}
