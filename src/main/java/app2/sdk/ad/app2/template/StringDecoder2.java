/*
 * Builds an ad view from three stacked children (a media frame, a plain background view and a text
 * view) and sizes and places them from a JSON template loaded through templateSource. In the
 * template, the first array entry gives the background rectangle and color, an optional second
 * entry gives the text rectangle and color, and a separate object gives the media rectangle. The
 * view itself takes the bounding rectangle of the three areas, and each child's margins are
 * measured from that rectangle's corner. The fields are assigned only in createViews, so
 * createViews must run before bindData, setImageViewParams or setMediaViewParams.
 */
package app2.sdk.ad.app2.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.fkhd.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringCodec;
import app.strings.StringCodec2;
import app2.sdk.ad.app2.TemplateAdView;
import app2.sdk.ad.app2.TemplateViews;
import app2.sdk.ad.app2.base.HeapAllocator2;
import app.config.remote.client.log.Logger2;

/**
 * The template's child views are kept in public fields so that the binding and media setters can
 * reach what createViews built.
 */
public class StringDecoder2 extends HeapAllocator2 {
    public FrameLayout container;
    public TextView textView;
    public View backgroundView;
    public LinearLayout logoLayout;
    public FrameLayout mediaLayout;

    public StringDecoder2(@NonNull Context context, TemplateAdView templateAd) {
        super(context, templateAd);
        Logger2.log(
                StringCodec.decode(new byte[]{}, 231),
                StringCodec2.decode(new byte[]{}, 95) + templateAd);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Wraps the bitmap in a new FIT_CENTER image view that fills mediaLayout, so the whole
        // image shows inside the media rectangle set by bindData.
        ImageView dynamicImageView = new ImageView(getContext());
        dynamicImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dynamicImageView.setId(R.id.kq5);
        dynamicImageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(dynamicImageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Adds the supplied media view centered at full size inside mediaLayout, next to the logo
        // container that bindData places there.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(mediaView, params);
    }

    @Override
    public String getTemplateName() {
        return StringCodec.decode(new byte[]{}, 130);
    }


    @Override
    public boolean bindData() {
        // Always returns true, even when the template is not valid JSON or positioning is skipped;
        // in those cases the children keep their default layout.
        try {
            // 读取模板
            String dynamicTemplate = templateSource.load(StringCodec.decode(new byte[]{}, 158));
            JSONObject dynamicJsonObj = new JSONObject(dynamicTemplate);
            Logger2.log(StringCodec2.decode(new byte[]{}, 203), StringCodec.decode(new byte[]{}, 228) + dynamicTemplate);

            JSONObject dynamicJsonObject = dynamicJsonObj.optJSONObject(StringCodec.decode(new byte[]{}, 56));
            JSONArray dynamicJsonArray = dynamicJsonObj.optJSONArray(StringCodec.decode(new byte[]{}, 79));
            // Positioning runs only when the array has at least one entry and the media object is
            // present; otherwise only the logo and the click targets are set up.
            if (dynamicJsonArray != null && dynamicJsonArray.length() > 0 && dynamicJsonObject != null) {
                JSONObject dynamicJsonObject0 = dynamicJsonArray.optJSONObject(0);
                JSONObject dynamicJsonObject1 = null;
                if (dynamicJsonArray.length() > 1) {
                    dynamicJsonObject1 = dynamicJsonArray.optJSONObject(1);
                    if (dynamicJsonObject1 != null) {
                        String color2 = dynamicJsonObject1.optString(StringCodec.decode(new byte[]{}, 181));
                        // Color.parseColor is reached only for a non-empty string that contains
                        // the marker substring, so other values leave the text background
                        // transparent.
                        if (!TextUtils.isEmpty(color2) && color2.contains(StringCodec2.decode(new byte[]{}, 206))) {
                            textView.setBackgroundColor(Color.parseColor(color2));
                        }
                    }
                }
                String color = dynamicJsonObject0.optString(StringCodec2.decode(new byte[]{}, 62));
                if (!TextUtils.isEmpty(color) && color.contains(StringCodec2.decode(new byte[]{}, 209))) {
                    backgroundView.setBackgroundColor(Color.parseColor(color));
                }

                // optInt yields 0 for a missing key, so an absent coordinate or size counts as 0.
                int backgroundX = dynamicJsonObject0.optInt(StringCodec2.decode(new byte[]{}, 245));
                int backgroundY = dynamicJsonObject0.optInt(StringCodec.decode(new byte[]{}, 38));
                int backgroundW = dynamicJsonObject0.optInt(StringCodec2.decode(new byte[]{}, 108));
                int backgroundH = dynamicJsonObject0.optInt(StringCodec.decode(new byte[]{}, 228));

                int right = backgroundX + backgroundW;
                int bottom = backgroundY + backgroundH;
                // The text area defaults to the background rectangle, so without a second array
                // entry the text view lies exactly over the background.
                int textViewX = backgroundX, textViewY = backgroundY, textViewW = backgroundW, textViewH = backgroundH;
                int textViewRight = right, textViewBottom = bottom;
                if (dynamicJsonObject1 != null) {
                    textViewX = dynamicJsonObject1.optInt(StringCodec2.decode(new byte[]{}, 155));
                    textViewY = dynamicJsonObject1.optInt(StringCodec2.decode(new byte[]{}, 193));
                    textViewW = dynamicJsonObject1.optInt(StringCodec2.decode(new byte[]{}, 122));
                    textViewH = dynamicJsonObject1.optInt(StringCodec2.decode(new byte[]{}, 61));
                    textViewRight = textViewX + textViewW;
                    textViewBottom = textViewY + textViewH;
                }

                int mediaX = dynamicJsonObject.optInt(StringCodec2.decode(new byte[]{}, 175));
                int mediaY = dynamicJsonObject.optInt(StringCodec2.decode(new byte[]{}, 102));
                int mediaW = dynamicJsonObject.optInt(StringCodec2.decode(new byte[]{}, 47));
                int mediaH = dynamicJsonObject.optInt(StringCodec.decode(new byte[]{}, 128));
                int mediaRight = mediaX + mediaW;
                int mediaBottom = mediaY + mediaH;

                // 以三个区域的外接矩形作为本视图的位置和大小，子视图的边距相对于该矩形
                int finalX = Math.min(Math.min(backgroundX, textViewX), mediaX);
                int finalY = Math.min(Math.min(backgroundY, textViewY), mediaY);
                int finalRight = Math.max(Math.max(right, textViewRight), mediaRight);
                int finalBottom = Math.max(Math.max(bottom, textViewBottom), mediaBottom);
                int finalWidth = finalRight - finalX;
                int finalHeight = finalBottom - finalY;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                params.topMargin = finalY;
                params.leftMargin = finalX;
                // This view is placed by margins, so its parent is expected to be a FrameLayout
                // that honors topMargin and leftMargin.
                setLayoutParams(params);

                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(backgroundW, backgroundH);
                // Continuing the example, the background margins are top 100 and left 0, the text
                // margins are top 110 and left 10, and the media margins are 0 and 0, all relative
                // to the bounding corner.
                backgroundParams.topMargin = backgroundY - finalY;
                backgroundParams.leftMargin = backgroundX - finalX;
                backgroundView.setLayoutParams(backgroundParams);

                FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(textViewW, textViewH);
                textViewParams.topMargin = textViewY - finalY;
                textViewParams.leftMargin = textViewX - finalX;
                textView.setLayoutParams(textViewParams);

                FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(mediaW, mediaH);
                mediaParams.topMargin = mediaY - finalY;
                mediaParams.leftMargin = mediaX - finalX;
                mediaLayout.setLayoutParams(mediaParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The logo container goes in the bottom-right corner of mediaLayout, so it follows the
        // media area wherever the template puts it.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        // All three areas are registered as click targets; calling bindData twice would add them
        // and the logo container a second time.
        clickableViews.add(backgroundView);
        clickableViews.add(mediaLayout);
        clickableViews.add(textView);


        return true;
    }

    @Override
    public void createViews() {
        // The children are added media first, then background, then text, so in the FrameLayout
        // the text draws over the background and the background over the media.
        mediaLayout = new FrameLayout(getContext());

        backgroundView = new View(getContext());
        textView = new TextView(getContext());

        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // 创建品牌 logo 的容器
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        container.addView(mediaLayout);
        container.addView(backgroundView);
        container.addView(textView);
        addView(container, layoutParams);
        mediaLayout.setId(R.id.iaf);
        backgroundView.setId(R.id.t0q);
        textView.setId(R.id.f4w);
        // Both views start transparent, so only template colors that pass the check in bindData
        // make them visible.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);
        // 设置品牌 logo 的 ID
        logoLayout.setId(R.id.zoa);

        // The binder is given the container plus the text, media and logo ids set above, so those
        // ids must stay in step with the setId calls.
        TemplateViews.Binder templateAd = new TemplateViews.Binder(container);
        templateAd.setTextViewId(R.id.f4w);
        templateAd.setMediaViewId(R.id.iaf);
        templateAd.setLogoId(R.id.zoa);
        viewBinder = templateAd;
    }


}
