package ads.layout.loader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.internal.PlainAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.banner.MiMoSdkManager;
import ad.banner.SplashAdLoader;
import ad.banner.controller.AdController;
import app.config.remote.client.prefs.PrefsStore;

/** The ad tests' start: a fresh platform as the app's start makes it, a game screen, and a callback that notes what it hears. */
public class AdTests implements SearchLoader.SearchCallback {
    public final List<String> heard = new ArrayList<>();

    /** A new platform and ad SDK, and the game's screen on top. */
    public static Activity startGame() {
        MiMoSdkManager.instance = null;
        SplashAdLoader.instance = null;
        AdController.instance = null;
        BannerManager.instance = null;
        PlainAd.initialized = false;
        Application application = RuntimeEnvironment.getApplication();
        PrefsStore.init(application);
        app.cache.core.core.util.AdPosition.getInstance().init(application);
        BannerManager.getInstance().init(application);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the time pass on the main thread. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The label of the stand-in ad shown on the screen, or null. */
    public static String adShown(Activity activity) {
        View label = activity.getWindow().getDecorView().findViewById(android.R.id.primary);
        return label == null || !label.isShown() ? null : ((TextView) label).getText().toString();
    }

    public static void tap(Activity activity, int id) {
        activity.getWindow().getDecorView().findViewById(id).performClick();
    }

    @Override
    public void onLoaded(AdInfo info) {
        heard.add("loaded");
    }

    @Override
    public void onShown(AdInfo info) {
        heard.add("shown");
    }

    @Override
    public void onClosed(AdInfo info) {
        heard.add("closed");
    }

    @Override
    public void onResult(AdInfo info, AdPosition result) {
        heard.add(result.event.name());
    }

    @Override
    public void onRemoved(AdInfo info) {
        heard.add("removed");
    }
}
