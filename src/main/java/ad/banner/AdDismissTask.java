/*
 * Runnable that logs the holder's tag through the AdManager singleton, then dismisses that same
 * holder.
 */
package ad.banner;

import app.sdk.ads.manager.AdManager;

public class AdDismissTask implements Runnable {
    public final TemplateAdListener listener;

    public AdDismissTask(TemplateAdListener templateAdListener) {
        this.listener = templateAdListener;
    }

    @Override
    public void run() {
        AdManager.getInstance().log(this.listener.placement.getTag());
        this.listener.placement.dismiss();
    }
}
