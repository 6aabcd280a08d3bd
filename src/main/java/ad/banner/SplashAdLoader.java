/*
 * Loads and shows a full-screen splash ad through MMAdSplash for one slot, and passes its show,
 * click, skip, dismiss and error events either to an AdInfo delegate or, when none is set, to
 * static AdInfo.report calls. attach or reloadAd stores the delegate and calls loadAd. loadAd
 * picks an Activity, builds a FrameLayout container, hands it to the SDK config and starts the
 * load. The delegate, slotId and container fields are shared state that the listener callbacks and
 * closeSplash read, so a later load replaces what earlier callbacks see. Skip, dismiss, error and
 * a missing Activity each end in closeSplash.
 */
package ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;
import ad.sdk.core.loader.AdRegistry;
import ads.layout.loader.BannerManager;
import app.cache.core.core.util.ActivityTracker;
import ad.sdk.support.app.view.SplashViewProvider;
import app.config.remote.client.log.Logger2;
import ad.sdk.support.util.view.ViewUtils;
import app.strings.StringCipher;
import app.strings.StringDecoder;

/**
 * 小米开屏广告
 */

public class SplashAdLoader {
    public String logPrefix = StringDecoder.decode(new byte[]{}, 111);
    public String slotId;
    public FrameLayout container;
    public AdInfo delegate;

    /**
     * Created on the first getInstance call and never cleared in this class, so every caller of
     * getInstance shares one loader and its fields.
     */
    public static SplashAdLoader instance;

    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    /**
     * These static accessors read a given loader's fields and return whatever its last load or
     * attach stored.
     */
    public static AdInfo getDelegate(SplashAdLoader loader) {
        return loader.delegate;
    }

    public static String getLogPrefix(SplashAdLoader loader) {
        return loader.logPrefix;
    }

    public static String getSlotId(SplashAdLoader loader) {
        return loader.slotId;
    }

    /**
     * The delegate is stored before loading, so every callback of this load reports through this
     * placement. The host supplies both the Activity and the place where the container is bound.
     */
    public void attach(AdInfo placement, ActivityHost adContainer) {
        delegate = placement;
        loadAd(placement.getSlotId(), adContainer);
    }

    /**
     * With no host, loadAd falls back to the tracker's current Activity and attaches the container
     * through BannerManager instead.
     */
    public void reloadAd(AdInfo placement) {
        delegate = placement;
        loadAd(placement.getSlotId(), null);
    }

    public void onDetach(AdInfo placement) {}

    public void onPause(AdInfo placement) {}

