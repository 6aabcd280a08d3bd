/*
 * Builds and sizes a banner ad view from the fields of an AdData. initView runs first: it picks a
 * view tree by ad type, caches that type, wires the close listeners and registers the clickable
 * views. setupLayout then reads the ad's size, margin, position and layout-flag values and turns
 * them into FrameLayout parameters for this view, with adjusted geometry for boxed banners.
 * setMediaViewParams and setImageViewParams put the ad's video view or bitmap into the
 * RatioMediaView that initView created.
 */
package adsdk.core.layout.adsdk.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ex.fkhd.mi.R;
import com.widget.RatioMediaView;

import app.strings.StringCipher;
import app.strings.TextDecoder;
import app.cache.core.core.util.AppHolder;
import adsdk.core.base.base.template.TemplateConfig;
import adsdk.core.base.layout.display.DensityUtil;
import adsdk.core.base.layout.display.OrientationUtil;
import ad.core.sdk.support.common.HttpResponse;
import app.config.remote.client.log.Logger2;
import ad.core.sdk.support.common.ScreenHelper;
import adsdk.core.layout.adsdk.AdData;
import adsdk.core.layout.adsdk.ViewBinder;
import adsdk.core.layout.adsdk.template.TemplateAdView;
import ads.layout.loader.BannerManager;
import adsdk.core.layout.media.MediaViewHelper;

public class BannerNativeView extends TemplateAdView {

    /**
     * Top of the view tree that initView builds; it is the only child this view adds, and
     * setupLayout resizes it for one layout flag.
     */
    public ViewGroup root;

    /**
     * Log tag for the debug and error lines in setupLayout.
     */
    public String tag = StringCipher.decode(new byte[]{}, 234);

    public BannerNativeView(@NonNull Context context, AdData ttNativeExpressAd) {
        super(context, ttNativeExpressAd);

    }

    /**
     * The views from 48 to 51 are filled by initView. In the programmatic branch only mediaView is
     * set, so the others stay null.
     */
    public RatioMediaView mediaView;
    public ImageView closeIcon;
    public RelativeLayout container;
    public ImageView imageView;
    /**
     * Ad type cached by initView; setupLayout branches on it and may overwrite it in its middle
     * branch.
     */
    public String type;

    @Override
    public void setMediaViewParams(View mediaView) {
        // The supplied media view is centered at its own size inside the RatioMediaView, which
        // keeps the aspect ratio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.mediaView.addView(mediaView, params);
        MediaViewHelper.setViewVisible(mediaView);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Bitmap creatives get a new ImageView that fills the wrapper's width and scales the image
        // to fit.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.mediaView.addView(imageView, params);
    }

    @Override
    public String getAdType() {
        return adData.getType();
    }

