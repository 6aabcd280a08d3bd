/*
 * Runs the app's start sequence through a lazily created shared instance: start performs one
 * startup step, then logs. The step reads a stored boolean flag that defaults to false. When the
 * flag is true, it logs and shows the AdPosition instance. Otherwise it hands any banner held in
 * BannerManager a listener and then stops it.
 */
package app.bootstrap;

import app.core.banner.BannerCallbacks;
import app.core.banner.BannerManager;
import app.core.banner.impl.Constants;
import app.config.remote.client.log.Logger2;
import app.config.remote.client.prefs.PrefsStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Launcher {
    public static Launcher instance;

    public static Launcher getInstance() {
        if (instance == null) {
            instance = new Launcher();
        }
        return instance;
    }

    public void start() {

        runStartStep();
        Logger2.log(
            StringDecoder2.decode(new byte[]{}, 165), 
            StringDecoder2.decode(new byte[]{}, 244)
        );
    }

    public final void runStartStep() {
        if(isFirstLaunch()) {
            Logger2.log(
                StringDecoder.decode(new byte[]{}, 99), 
                StringDecoder2.decode(new byte[]{}, 146)
            );
            AdPosition.getInstance().show();
        
        } else {
            Constants banner = BannerManager.banners;
            // With no banner present, the else branch does nothing.
            if (banner != null) {
                banner.decode(new BannerCallbacks.Listener() {});
                BannerManager.banners.stop();
            }
        } 

    }

    public final boolean isFirstLaunch() {
        // A key that was never stored yields false, which sends runStartStep to the banner branch.
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 15), false);
    }
}
