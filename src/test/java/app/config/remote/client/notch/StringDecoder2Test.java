/*
 * Checks StringDecoder2's cutout helpers on a plain activity. With no cutout, hasCutout is false
 * and the safe area equals the window's visible display frame. Once the window state reports a 40
 * px top cutout, hasCutout turns true and the safe area loses 40 px at the top.
 */
package app.config.remote.client.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewRootImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoder2Test {

    @Test
    public void safeAreaIsTheVisibleFrameLessTheCutout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        // The frame read before any cutout is the baseline that both safe-area checks compare
        // against.
        decor.getWindowVisibleDisplayFrame(frame);
        assertFalse(StringDecoder2.hasCutout(activity));
        assertEquals(frame, StringDecoder2.getSafeArea(activity));

        // the window now reports a notch 40 px deep across the top edge
        ViewRootImpl root = decor.getViewRootImpl();
        // The safe insets 0, 40, 0, 0 carry the depth; the bounding rect spans x 100 to 200 and y
        // 0 to 40.
        root.getInsetsController().getState().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 40, 0, 0), null, new Rect(100, 0, 200, 40), null, null));
        decor.requestApplyInsets();
        // requestApplyInsets only schedules the dispatch, so idling the main looper runs it before
        // hasCutout is asked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StringDecoder2.hasCutout(activity));
        // Expected is the same frame with its top moved down by the 40 px inset; a top of 0
        // becomes 40.
        assertEquals(new Rect(frame.left, frame.top + 40, frame.right, frame.bottom), StringDecoder2.getSafeArea(activity));
    }
}