    @Override
    public boolean setupLayout() {
        // The screen width and height read here bound the margins and box sizes below.
        HttpResponse httpResponse = ScreenHelper.getSize(BannerManager.getCurrentActivity().getApplication());
        FrameLayout.LayoutParams params;
        // The four values are parsed before the try block, so a missing or non-numeric value
        // throws to the caller rather than being reported.
        int width = Integer.parseInt(adData.getParam(TextDecoder.decode(new byte[]{}, 208)));
        int height = Integer.parseInt(adData.getParam(StringCipher.decode(new byte[]{}, 210)));
        int leftMargin = Integer.parseInt(adData.getParam(TextDecoder.decode(new byte[]{}, 99)));
        int topMargin = Integer.parseInt(adData.getParam(TextDecoder.decode(new byte[]{}, 140)));

        // Two positions get a wrap-content box; all other positions stretch to the parent's width.
        if (adData.getPosition().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 58)) || adData.getPosition().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 144))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger2.d(tag, TextDecoder.decode(new byte[]{}, 11) + adData.getSlotId());
        try {
            // The flag defaults to the empty string when absent and is otherwise lowercased before
            // the TextUtils.equals checks.
            String layoutFlag = "";
            if (!TextUtils.isEmpty(adData.getLayoutFlag())) {
                layoutFlag = adData.getLayoutFlag().toLowerCase();
            }

            // One type drops the parsed geometry and centers a full-width box. A second type falls
            // through to the last branch, and every other type is handled as a positioned box.
            if (type.equals(StringCipher.decode(new byte[]{}, 21))) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else if (!type.equals(TextDecoder.decode(new byte[]{}, 14))) {
                type = StringCipher.decode(new byte[]{}, 164);
                // keep the box inside the screen height
                if (height + topMargin > httpResponse.getHeight() && topMargin <= httpResponse.getHeight()) {
                    // Example on a 1080x1920 screen: width 600, height 300 and topMargin 1800
                    // reach 2100, so height becomes 120 and leftMargin becomes (1080-600)/2 = 240.
                    // A topMargin past 1920 is reported instead and no layout is applied.
                    height = httpResponse.getHeight() - topMargin;
                    leftMargin = (httpResponse.getWidth() - width) / 2;
                } else if (topMargin > httpResponse.getHeight()) {
                    adData.reportEvent(StringCipher.decode(new byte[]{}, 110), StringCipher.decode(new byte[]{}, 190), "", "");
                    return false;
                }
                // For this flag, a box narrower than 240dp becomes a 240dp square; at density 3
                // that is 720x720 px.
                if (TextUtils.equals(layoutFlag, StringCipher.decode(new byte[]{}, 94)) && width < DensityUtil.dp2px(AppHolder.getInstance().getContext(), 240)) {
                    height = DensityUtil.dp2px(AppHolder.getInstance().getContext(), 240);
                    width = height;
                }

                params.width = width;
                params.height = height;
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;
                if(TextUtils.equals(layoutFlag,StringCipher.decode(new byte[]{}, 119))) {
                    // root's params are the FrameLayout.LayoutParams that initView passed to
                    // addView. Both root and this box take 90% of the width as their height, so a
                    // width of 600 gives 540.
                    FrameLayout.LayoutParams layoutLp = (FrameLayout.LayoutParams) root.getLayoutParams();
                    layoutLp.height=(int)(width*0.9);
                    params.height = layoutLp.height;
                    root.setLayoutParams(layoutLp);
                }
                // The final width, height and margins are stored as extras on the ad, after the
                // clamping above.
                adData.putExtra(StringCipher.decode(new byte[]{}, 91), width + "");
                adData.putExtra(TextDecoder.decode(new byte[]{}, 225), height + "");
                adData.putExtra(TextDecoder.decode(new byte[]{}, 34), leftMargin + "");
                adData.putExtra(TextDecoder.decode(new byte[]{}, 179), topMargin + "");
                if (TextUtils.equals(layoutFlag, TextDecoder.decode(new byte[]{}, 127)) || TextUtils.equals(layoutFlag, StringCipher.decode(new byte[]{}, 231))) {
                    // Two flags frame the box with 5dp padding and a drawable background, and show
                    // the close icon.
                    int paddingS = DensityUtil.dp2px(getContext(), 5);
                    container.setPadding(paddingS, paddingS, paddingS, paddingS);
                    container.setBackgroundResource(R.drawable.yaz);
                    closeIcon.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams mediaViewLayoutParams = mediaView.getLayoutParams();
                if (OrientationUtil.isPortrait(AppHolder.getInstance().getActivity())) {
                    // Both orientations use MATCH_PARENT (-1) for the width. Landscape also forces
                    // a 1.0 ratio and orientation 0 on the media wrapper.
                    mediaViewLayoutParams.width = -1;
                } else {
                    mediaViewLayoutParams.width = -1;
                    mediaView.setRatio(1.0f);
                    mediaView.setScreenOrientation(0);
                }
                mediaView.setLayoutParams(mediaViewLayoutParams);
            } else {
                // The padding of 10dp used by the framed flags below.
                int parseInt = DensityUtil.dp2px(getContext(), 10);
                Logger2.d(TextDecoder.decode(new byte[]{}, 166), TextDecoder.decode(new byte[]{}, 171) + adData.getPosition());
                if (!adData.getPosition().equalsIgnoreCase(StringCipher.decode(new byte[]{}, 33)) &&
                        !adData.getPosition().equalsIgnoreCase(StringCipher.decode(new byte[]{}, 26))) {
                    // Positions other than these two get a full-height box with a parsed
                    // background color. These two wrap their content and are centered.
                    setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 174)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;

                }
                if(TextUtils.equals(layoutFlag,StringCipher.decode(new byte[]{}, 108))){
                    ViewGroup.LayoutParams layoutParams=container.getLayoutParams();
                    // This flag makes the container a square as wide as the screen.
                    layoutParams.width=layoutParams.height= httpResponse.getWidth();
                    container.setLayoutParams(layoutParams);
                }
                String width2 = adData.getDisplaySpec();
                int orientation = AppHolder.getInstance().getActivity().getResources().getConfiguration().orientation;
                if(TextUtils.equals(layoutFlag,TextDecoder.decode(new byte[]{}, 155))&&width2.contains(TextDecoder.decode(new byte[]{}, 76))&&orientation== Configuration.ORIENTATION_LANDSCAPE){
                    ViewGroup.LayoutParams layoutParams=container.getLayoutParams();
                    // Integer math on a 1920 px wide screen sets width to 1440, then height to
                    // 1440*3/4 = 1080.
                    layoutParams.width=layoutParams.height= httpResponse.getWidth()*3/4;
                    layoutParams.height=layoutParams.height*3/4;
                    container.setLayoutParams(layoutParams);
                }

                if (TextUtils.equals(layoutFlag, TextDecoder.decode(new byte[]{}, 248)) || TextUtils.equals(layoutFlag, StringCipher.decode(new byte[]{}, 2))
                        || TextUtils.equals(layoutFlag, StringCipher.decode(new byte[]{}, 133)) ) {
                    container.setPadding(parseInt, parseInt, parseInt, parseInt);
                    container.setBackgroundResource(R.drawable.yaz);
                    // Close mode 0 shows the corner icon. Any other mode shows view vvx and
                    // imageView, which initClickListeners also wires to closeAd.
                    if (TemplateConfig.getInstance().getCloseMode() == 0) {
                        closeIcon.setVisibility(VISIBLE);
                    } else {
                        root.findViewById(R.id.vvx).setVisibility(VISIBLE);
                        imageView.setVisibility(VISIBLE);
                    }
                }
            }

            // The params are applied to this view only on the paths that reach here. An early
            // return or a caught exception leaves the previous layout in place.
            this.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception inside the try is reported to the ad and logged with the slot id, and
            // the method returns false.
            adData.reportEvent(StringCipher.decode(new byte[]{}, 80), StringCipher.decode(new byte[]{}, 10), "", "");
            Logger2.e(tag, TextDecoder.decode(new byte[]{}, 88) + adData.getSlotId() + TextDecoder.decode(new byte[]{}, 88), e);
        }
        return false;
    }

    public final void initClickListeners() {
        // Null checks are needed because the programmatic branch of initView creates neither view.
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });
        }
        // The empty listener makes this view clickable, so a tap on its background is taken here
        // and is not passed to views beneath.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initView() {
        type = adData.getType();
        FrameLayout.LayoutParams params;
        // One ad type gets a bare white FrameLayout holding a new RatioMediaView. Every other type
        // inflates the layout resource and looks up its child views.
        if (TextUtils.equals(type, TextDecoder.decode(new byte[]{}, 29))) {
            root = new FrameLayout(getContext());
            root.setBackgroundColor(Color.WHITE);

            mediaView = new RatioMediaView(getContext());
            root.addView(mediaView);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hdk, null);
            container = root.findViewById(R.id.t0q);

            mediaView = root.findViewById(R.id.iaf);
            imageView = root.findViewById(R.id.nuf);
            closeIcon = root.findViewById(R.id.cf0);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // The binder is given root and the media view id, and it is stored as resourceId for the
        // base class.
        ViewBinder.ResourceId entity = new ViewBinder.ResourceId(root);
        entity.setMediaViewId(R.id.iaf);
        resourceId = entity;
        initClickListeners();
        // container and mediaView are added to the base class's clickViews list.
        clickViews.add(container);
        clickViews.add(mediaView);
        params.gravity = Gravity.CENTER;
        // The view tree is attached centered at wrap-content size; setupLayout later sets this
        // view's own params.
        addView(root, params);
    }

    /**
     * Empty: the view does no extra cleanup on release.
     */
    @Override
    public void onRelease() {

    }

}
