package ads.sdk.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.sdk.support.util.view.ViewUtils;
import adsdk.core.layout.adsdk.ViewBinder;
import adsdk.core.layout.adsdk.banner.BannerNativeView;
import ads.layout.loader.BannerManager;
import ads.sdk.core.placement.AdPlacement;
import app2.ads.core.util.common.MainThread;
import app2.sdk.ad.app2.template.StringDecoder2;

/**
 * A loaded template ad on the game's screen: the native view of its request holds the container
 * that the ad SDK draws the ad into, the ad's image and its title. A request of the adapter's
 * second template kind comes with its own template (the dynamic template view), any other is
 * placed by its box (the box view). {@link #runOnUi} puts it over the game, into the layout of the
 * request's key.
 */
public class TemplateAdView extends FrameLayout implements AdRenderer, AdViewHolder {
    /** The adapter's second template kind: the ad is laid out by the template it comes with. */
    public static final String DYNAMIC = app.strings.ActivityHost.decode(new byte[]{}, 52);

    public final adsdk.core.layout.adsdk.template.TemplateAdView nativeView;
    private final AdPlacement placement;
    private MMTemplateAd template;
    private ViewGroup container;
    private Bitmap image;
    private String title;

    public TemplateAdView(Context context, AdPlacement placement) {
        super(context);
        this.placement = placement;
        nativeView = DYNAMIC.equals(placement.getType())
                ? new StringDecoder2(context, placement) : new BannerNativeView(context, placement);
    }

    public void bind(MMTemplateAd template) {
        this.template = template;
    }

    public Object getTemplate() {
        return template;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void attach(ViewGroup container) {
        this.container = container;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Draws the native view from the request's data (a view that can't be placed reports it and
     * stays off the screen), puts it over the game and reports the ad shown.
     */
    @Override
    public void runOnUi(final LayoutListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                nativeView.initView();
                if (!nativeView.setupLayout()) {
                    return;
                }
                ViewUtils.removeFromParent(container);
                nativeView.setMediaViewParams(container);
                nativeView.setImageViewParams(image);
                ViewBinder.ResourceId parts = nativeView.resourceId;
                if (parts.textViewId != 0) {
                    ((TextView) parts.root.findViewById(parts.textViewId)).setText(title);
                }
                addView(nativeView);
                BannerManager.getInstance().attachView(placement.getKey()).addView(TemplateAdView.this);
                listener.onLayout(TemplateAdView.this, nativeView.clickViews,
                        (FrameLayout.LayoutParams) nativeView.getLayoutParams());
                placement.onShow();
            }
        });
    }
}
