package app2.sdk.ad.app2.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ex.fkhd.mi.R;

import java.util.List;

import adsdk.core.layout.adsdk.template.TemplateAdView;
import app2.sdk.ad.app2.TemplateViews;

/**
 * A native view laid out by a template that comes with the ad ({@link #templateSource}): the same
 * native view as {@link TemplateAdView}, under the dynamic template's names.
 */
public abstract class HeapAllocator2 extends TemplateAdView {
    public final app2.sdk.ad.app2.TemplateAdView templateSource;
    public final List<View> clickableViews = clickViews;
    public TemplateViews.Binder viewBinder;

    public HeapAllocator2(Context context, app2.sdk.ad.app2.TemplateAdView templateAd) {
        super(context, templateAd);
        templateSource = templateAd;
    }

    public abstract void createViews();

    public abstract boolean bindData();

    public abstract String getTemplateName();

    @Override
    public void initView() {
        createViews();
        resourceId = viewBinder;
    }

    @Override
    public boolean setupLayout() {
        return bindData();
    }

    @Override
    public String getAdType() {
        return getTemplateName();
    }

    @Override
    public void onRelease() {
    }

    /** Puts the ad mark into the logo's place. */
    public void setGGLogo(LinearLayout logoLayout) {
        ImageView logo = new ImageView(getContext());
        logo.setImageResource(R.drawable.mi_adlogo);
        logoLayout.addView(logo);
    }
}
