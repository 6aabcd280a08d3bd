/*
 * Passes the BaseAdAdapter lifecycle on to the AdController singleton. Load, open,
 * timeout-clearing, close and splash calls are forwarded unchanged with their AdInfo or string
 * arguments. loadAdSource also sets the shared static isAcBackOpen flag from a RemoteConfig
 * lookup, so that flag is meaningful only after a source load. init and onPause call their
 * superclass and then log. onDestroy tears the controller down against BannerManager's ad manager
 * before the base teardown runs.
 */
package com.ad.adapter;

import android.app.Activity;

import com.cscltu.RemoteConfig;

import ad.banner.controller.AdController;
import app.strings.StringDecoder2;
import app.strings.TextDecoder;
import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;
import ads.layout.loader.BannerManager;
import ad.layout.banner.core.BaseAdAdapter;
import ad.layout.banner.core.Clock;
import app.config.remote.client.log.Logger2;

public class AdAdapter extends BaseAdAdapter {

    /**
     * These name constants are built once, when the class loads, by StringDecoder2 from a byte
     * array and an index.
     */
    public static final String adapterName = StringDecoder2.instance(new byte[]{}, 172);
    public static final String TAG = StringDecoder2.instance(new byte[]{}, 177);
    /**
     * This flag is static, so every adapter instance shares it. It stays false until loadAdSource
     * runs and is overwritten on each later call.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public String getName() {
        return StringDecoder2.instance(new byte[]{}, 174);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);

        Logger2.log(StringDecoder2.instance(new byte[]{}, 185), TextDecoder.decode(new byte[]{}, 233));

        return true;
    }

    @Override
    public void loadAdSource(Clock clock) {
        AdController.getInstance().loadAdSource(clock.getAppId());

        // The flag becomes true only when the remote value equals the TextDecoder string exactly.
        isAcBackOpen = RemoteConfig.lookupRemote(StringDecoder2.instance(new byte[]{}, 87)).equals(TextDecoder.decode(new byte[]{}, 106));
    }

    @Override
    public void loadAD(AdInfo adInfo) {
        AdController.getInstance().loadAd(adInfo);
    }

    @Override
    public void checkAD(AdInfo adInfo) {

    }

    @Override
    public void openAD(AdInfo adInfo, ActivityHost activityHost) {
        AdController.getInstance().openAd(adInfo, activityHost);
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        AdController.getInstance().clearTimeoutAd(adInfo);
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        AdController.getInstance().closeAd(adInfo);
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger2.logEvent(TextDecoder.decode(new byte[]{}, 209), StringDecoder2.instance(new byte[]{}, 126));
    }

    @Override
    public void onDestroy() {
        // This runs before super.onDestroy, so the controller is destroyed ahead of the base
        // adapter's own teardown.
        AdController.getInstance().destroy(BannerManager.getInstance().getAdManager());

        super.onDestroy();
    }

    @Override
    public void openSplash(String sourceId, String appName, String url, String adId) {
        AdController.getInstance().openSplash(sourceId, appName, url, adId);
    }

    public void openSplash(AdInfo adInfo, String str) {
        AdController.getInstance().openSplashAd(adInfo, str);
    }
}
