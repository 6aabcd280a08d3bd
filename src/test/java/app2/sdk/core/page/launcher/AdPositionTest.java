/*
 * Checks how AdPosition opens WebViewActivity with the URL extra. open, called from the
 * application context, adds FLAG_ACTIVITY_NEW_TASK. launchWebView starts nothing from a
 * non-activity context. From an activity it passes both the URL and the title.
 */
package app2.sdk.core.page.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norvitra.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPositionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openFromTheAppContextStartsThePageInANewTask() {
        AdPosition.instance().open(app, "http://127.0.0.1/terms");
        // open may post its work to the main looper, so the looper is idled before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/terms", next.getStringExtra(WebViewActivity.EXTRA_URL));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; Android
        // throws without it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void launchWebViewOpensThePageOnlyFromAnActivity() {
        AdPosition.instance().launchWebView(app, "http://127.0.0.1/a", "A", "ua");
        // The application context is refused, so no intent is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPosition.instance().launchWebView(activity, "http://127.0.0.1/a", "A", "ua");
        // The intent is recorded on the activity's shadow, not the application's.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", next.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("A", next.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }
}
