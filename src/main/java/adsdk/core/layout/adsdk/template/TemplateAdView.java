package adsdk.core.layout.adsdk.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.support.util.view.ViewUtils;
import adsdk.core.layout.adsdk.AdData;
import adsdk.core.layout.adsdk.ViewBinder;

/**
 * A native ad's view, drawn from its data: {@link #initView} makes the parts, {@link #setupLayout}
 * places the view (false: it can't be shown), then the ad's media and image go in. The player's
 * taps on {@link #clickViews} are the ad's clicks.
 */
public abstract class TemplateAdView extends FrameLayout {
    public final AdData adData;
    public final List<View> clickViews = new ArrayList<>();
    public ViewBinder.ResourceId resourceId;

    public TemplateAdView(Context context, AdData adData) {
        super(context);
        this.adData = adData;
    }

    public abstract void initView();

    public abstract boolean setupLayout();

    public abstract void setMediaViewParams(View mediaView);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract String getAdType();

    public abstract void onRelease();

    /** The player closed the ad: the view goes and the ad is let go. */
    public void closeAd() {
        onRelease();
        ViewUtils.removeFromParent(this);
        adData.destroy();
    }
}
