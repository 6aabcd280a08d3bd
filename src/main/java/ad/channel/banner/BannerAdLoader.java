/*
 * Loads and shows mediation-SDK banner ads for ad placements keyed by placement id. load registers
 * a placement and asks it to load; loadBanner builds a bottom-anchored container on the host
 * activity, requests a banner and records the banner and container under the placement id. On
 * success the first returned ad is shown through showAd, whose callbacks report clicks, errors and
 * shows back to the placement. When one banner shows, every other registered placement is reloaded
 * and the registry is cleared. init must run before loadBanner so bannerWidth is set.
 */
package ad.channel.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ads.layout.loader.ActivityHost;
import ads.sdk.core.placement.AdPlacement;
import app.cache.core.core.util.ActivityTracker;
import ad.core.sdk.support.common.AdManager2;
import ad.core.sdk.support.common.HttpResponse;
import app.config.remote.client.log.Logger2;
import app2.sdk.core.common.util.Scheduler;
import ad.core.sdk.support.util.SizeHelper;
import ad.core.sdk.support.util.ViewHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BannerAdLoader {
    /**
     * SDK banner requests still held, keyed by placement id; cleared by clearAll and removeBanner.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Containers added to the host view, keyed by the same id, so they can be detached later.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Shorter screen side as set by init; passed to SizeHelper.getWidth to size the banner view.
     */
    public int bannerWidth;
    /**
     * Placements waiting on a result, registered by load and emptied once any banner shows.
     */
    public SparseArray<AdPlacement> placements = new SparseArray<>();

    /**
     * Static accessor that the anonymous listener in showAd uses to reach the registry.
     */
    public static SparseArray getPlacements(BannerAdLoader bannerAdLoader) {
        return bannerAdLoader.placements;
    }

    /**
     * Static bridge letting the load listener in loadBanner call showAd.
     */
    public static void attachBanner(BannerAdLoader bannerAdLoader, AdPlacement adPlacement, MMBannerAd mMBannerAd) {
        bannerAdLoader.showAd(adPlacement, mMBannerAd);
    }

    /**
     * Drops every trace of the placement from all three maps and detaches its container; any
     * exception is swallowed, so a failed step leaves the later maps untouched.
     */
    public void removeBanner(AdPlacement adPlacement) {
        try {
            int id = adPlacement.getId();
            this.banners.remove(id);
            FrameLayout frameLayout = this.containers.get(id);
            if (frameLayout != null) {
                ViewHelper.removeView(frameLayout);
                this.containers.remove(id);
            }
            this.placements.remove(id);
        } catch (Exception unused) {
        }
    }

    public void release(AdPlacement adPlacement) {
        adPlacement.destroy();
    }

    /**
     * Displays a loaded ad and routes its lifecycle events back to the placement.
     */
    public final void showAd(final AdPlacement adPlacement, MMBannerAd mMBannerAd) {
        mMBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 97));
                adPlacement.onClick();
            }

            @Override
            public void onAdDismissed() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 216));
                // A dismissed banner triggers a fresh load for the same placement.
                adPlacement.load();
            }

            @Override
            public void onAdRenderFail(int i, String str) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 113));
                // The render error code is turned into a string before the placement reports it,
                // then a reload is started.
                adPlacement.reportError(StringDecoder.decode(new byte[]{}, 0), "", i + "", str);
                adPlacement.load();
            }

            @Override
            public void onAdShow() {
                adPlacement.onShow();
                // re-request every other pending placement
                for (int i = 0; i < BannerAdLoader.getPlacements(BannerAdLoader.this).size(); i++) {
                    int keyAt = BannerAdLoader.getPlacements(BannerAdLoader.this).keyAt(i);
                    AdPlacement placement = (AdPlacement) BannerAdLoader.getPlacements(BannerAdLoader.this).get(keyAt);
                    // Placements are matched by id, so the one that just showed is not reloaded.
                    if (placement.getId() != adPlacement.getId()) {
                        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 171) + keyAt);
                        BannerAdLoader.this.load(placement);
                    }
                }
                // Cleared after the loop, so placements registered before this show are forgotten.
                BannerAdLoader.getPlacements(BannerAdLoader.this).clear();
                adPlacement.finish();
            }
        });
    }

    /**
     * Releases all banners and detaches their containers but leaves the placement registry as it
     * is.
     */
    public void clearAll() {
        // iterate backwards so that removing an entry does not skip the next one
        for (int i = this.banners.size() - 1; i >= 0; i--) {
            int keyAt = this.banners.keyAt(i);
            this.banners.remove(keyAt);
            FrameLayout frameLayout = this.containers.get(keyAt);
            if (frameLayout != null) {
                ViewHelper.removeView(frameLayout);
                this.containers.remove(keyAt);
            }
        }
    }

    public void loadBanner(final AdPlacement adPlacement, final ActivityHost activityHost) {
        Activity activity = activityHost.getActivity();
        // Without a live activity there is nothing to attach to, so the placement gets an error
        // and nothing is recorded.
        if (activity == null) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 219));
            adPlacement.reportError(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 103), "", "");
            return;
        }
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 11));
        MMAdConfig mMAdConfig = new MMAdConfig();
        FrameLayout frameLayout = new FrameLayout(activity);
        // MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // 81 is Gravity.BOTTOM (80) combined with CENTER_HORIZONTAL (1), pinning the banner to the
        // bottom centre.
        layoutParams.gravity = 81;
        frameLayout.setLayoutParams(layoutParams);
        activityHost.bindView(frameLayout, StringDecoder.decode(new byte[]{}, 9));
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.imageWidth = 640;
        mMAdConfig.imageHeight = 100;
        mMAdConfig.viewWidth = SizeHelper.getWidth(activity, this.bannerWidth);
        // Keeps a 360:54 aspect ratio; a view width of 1080 gives a height of 1080 * 54 / 360 =
        // 162.
        mMAdConfig.viewHeight = (mMAdConfig.viewWidth * 54) / 360;
        mMAdConfig.setBannerContainer(frameLayout);
        mMAdConfig.setBannerActivity(activity);
        MMAdBanner mMAdBanner = new MMAdBanner(activity, adPlacement.getSlotId());
        // The banner is created before load is called on it.
        mMAdBanner.onCreate();
        mMAdBanner.load(mMAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mMAdError) {
                Logger2.logError(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 209) + mMAdError.errorCode + StringDecoder2.decode(new byte[]{}, 2) + mMAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 238) + mMAdError.errorMessage);
                adPlacement.reportError(StringDecoder.decode(new byte[]{}, 225), "", mMAdError.errorCode + "", StringDecoder2.decode(new byte[]{}, 183) + mMAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 157) + mMAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                adPlacement.onLoaded();
                // onLoaded runs first so getStatus reflects it; only a SUCCESS status with at
                // least one ad goes on to show it.
                if (adPlacement.getStatus() != AdPlacement.SUCCESS) {
                    adPlacement.reportError(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 18), "", "");
                } else if (list == null || list.size() <= 0) {
                    Logger2.logError(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 213));
                    adPlacement.reportError(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 247), "", "");
                } else {
                    Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 166));
                    // Only the first ad is shown; any others in the list are ignored.
                    BannerAdLoader.attachBanner(BannerAdLoader.this, adPlacement, list.get(0));
                }
            }
        });
        // Stored right after the request is issued, before any callback result, so clearAll can
        // reach pending requests too.
        this.banners.put(adPlacement.getId(), mMAdBanner);
        this.containers.put(adPlacement.getId(), frameLayout);
    }

    /**
     * Runs loadBanner on the Scheduler after delay milliseconds, which by default is 0.
     */
    public void scheduleLoad(final AdPlacement adPlacement, final ActivityHost activityHost) {
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 52));
        Scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BannerAdLoader.this.loadBanner(adPlacement, activityHost);
            }
        }, this.delay);
    }

    public int delay = 0;

    /**
     * Ignores its arguments and always returns true.
     */
    public boolean init(String... strArr) {
        HttpResponse screenSize = AdManager2.getManager(ActivityTracker.getCurrentActivity().getApplication());
        this.bannerWidth = screenSize.getWidth();
        int limit = screenSize.getHeight();
        // Capping width at height keeps the shorter side: 1080x2340 and 2340x1080 both give 1080.
        if (this.bannerWidth > limit) {
            this.bannerWidth = limit;
        }
        return true;
    }

    public void load(AdPlacement adPlacement) {
        // Every existing banner and container is released first, so only one banner is kept at a
        // time.
        clearAll();
        if (adPlacement != null) {
            MMAdBanner mMAdBanner = this.banners.get(adPlacement.getId());
            if (mMAdBanner != null) {
                this.banners.remove(adPlacement.getId());
            }
            // Registered before load is called, so onAdShow of another banner can find and reload
            // it.
            this.placements.put(adPlacement.getId(), adPlacement);
            adPlacement.load();
        }
    }
}
