/*
 * Adapter registered as a service implementation that forwards enable, hide and init calls to the
 * ServiceManager singleton.
 */
package app.ads.core.impl;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app2.lib.common.ads.api.service.AdAdapter;

@ServiceImpl
public class StringDecoder implements AdAdapter {
    @Override
    public void setEnabled(boolean z) {
        app.ads.core.ServiceManager.getInstance().setEnabled(z);
    }

    @Override
    public void hide() {
        app.ads.core.ServiceManager.getInstance().hide();
    }

    @Override
    public void init() {
        // Initialisation is skipped entirely on API levels below 17.
        if (Build.VERSION.SDK_INT >= 17) {
            app.ads.core.ServiceManager.getInstance().init();
        }
    }
}
