package app2.sdk.ad.app2;

import android.view.View;

import adsdk.core.layout.adsdk.ViewBinder;

/** The dynamic template view's names for the native view's parts. */
public final class TemplateViews {
    private TemplateViews() {
    }

    public static class Binder extends ViewBinder.ResourceId {
        public Binder(View root) {
            super(root);
        }
    }
}
