/*
 * Paints a dark blue rectangle over its whole bounds with the name centred on it in white text.
 * All sizes are scaled by the screen density, so they behave like dp values.
 */
package game.ui.common.drawable;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The channel banner's picture: a placeholder (the art isn't in the project), a solid strip of
 * banner size with its name written on it.
 */
public class BannerDrawable extends Drawable {
    private final Paint fill = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String name;
    private final float density;

    public BannerDrawable(Activity activity, String name) {
        this.name = name;
        // With a null activity the system resources supply the density. At density 2 the text is
        // 36 px.
        density = (activity != null ? activity.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        fill.setColor(Color.rgb(0x1e, 0x3a, 0x8a));
        text.setColor(Color.WHITE);
        text.setTextSize(18 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawRect(b, fill);
        // Subtracting half of ascent plus descent centres the glyphs vertically, because ascent is
        // negative. With ascent -28 and descent 8, the baseline sits 10 px below the centre.
        canvas.drawText(name, b.exactCenterX(), b.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is 320 by 50 dp, so at density 1.5 it is 480 by 75 px.
        return Math.round(320 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(50 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha can lower the alpha of both paints.
        return PixelFormat.TRANSLUCENT;
    }
}
