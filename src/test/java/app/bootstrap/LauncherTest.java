/*
 * Checks that Launcher.start opens the privacy screen only when the first-launch flag in
 * PrefsStore is true. With false no activity starts; with true the next started intent targets
 * LorleZaActivity.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorleza.LorleZaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.remote.client.prefs.PrefsStore;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstLaunchFlagShowsThePrivacyScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The key comes from the string decoder rather than a literal.
        String key = StringDecoder.decode(new byte[]{}, 15);
        PrefsStore.putBoolean(key, false);
        Launcher.getInstance().start();
        // getNextStartedActivity also removes the intent it returns, so the later check sees only
        // what the second start launched.
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefsStore.putBoolean(key, true);
        Launcher.getInstance().start();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LorleZaActivity.class.getName(), shown.getComponent().getClassName());
    }
}
