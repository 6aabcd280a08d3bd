/*
 * Seeds the stored play total with 100, runs GameActivity through resume, lets five seconds pass,
 * pauses it, and expects a total of 105. The tracker therefore adds whole seconds of play.
 */
package app.cache.usage;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.remote.client.prefs.PrefsStore;
import app.strings.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {

    @Test
    public void playBetweenResumeAndPauseAddsToTheStoredTotal() {
        String totalKey = TextDecoder.decode(new byte[0], 221);
        PrefsStore.putLong(totalKey, 100L);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Under Robolectric SystemClock.sleep advances the paused clock by 5000 ms instead of
        // blocking, so 100 + 5 = 105 is exact.
        SystemClock.sleep(5000);
        game.pause();
        assertEquals(105L, PrefsStore.getLong(totalKey, 0L));
    }
}
