/*
 * Tests the upgrade flow. UpgradeChecker.check, pointed at a local UpdateServer, shows an offer
 * dialog. Its left button downloads the APK into files/upgrade, starts a view intent for it and
 * reports a status back to the server. The other tests run ShowDialogTask directly with a
 * DownloadState and check the left button's text for running and finished downloads. They also
 * check that the right button dismisses the dialog and that a null status shows none.
 */
package app2.sdk.core.core.upgrade.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ex.fkhd.mi.R;
import com.xiaomi.onetrack.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.strings.TextDecoder;
import app2.sdk.core.core.manager.UpgradeManager;
import host.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ShowDialogTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built once per test instance, so every test uses the same Game activity.
     */
    private final Activity game = Robolectric.buildActivity(Game.class).setup().get();

    /**
     * The game, with an app that ships no custom upgrade layout. The decoder stand-in names that
     * layout by a number, which getIdentifier would take for an id; this answers "none" instead.
     */
    public static class Game extends Activity {
        /**
         * Made lazily on the first call after attach; before that getBaseContext is null and the
         * default resources are returned.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null && getBaseContext() != null) {
                Resources r = super.getResources();
                // Wraps the same assets, metrics and configuration, so every lookup other than
                // getIdentifier behaves as before.
                resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        return 0;
                    }
                };
            }
            return resources != null ? resources : super.getResources();
        }
    }
    /**
     * Only the download test creates one, so stop checks for null.
     */
    private UpdateServer server;

    @After
    public void stop() {
        if (server != null) {
            server.server.stop(0);
        }
    }

    /**
     * Runs the task synchronously on a fresh checker whose info holds the given status and the
     * description "fixes". It returns the newest dialog, or null if none was shown.
     */
    private Dialog show(String status, DownloadState state) {
        UpgradeChecker checker = new UpgradeChecker();
        checker.settings = new UpgradeChecker.Info(status, "fixes");
        new ShowDialogTask(checker, true, game, state).run();
        return ShadowDialog.getLatestDialog();
    }

    private TextView view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void anOfferFromTheSourceIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The server offers status "1" with the description "fixes".
        server = new UpdateServer(0, "1", "fixes");
        // Putting the server's URL in the app meta-data under URL_KEY points the checker at it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(UpgradeManager.URL_KEY, server.url());
        UpgradeChecker.check(game);
        // check finishes later, so the test waits for the dialog to appear.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("fixes", view(dialog, R.id.tv_desc).getText().toString());

        // The left button starts the download, and the install intent is only started once it
        // completes.
        view(dialog, R.id.tv_left_btn).performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over through the app's FileProvider as a content URI under
        // upgrade/app.apk.
        assertEquals("content://com.ex.fkhd.mi.fileprovider/upgrade/app.apk", install.getData().toString());
        // The served file is 100 KiB (102400 bytes), and the progress bar must end at 100.
        assertEquals(100 * 1024, new File(app.getFilesDir(), "upgrade/app.apk").length());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
        assertEquals("status=1", server.reported.get(0));
    }

    @Test
    public void aRunningDownloadStaysRunningAndCancelClosesTheOptionalDialog() {
        DownloadState state = new DownloadState(app.getFilesDir().getPath());
        // A download already flagged as running, in a directory with no finished file, is still
        // running after the dialog is shown.
        state.setDownloading(true);
        Dialog dialog = show("1", state);
        assertTrue(state.isDownloading());
        assertEquals(TextDecoder.decode(new byte[]{}, 248), view(dialog, R.id.tv_left_btn).getText().toString());
        // The right button closes the dialog in this optional case.
        view(dialog, R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDownloadedApkIsOfferedAsDoneAndNoStatusShowsNothing() throws Exception {
        File dir = new File(app.getFilesDir(), "upgrade");
        dir.mkdirs();
        // An empty file named v2 plus a decoded suffix counts as a finished download, so showing
        // the dialog clears the running flag.
        new File(dir, "v2" + TextDecoder.decode(new byte[]{}, 221)).createNewFile();
        DownloadState state = new DownloadState(dir.getPath());
        state.setDownloading(true);
        Dialog dialog = show("1", state);
        assertFalse(state.isDownloading());
        assertEquals(TextDecoder.decode(new byte[]{}, 17), view(dialog, R.id.tv_left_btn).getText().toString());
        dialog.dismiss();

        // reset clears the latest dialog, so a null result really means nothing was shown for a
        // null status.
        ShadowDialog.reset();
        assertNull(show(null, state));
    }
}
