/*
 * Receives template ad interaction callbacks from the mediation SDK, logs each one, and forwards
 * clicks, render failures, errors and dismissals to the TemplateAdHolder given at construction.
 */
package ad.banner;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.banner.TemplateAdHolder;
import app2.ads.core.util.common.AppManager;
import app.config.remote.client.log.Logger2;
import app.strings.StringCipher;
import app.strings.StringCipher2;

public class TemplateAdListener implements MMTemplateAd.TemplateAdInteractionListener {
    public final TemplateAdHolder placement;

    /**
     * The loader argument is not kept; only the holder is stored.
     */
    public TemplateAdListener(ads.mi.template.SearchLoader templateAdLoader, TemplateAdHolder templateAdHolder) {
        placement = templateAdHolder;
    }

    @Override
    public void onAdClicked() {
        Logger2.logInfo(StringCipher.decode(new byte[]{}, 151), StringCipher.decode(new byte[]{}, 162));
        placement.onClick();
    }

    @Override
    public void onAdDismissed() {
        Logger2.logInfo(StringCipher2.decode(new byte[]{}, 205), StringCipher.decode(new byte[]{}, 68));
        // Dismissal is deferred to the main thread through AdDismissTask instead of running inside
        // this callback.
        AppManager.runOnMainThread(new AdDismissTask(this));
    }

    @Override
    public void onAdLoaded() {
        // Load and show events are only logged; the holder is not notified.
        Logger2.logInfo(StringCipher2.decode(new byte[]{}, 198), StringCipher2.decode(new byte[]{}, 216));
    }

    @Override
    public void onAdRenderFailed() {
        Logger2.logError(StringCipher2.decode(new byte[]{}, 184), StringCipher.decode(new byte[]{}, 67));
        // A render failure has no SDK error object, so the last two holder arguments are empty
        // strings.
        placement.onError(StringCipher2.decode(new byte[]{}, 169), StringCipher2.decode(new byte[]{}, 108), "", "");
    }

    @Override
    public void onAdShow() {
        Logger2.logInfo(StringCipher2.decode(new byte[]{}, 90), StringCipher2.decode(new byte[]{}, 128));
    }

    @Override
    public void onError(MMAdError mMAdError) {
        // Builds one log line that joins the error code, the external error code and the message.
        String str = StringCipher.decode(new byte[]{}, 36) + mMAdError.errorCode + StringCipher2.decode(new byte[]{}, 74) + mMAdError.externalErrorCode + StringCipher.decode(new byte[]{}, 57) + mMAdError.errorMessage;
        Logger2.logError(StringCipher2.decode(new byte[]{}, 102), str);
        // The holder gets the numeric code as a string, plus a detail text combining the external
        // code and the message.
        placement.onError(StringCipher.decode(new byte[]{}, 4), "", String.valueOf(mMAdError.errorCode), StringCipher.decode(new byte[]{}, 147) + mMAdError.externalErrorCode + StringCipher.decode(new byte[]{}, 11) + mMAdError.errorMessage);
    }
}
