/*
 * Loads and shows rewarded video ads through the Xiaomi mediation SDK for an AdPlacement, and
 * reports each stage back through the placement's callbacks. loadAd builds an MMAdConfig sized for
 * the app's orientation and starts the load. On success it stores the loaded ad in the ads map
 * under the placement id. showAd looks that ad up, resets the rewarded flag, attaches an
 * interaction listener and shows the ad on the top activity. The flag is shared by every listener:
 * a reward or a completed video sets it, and removeAd reads it on close to choose between dismiss
 * and failure before destroying the ad and dropping its entry.
 */
package ad.banner;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import ads.sdk.core.placement.AdPlacement;
import ads.core.model.placement.ShowOptions;
import app.cache.core.core.util.ActivityTracker;
import sdk.common.core.base.config.AppConfig;
import app.config.remote.client.log.LogUtil;

public class RewardVideoManager {

    /**
     * A single flag shared by every placement this manager shows, not one per placement; showAd
     * clears it before each show.
     */
    public boolean rewarded;
    public String tag = StringDecoder.decode(new byte[]{}, 91);
    /**
     * Maps placement id to the loaded SDK ad. destroyAd can leave an id mapped to null until
     * removeAd's loop deletes the key.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Returns the value it stored, so a caller can assign the flag and use the result in the same
     * expression.
     */
    public static boolean setRewarded(RewardVideoManager manager, boolean value) {
        manager.rewarded = value;
        return value;
    }

    public static String getTag(RewardVideoManager manager) {
        return manager.tag;
    }

    public static HashMap getAds(RewardVideoManager manager) {
        return manager.ads;
    }

