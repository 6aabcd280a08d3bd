package ad.banner;

import app.sdk.ads.manager.AdManager;

public class AdDismissTask implements Runnable {
    public final TemplateAdListener this$0;

    public AdDismissTask(TemplateAdListener templateAdListener) {
        this.this$0 = templateAdListener;
    }

    @Override
    public void run() {
        AdManager.getInstance().log(this.this$0.val$adPlacement.getTag());
        this.this$0.val$adPlacement.dismiss();
    }
}