    public final void loadAd(String slotId, ActivityHost adContainer) {
        Activity activity = null;
        // A given host decides the Activity. Otherwise the tracked Activity is used, which can be
        // null.
        if(adContainer != null) {
            activity = adContainer.getActivity();
        } else {
            activity = ActivityTracker.getInstance().getActivity();
        }
        // slotId is saved before the null check, so the failure report and closeSplash below carry
        // this slot.
        this.slotId = slotId;
        // 没有可用的 Activity 时直接上报失败并结束
        if (activity == null) {
            // With a delegate the failure goes to its onError; without one it is reported as a
            // FAILED event for the slot.
            if(delegate != null) {
                delegate.onError(StringDecoder.decode(new byte[]{}, 60), StringCipher.decode(new byte[]{}, 240), "", "");
            }else {
                AdInfo.report(StringDecoder.decode(new byte[]{}, 114), AdInfo.Event.FAILED, slotId);
            }
            closeSplash();
            return;
        }
        String tip = logPrefix + StringCipher.decode(new byte[]{}, 10) + this.slotId;
        Logger2.log(StringDecoder.decode(new byte[]{}, 237), tip);
        MMAdSplash splashAd = new MMAdSplash(activity, this.slotId);
        MMAdConfig config = new MMAdConfig();
        // This requests a 1080 by 1920 portrait image, allows deeplinks and sets the splash
        // timeout value to 6000.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6000;
        config.setSplashActivity(activity);
        // A new container is made on every load, which replaces the reference that closeSplash
        // later removes from its parent.
        container = new FrameLayout(activity);
        // A failure while attaching the container is only printed and the load still goes ahead.
        // If bindView or attachView throws, setSplashContainer is skipped for this load.
        try {
            if(adContainer != null) {
                adContainer.bindView(container, StringCipher.decode(new byte[]{}, 235));
            } else {
                // Without a host, the provider's view, when there is one, is added to the
                // container first, so it sits beneath any later children. The container is then
                // added full-size to the view that BannerManager returns.
                View view = SplashViewProvider.getInstance().createView(ActivityTracker.getInstance().getContext(), false);
                if (view != null) {
                    container.addView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                }
                BannerManager.getInstance().attachView(StringCipher.decode(new byte[]{}, 253)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            config.setSplashContainer(container);
            config.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String adRequestLog = logPrefix + StringDecoder.decode(new byte[]{}, 193);
        Logger2.info(StringDecoder.decode(new byte[]{}, 129), adRequestLog);

        splashAd.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String showLog = logPrefix + StringDecoder.decode(new byte[]{}, 64);
                Logger2.info(StringDecoder.decode(new byte[]{}, 169), showLog);

                // One show fires both onShow and onShown on the delegate. Without a delegate, the
                // same moment is reported as both SHOWN and EXPOSED.
                if(delegate != null) {
                    delegate.onShow();
                    delegate.onShown();
                } else {
                    AdInfo.report(StringCipher.decode(new byte[]{}, 227), AdInfo.Event.SHOWN, SplashAdLoader.this.slotId);
                    AdInfo.report(StringCipher.decode(new byte[]{}, 180), AdInfo.Event.EXPOSED, SplashAdLoader.this.slotId);
                }
            }

            @Override
            public void onAdSkip() {
                String skipLog = logPrefix + StringCipher.decode(new byte[]{}, 31);
                Logger2.info(StringDecoder.decode(new byte[]{}, 151), skipLog);

                // Skip and dismiss notify the delegate first and then close, so delegate.dismiss
                // in closeSplash runs after onDismiss.
                if(delegate != null) {
                    delegate.onDismiss();
                }
                closeSplash();
            }

            @Override
            public void onAdDismissed() {
                String dismissLog = logPrefix + StringCipher.decode(new byte[]{}, 238);
                Logger2.info(StringCipher.decode(new byte[]{}, 253), dismissLog);

                if(delegate != null) {
                    delegate.onDismiss();
                }
                closeSplash();
            }

            @Override
            public void onAdClicked() {
                String clickLog = logPrefix + StringCipher.decode(new byte[]{}, 88);
                Logger2.info(StringCipher.decode(new byte[]{}, 219), clickLog);

                // A click does not close the splash. Closing waits for a later skip, dismiss or
                // error.
                if(delegate != null) {
                    delegate.onClick();
                } else {
                    AdInfo.report(StringCipher.decode(new byte[]{}, 208), AdInfo.Event.CLICKED, SplashAdLoader.this.slotId);
                }
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // The log joins errorCode, externalErrorCode and errorMessage. The delegate gets
                // errorCode as its third argument and the other two joined in its fourth.
                String errorLog = logPrefix + StringCipher.decode(new byte[]{}, 92)
                    + mmAdError.errorCode + StringCipher.decode(new byte[]{}, 28) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 247) + mmAdError.errorMessage;
                Logger2.info(StringDecoder.decode(new byte[]{}, 100), errorLog);

                if(delegate != null) {
                    delegate.onError(StringCipher.decode(new byte[]{}, 233), "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 135) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 86) + mmAdError.errorMessage);
                } else {
                    AdInfo.report(StringDecoder.decode(new byte[]{}, 36), AdInfo.Event.FAILED, SplashAdLoader.this.slotId);
                }
                closeSplash();
            }
        });
    }

    /**
     * Static helper that closes the given loader.
     */
    public static void finishSplash(final SplashAdLoader ads) {
        ads.closeSplash();
    }

    // 结束开屏广告：释放回调并移除广告容器
    public final void closeSplash() {
        // With a delegate, its view is removed from AdRegistry and the delegate is dismissed;
        // otherwise a CLOSED event is reported for the slot. In both cases the container is then
        // detached from its parent.
        if(delegate != null) {
            AdRegistry.getInstance().removeAll(delegate.getView());
            delegate.dismiss();
        } else {
            AdInfo.report(StringCipher.decode(new byte[]{}, 245), AdInfo.Event.CLOSED, slotId);
        }
        ViewUtils.removeFromParent(container);
    }
}
