/*
 * Works out whether the current window has a display cutout and which part of the screen stays
 * usable. On API 28 and up it reads the cutout from the decor view's root window insets. On API 26
 * and 27 it picks a brand-specific ScreenRegionProvider from Build.BRAND and asks that helper.
 * Below 26 it reports no cutout. getSafeArea starts from the visible display frame and shrinks it
 * by one Rect of left, top, right and bottom amounts, whichever path supplied them.
 */
package app.config.remote.client.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import app.config.remote.client.ad.AdController;
import app.config.remote.client.ad.ScreenRegionProvider;
import app.strings.StringCipher;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class StringDecoder2 {
    /**
     * Shared instance through which the static entry points reach the instance methods; the class
     * keeps no fields of its own.
     */
    public static final StringDecoder2 INSTANCE = new StringDecoder2();

    /**
     * @param activity activity
     * @return is exist cutout
     */
    public static final boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            return INSTANCE.getDisplayCutout(activity) != null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //Notch Util
            ScreenRegionProvider romHelper = INSTANCE.createRomHelper();
            return romHelper.isSupported(activity);
        }
        return false;
    }

    /**
     * @param activity activity
     * @return safe area
     */
    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        StringDecoder2 stringDecoder2 = INSTANCE;
        Rect rect = stringDecoder2.getVisibleFrame(activity);
        Rect rect1;
        if (Build.VERSION.SDK_INT >= 28) {
            rect1 = stringDecoder2.getCutoutRect(activity);
        } else if (Build.VERSION.SDK_INT >= 26) {
            //Notch
            rect1 = stringDecoder2.getNotchRect(activity);
        } else {
            rect1 = new Rect(0, 0, 0, 0);
        }
        // The cutout Rect holds inset amounts, not coordinates, so left and top are added while
        // right and bottom are subtracted. For a frame of (0, 0, 1080, 2340) and a top inset of
        // 80, the result is (0, 80, 1080, 2340).
        rect.left += rect1.left;
        rect.top += rect1.top;
        rect.right -= rect1.right;
        rect.bottom -= rect1.bottom;
        return rect;
    }

    public final String getBrand() {
        return Build.BRAND;
    }

    @RequiresApi(28)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Root insets are null until the decor view is attached to a window, so calling this too
        // early throws instead of returning null.
        if (rootWindowInsets == null) {
            throw new NullPointerException(StringCipher.decode(new byte[]{}, 216));
        }
        return rootWindowInsets.getDisplayCutout();
    }

    @RequiresApi(26)
    public final ScreenRegionProvider createRomHelper() {
        String brand = getBrand();
        // Locale.ROOT keeps upper-casing independent of the device language, so the hash and
        // equals checks below see the same text on every device.
        String upperCase = brand.toUpperCase(Locale.ROOT);
        // pick the vendor-specific notch helper by brand name
        int hashCode = upperCase.hashCode();
        // The hash narrows the choice and equals confirms it, so another brand that shares a hash
        // still falls through to the default helper.
        if (hashCode != -1706170181) {
            if (hashCode != 2432928) {
                if (hashCode != 2634924) {
                    if (hashCode == 2141820391 && upperCase.equals(StringCipher.decode(new byte[]{}, 143))) {
                        return new AdPosition();
                    }
                } else if (upperCase.equals(StringCipher.decode(new byte[]{}, 77))) {
                    return new AnalyticsSdk();
                }
            } else if (upperCase.equals(StringCipher.decode(new byte[]{}, 223))) {
                return new SearchLoader();
            }
        } else if (upperCase.equals(StringCipher.decode(new byte[]{}, 106))) {
            return new AdController();
        }
        // Any brand that matches none of the checks gets the base ScreenRegionProvider.
        return new ScreenRegionProvider();
    }

    @RequiresApi(26)
    public final Rect getNotchRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ScreenRegionProvider romHelper = createRomHelper();
        // An unsupported device yields an empty Rect, so getSafeArea leaves the visible frame
        // unchanged.
        if (!romHelper.isSupported(activity)) return new Rect();
        return romHelper.getBounds(activity);
    }

    @RequiresApi(28)
    public final Rect getCutoutRect(Activity activity) {
        DisplayCutout displayCutout = getDisplayCutout(activity);
        if (displayCutout == null) return new Rect();
        // Safe insets are distances from each screen edge, packed into a Rect so they fit the same
        // arithmetic as the notch path.
        return new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
    }

    /**
     * @param activity activity
     * @return activity visible area
     */
    public final Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Fills rect with the part of the window not covered by system decorations such as the
        // status bar.
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