    /**
     * With no tracked activity the placement gets onFailure at once and no SDK object is created.
     * Otherwise the loader is built on the application context, while the activity is passed in
     * the config for playback.
     */
    public void loadAd(final AdPlacement placement) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null) {
            String message = tag + StringDecoder.decode(new byte[]{}, 74);
            LogUtil.e(StringDecoder.decode(new byte[]{}, 97), message);
            placement.onFailure(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 11), "", "");
            return;
        }

        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), placement.getAdUnitId());

        String message = tag + StringDecoder.decode(new byte[]{}, 246);
        LogUtil.d(StringDecryptor.decode(new byte[]{}, 164), message);

        // Both orientation branches below overwrite imageWidth and imageHeight, so these two
        // defaults are always replaced; rewardCount stays 5.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecryptor.decode(new byte[]{}, 217);
        adConfig.userId = StringDecryptor.decode(new byte[]{}, 100);
        // Orientation 0 means landscape, anything else portrait
        if (AppConfig.getInstance().getOrientation() == 0) {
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
        adConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String message = tag + StringDecoder.decode(new byte[]{}, 249);
                LogUtil.d(StringDecryptor.decode(new byte[]{}, 69), message);
                // The ad is stored before the placement is notified, so a showAd call made from
                // inside these callbacks can already find it.
                ads.put(placement.getId(), mmRewardVideoAd);
                placement.onLoadSuccess();
                placement.onLoadFinished();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String message = tag + StringDecoder.decode(new byte[]{}, 127) + mmAdError.errorCode + StringDecryptor.decode(new byte[]{}, 58) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 162) + mmAdError.errorMessage;
                LogUtil.e(StringDecryptor.decode(new byte[]{}, 86), message);
                // Concatenating with an empty string turns the numeric error code into text; the
                // detail string joins the external code and the SDK message.
                String code = "" + mmAdError.errorCode;
                String detail = StringDecoder.decode(new byte[]{}, 191) + mmAdError.externalErrorCode + StringDecryptor.decode(new byte[]{}, 152) + mmAdError.errorMessage;
                // Load errors go to notifyError, while errors during showing go to onFailure.
                placement.notifyError(StringDecryptor.decode(new byte[]{}, 128), "", code, detail);
            }
        });
    }

    /**
     * Looks up the top activity here, while loadAd asks for the tracked activity.
     */
    public void showAd(final AdPlacement placement, ShowOptions options) {
        MMRewardVideoAd ad = ads.get(placement.getId());
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            String message = tag + StringDecoder.decode(new byte[]{}, 50);
            LogUtil.e(StringDecoder.decode(new byte[]{}, 232), message);
            placement.onFailure(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decode(new byte[]{}, 14), "", "");
            return;
        }
        if (ad != null) {
            // Cleared before showing so that a reward from an earlier show cannot carry over into
            // this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + StringDecryptor.decode(new byte[]{}, 82);
                    LogUtil.d(StringDecryptor.decode(new byte[]{}, 11), message);
                    placement.onShow();
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String message = tag + StringDecryptor.decode(new byte[]{}, 26);
                    LogUtil.d(StringDecryptor.decode(new byte[]{}, 184), message);
                    // A reward event is enough on its own: removeAd will report dismiss instead of
                    // failure.
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + StringDecryptor.decode(new byte[]{}, 52);
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 188), message);
                    placement.onClick();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + StringDecryptor.decode(new byte[]{}, 196);
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 138), message);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + StringDecoder.decode(new byte[]{}, 45);
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 66), message);
                    // Close is the only listener event that leads to cleanup; onAdError reports
                    // failure but leaves the ad in the map.
                    removeAd(placement);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String message = tag + StringDecryptor.decode(new byte[]{}, 147);
                    LogUtil.d(StringDecryptor.decode(new byte[]{}, 212), message);
                    // Completing the video also counts as rewarded, even if onAdReward never
                    // fires.
                    rewarded = true;
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String message = tag + StringDecryptor.decode(new byte[]{}, 149) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 240) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 203) + mmAdError.errorMessage;
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 95), message);
                    String code = "" + mmAdError.errorCode;
                    String detail = StringDecryptor.decode(new byte[]{}, 199) + mmAdError.externalErrorCode + StringDecryptor.decode(new byte[]{}, 109) + mmAdError.errorMessage;
                    placement.onFailure(StringDecryptor.decode(new byte[]{}, 231), "", code, detail);
                }
            });
            ad.showAd(activity);
        } else {
            // No stored ad for this id, because the load has not succeeded yet or removeAd has
            // already run for it.
            String message = tag + StringDecoder.decode(new byte[]{}, 156);
            LogUtil.e(StringDecoder.decode(new byte[]{}, 37), message);
            placement.onFailure(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decode(new byte[]{}, 106), "", "");
        }
    }

    /**
     * A null placement is ignored. Otherwise the steps run in a fixed order: the result callback
     * (dismiss or failure), then onClose, then destroying the ad, then deleting its map entry.
     */
    public void removeAd(AdPlacement placement) {
        if (placement == null) {
            return;
        }
        if (rewarded) {
            placement.onDismiss();
        } else {
            placement.onFailure(StringDecryptor.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 30), "", "");
        }

        String message = tag + StringDecryptor.decode(new byte[]{}, 47) + rewarded;
        LogUtil.d(StringDecoder.decode(new byte[]{}, 206), message);
        placement.onClose();
        // destroyAd only replaces the entry with null; the loop below removes the key itself.
        destroyAd(placement);
        if (ads != null && ads.size() > 0) {
            Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
            // Removing through the iterator avoids a ConcurrentModificationException, which
            // calling ads.remove inside the loop would cause.
            while (iterator.hasNext()) {
                Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                int key = entry.getKey();
                if (key == placement.getId()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Any exception is swallowed, including one from a null placement, so cleanup never throws to
     * the caller.
     */
    public void destroyAd(AdPlacement placement) {
        try {
            int id = placement.getId();
            MMRewardVideoAd mmRewardVideoAd = ads.get(id);
            if (mmRewardVideoAd != null) {
                // The entry is set to null before destroy, so a later showAd for this id finds no
                // ad and reports failure instead of showing a destroyed one.
                ads.put(id, null);
                mmRewardVideoAd.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isSupported(String... args) {
        return true;
    }
}
