/*
 * Sets a play limit of "2" in PrefsStore, starts GameActivity and waits for a dialog. It then
 * checks that the dialog's text view shows the exit notice string resource. The limit key is
 * removed in finally, so later tests start without it even when the wait fails.
 */
package app.cache.app.service.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import com.ex.fkhd.mi.R;
import com.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cache.usage.SdkManager;
import app.config.remote.client.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {

    @Test
    public void reachingThePlayLimitShowsTheExitNotice() throws Exception {
        PrefsStore.putString(SdkManager.KEY_PLAY_LIMIT, "2");
        try {
            Robolectric.buildActivity(GameActivity.class).setup();
            // Waits up to ten seconds of wall time, idling the main looper one second per pass,
            // because the dialog is posted later rather than during setup.
            long end = System.currentTimeMillis() + 10000;
            while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // The short real sleep lets work on other threads move on between looper idles.
                Thread.sleep(50);
            }
        } finally {
            PrefsStore.remove(SdkManager.KEY_PLAY_LIMIT);
        }
        Dialog notice = ShadowDialog.getLatestDialog();
        // If the loop ran out of time with no dialog, the test stops here before findViewById is
        // reached.
        assertNotNull(notice);
        TextView text = notice.findViewById(R.id.i1s);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xam), text.getText().toString());
    }
}
