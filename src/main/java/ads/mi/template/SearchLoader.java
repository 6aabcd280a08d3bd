/*
 * Loads one template ad per placement through the mediation SDK and shows it, with each placement
 * keyed by its priority. loadAd posts loadTemplate to the main thread, which inflates a container
 * and calls requestTemplate. When the ad loads, it is wrapped in a TemplateAdView and stored in
 * adViews, and attachLayout waits for a layout callback that records the container in containers
 * and calls showAd. The two SparseArrays and pendingId are state shared by every placement, so
 * calls for one placement run in order: load, then layout, then show, then close or release.
 */
package ads.mi.template;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ex.fkhd.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ads.sdk.core.placement.AdEvent;
import app.sdk.ads.manager.AdManager;
import ads.sdk.core.placement.AdPlacement;
import ads.sdk.core.view.AdRenderer;
import ads.sdk.core.view.AdViewHolder;
import ads.sdk.core.view.TemplateAdView;
import app.cache.core.core.util.AdContext;
import app.config.remote.client.log.Logger;
import app2.ads.core.util.common.MainThread;
import ad.sdk.support.util.view.ViewUtils;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class SearchLoader {
    public Activity activity;
    /**
     * Views that have finished loading but are not yet shown, keyed by placement priority; showAd
     * takes its entry out when it reads it.
     */
    public SparseArray<TemplateAdView> adViews = new SparseArray<>();
    /**
     * Containers handed over by the layout callback, keyed by priority, so that removeContainer
     * and the release task can find them later.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    // Index of the placement whose layout was handled last
    public int pendingId = -2;

    public SearchLoader() {
    }


    public void closeAd(AdPlacement placement) {
        removeContainer(placement);
    }

    /**
     * Stretches the placement's FrameLayout from AdManager to MATCH_PARENT in both directions,
     * unless the key equals a decoded constant or isLandscape holds. The cast requires that view's
     * params to be FrameLayout.LayoutParams.
     */
    public final void fitLayout(AdPlacement placement) {
        String placementKey = placement.getKey();
        if (!StringDecoder.decode(new byte[]{}, 61).equals(placementKey)) {
            if (!isLandscape(placement)) {
                FrameLayout v = AdManager.getInstance().findLayout(placementKey);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * True only when the ad id contains a decoded marker and the current activity is in landscape;
     * portrait or undefined orientation gives false.
     */
    public final boolean isLandscape(AdPlacement placement) {
        String pid = placement.getAdId();
        int orientation = AdContext.getInstance().getActivity().getResources().getConfiguration().orientation;
        return pid.contains(StringDecoder.decode(new byte[]{}, 114)) && (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * onLayout can fire more than once, so the pendingId check lets only the first callback for a
     * priority fit the layout, store the container and show the ad. For example, if priority 3
     * lays out twice, the first call sets pendingId to 3 and shows the ad, and the second sees 3
     * and does nothing. Only one priority is remembered, so alternating placements pass the check
     * each time.
     */
    public final void attachLayout(AdPlacement placement, TemplateAdView view) {
        view.runOnUi(new AdRenderer.LayoutListener() {
            @Override
            public void onLayout(AdViewHolder holder, List<View> views, FrameLayout.LayoutParams params) {
                Logger.log(AltStringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 167));
                if (pendingId != placement.getPriority()) {
                    fitLayout(placement);
                    pendingId = placement.getPriority();
                    ViewGroup container = (ViewGroup) holder.getContainer();
                    containers.put(placement.getPriority(), container);
                    showAd(placement, container);                         //展示广告
                }
            }
        });
    }

    /**
     * Must follow a successful load for the same priority, because the view is read from adViews
     * and removed there. The SDK listener gets this loader and the placement.
     */
    public final void showAd(AdPlacement placement, ViewGroup group) {
        Logger.log(AltStringDecoder.decode(new byte[]{}, 223), AltStringDecoder.decode(new byte[]{}, 94));
        TemplateAdView view = adViews.get(placement.getPriority());
        adViews.remove(placement.getPriority());
        MMTemplateAd template = (MMTemplateAd) view.getTemplate();
        template.showAd(new ad.banner.TemplateAdListener(this, placement));
    }

    /**
     * Needs the current activity from AdContext. Without one, the load is reported as failed with
     * empty code and detail. Otherwise the message layout is inflated with no parent, and its view
     * with id dpi becomes the container.
     */
    public final void loadTemplate(AdPlacement placement) {
        String page = null;
        this.activity = AdContext.getInstance().getActivity();
        if (this.activity == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 148), AltStringDecoder.decode(new byte[]{}, 215));
            placement.reportLoadFailed(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 158), "", "");
        } else {
            page = AltStringDecoder.decode(new byte[]{}, 141) + placement.getAdId();
            Logger.log(StringDecoder.decode(new byte[]{}, 36), page);
            ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false).findViewById(R.id.dpi);
            requestTemplate(activity, placement, container);
        }

    }


    /**
     * Drops both map entries for the priority, and any exception is swallowed, so releasing does
     * not throw to the caller.
     */
    public void releaseAd(AdPlacement placement) {
        try {
            int id = placement.getPriority();
            adViews.remove(id);
            containers.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * loadTemplate runs later on the main thread rather than inside this call, and the view
     * inflation happens there.
     */
    public void loadAd(AdPlacement placement) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                loadTemplate(placement);
            }
        });
    }

    /**
     * Passes the stored container, null if none was recorded, to ViewUtils.getView before
     * forgetting it. A null placement does nothing.
     */
    public final void removeContainer(AdPlacement placement) {
        Logger.log(AltStringDecoder.decode(new byte[]{}, 103), AltStringDecoder.decode(new byte[]{}, 181));
        if (placement != null) {
            ViewUtils.getView(containers.get(placement.getPriority()));
            containers.remove(placement.getPriority());
        }

    }

    /**
     * Creates the SDK template for the placement's ad id and calls onCreate before load. It asks
     * for one ad sized 1080 by 1920, rendered into the given container.
     */
    public final void requestTemplate(Activity activity, AdPlacement placement, ViewGroup container) {
        Logger.log(AltStringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 245));
        final MMAdTemplate template = new MMAdTemplate(activity, placement.getAdId());
        template.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        template.load(adConfig, new MMAdTemplate.TemplateAdListener() {

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                // The error is logged in full, then reported with errorCode as the code and the
                // external code plus message as the detail. Any container stored for the priority
                // is then cleared.
                String message = AltStringDecoder.decode(new byte[]{}, 211) + error.errorCode
                        + StringDecoder.decode(new byte[]{}, 235) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 98) + error.errorMessage;
                Logger.error(StringDecoder.decode(new byte[]{}, 110), message);
                String code = String.valueOf(error.errorCode);
                String detail = AltStringDecoder.decode(new byte[]{}, 215) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 202) + error.errorMessage;
                placement.reportError(StringDecoder.decode(new byte[]{}, 210), "", code, detail);
                removeContainer(placement);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // markLoaded runs before the list is checked, so a null or empty result, or a null
                // first item, is both marked loaded and reported as an error.
                placement.markLoaded();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    // Only the first ad is used. It is bound to a view built on the application
                    // context, with a mutable RGB_565 copy of the logo. The view is stored in
                    // adViews before attachLayout so that showAd finds it once layout fires.
                    MMTemplateAd template = list.get(0);
                    TemplateAdView view = new TemplateAdView(AdContext.getInstance().getApplication(), placement);
                    view.setImage(BitmapFactory.decodeResource(AdContext.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    view.bind(template);
                    view.setTitle(StringDecoder.decode(new byte[]{}, 49));
                    view.attach(container);
                    adViews.put(placement.getPriority(), view);
                    registerRelease(placement, template);
                    attachLayout(placement, view);
                    placement.setView(view);
                    String loadedMessage = AltStringDecoder.decode(new byte[]{}, 226) + placement.getPriority();
                    Logger.log(StringDecoder.decode(new byte[]{}, 234), loadedMessage);
                } else {
                    Logger.error(AltStringDecoder.decode(new byte[]{}, 4), AltStringDecoder.decode(new byte[]{}, 111));
                    placement.reportError(AltStringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 69), "", "");
                }

            }

        });
    }

    /**
     * The placement owns this release task, which forgets the container entry and destroys the SDK
     * ad. It leaves adViews as it is.
     */
    public final void registerRelease(AdPlacement placement, MMTemplateAd template) {
        placement.setReleaseTask(new AdPlacement.TemplateAdHolder() {
            @Override
            public void run() {
                if (placement != null)
                    SearchLoader.this.containers.remove(placement.getPriority());
                if (template != null)
                    template.destroy();
            }
        });
    }


    /**
     * Placement events are ignored here.
     */
    public void onAdEvent(AdPlacement placement, AdEvent event) {
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isOk(String... values) {
        return true;
    }

}
