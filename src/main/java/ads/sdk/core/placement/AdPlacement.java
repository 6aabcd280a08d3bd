package ads.sdk.core.placement;

import android.view.View;

import java.util.HashMap;

import ads.layout.loader.AdInfo;

/**
 * The loaders' name for the platform's ad request, {@link AdInfo}; the platform makes these. A
 * template ad's request is also the native ad's data that its view is drawn from.
 */
public class AdPlacement extends AdInfo implements ad.banner.TemplateAdHolder, app2.sdk.ad.app2.TemplateAdView {
    /** The request's named settings (a template ad's box) and what the ad's view writes back. */
    public final HashMap<String, String> params = new HashMap<>();
    private TemplateAdHolder onRelease;

    public AdPlacement(int id, String key, String slotId) {
        super(id, key, slotId);
    }

    public void setView(View view) {
        this.view = view;
    }

    /** The task to run when the request is let go (a template ad drops its SDK ad). */
    public void setReleaseTask(TemplateAdHolder task) {
        onRelease = task;
    }

    @Override
    public void release() {
        super.release();
        if (onRelease != null) {
            onRelease.run();
            onRelease = null;
        }
    }

    @Override
    public String getType() {
        return getAdType();
    }

    @Override
    public String getParam(String name) {
        return params.get(name);
    }

    @Override
    public String load(String name) {
        return params.get(name);
    }

    @Override
    public void putExtra(String name, String value) {
        params.put(name, value);
    }

    /** The platform places its template ads by their box alone: no position, layout flag or display spec. */
    @Override
    public String getPosition() {
        return "";
    }

    @Override
    public String getLayoutFlag() {
        return "";
    }

    @Override
    public String getDisplaySpec() {
        return "";
    }

    @Override
    public void reportEvent(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    /** A task of the request, run when it is let go. */
    public interface TemplateAdHolder {
        void run();
    }
}
