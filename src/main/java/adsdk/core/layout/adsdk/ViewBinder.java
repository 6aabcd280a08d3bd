package adsdk.core.layout.adsdk;

import android.view.View;

/** How a native view's parts are found for binding the ad's data into them. */
public final class ViewBinder {
    private ViewBinder() {
    }

    /** The ids of the parts under the view's root (0: the view has no such part). */
    public static class ResourceId {
        public final View root;
        public int mediaViewId;
        public int textViewId;
        public int logoId;

        public ResourceId(View root) {
            this.root = root;
        }

        public void setMediaViewId(int id) {
            mediaViewId = id;
        }

        public void setTextViewId(int id) {
            textViewId = id;
        }

        public void setLogoId(int id) {
            logoId = id;
        }
    }
}
