/*
 * Robolectric test of reward videos as a GameActivity sees them. The game calls showRewardVideo
 * and showInterstitial by name, and heardByGame reads back, in order, the lines the activity
 * logged under its TAG.
 */
package ad.banner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ads.layout.loader.AdTests;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoManagerTest {

    /**
     * ShadowLog keeps every log line of the test, so the list grows across both rounds and its
     * indexes count from the first line.
     */
    private static List<String> heardByGame() {
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            heard.add(item.msg);
        }
        return heard;
    }

    @Test
    public void theGameGetsTheRewardOfAVideoWatchedToItsEndOnly() {
        AdTests.startGame();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.call("showRewardVideo", null);
        // 7100 ms lets the video load and play to its end before the close tap, so COMPLETED and
        // then the reward come before closed.
        AdTests.pass(2100 + 5000);
        AdTests.tap(game, android.R.id.closeButton);
        assertEquals(asList("reward video 7e3f loaded", "reward video 7e3f shown", "reward video 7e3f COMPLETED",
                "reward granted for 7e3f", "reward video 7e3f closed"), heardByGame());

        game.call("showRewardVideo", null);
        // Closed after only 1000 ms, the second video logs FAILED at index 7: five lines from the
        // first round, two more, then FAILED.
        AdTests.pass(1000);
        AdTests.tap(game, android.R.id.closeButton);
        game.call("showInterstitial", null);
        AdTests.pass(600);
        AdTests.tap(game, android.R.id.closeButton);
        List<String> heard = heardByGame();
        assertTrue(heard.get(7).startsWith("reward video 7e3f FAILED"));
        // Index 12 is the interstitial's closed line, and across both videos only one reward
        // granted line exists.
        assertEquals("interstitial 1d0e closed", heard.get(12));
        assertEquals(1, heard.stream().filter(line -> line.startsWith("reward granted")).count());
    }
}
