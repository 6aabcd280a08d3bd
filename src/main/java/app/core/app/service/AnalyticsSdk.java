/*
 * Implements the Clock service by passing each call either to the current SearchLoader (init,
 * setEnabled, stop, refresh) or to the shared AdPosition instance (report, show, configure,
 * getCount). Loader calls are skipped when getLoader returns null. setEnabled, report and stop
 * catch any Throwable and write a log entry instead of letting the failure reach the caller.
 * decodeString hands its value straight to StringCodec.
 */
package app.core.app.service;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.lib.api.core.module.Clock;
import app.core.lib.api.core.service.ReportPayload;
import app.core.lib.api.core.service.core.ContentWrapper;
import app.config.remote.client.log.Logger2;
import app.strings.CacheRegistry;
import app.strings.StringCodec;
import app.strings.StringDecoder2;

/**
 * Service implementation that forwards calls to the shared loader and {@link AdPosition} instances.
 */
@ServiceImpl
public class AnalyticsSdk implements Clock {

    @Override
    public void init(Context context) throws InterruptedException {
        SearchLoader loader = SearchLoader.getLoader();
        if (loader != null) {
            loader.load(context);
        }
        // Logged after the load step whether or not a loader existed; if load throws
        // InterruptedException, the exception propagates and this log line is skipped.
        Logger2.log(StringDecoder2.decode(new byte[]{}, 100), CacheRegistry.decode(new byte[]{}, 99));
    }

    @Override
    public void setEnabled(boolean status) {
        // Catching Throwable keeps loader errors, including Errors, from reaching the caller; the
        // failure is only logged.
        try {
            SearchLoader loader = SearchLoader.getLoader();
            if (loader != null) {
                loader.setEnabled(status);
            }
        } catch (Throwable throwable) {
            Logger2.log(CacheRegistry.decode(new byte[]{}, 123), CacheRegistry.decode(new byte[]{}, 26));
        }
    }

    @Override
    public void report(String placementId, String loadId, ReportPayload payload) {
        try {
            AdPosition analytics = AdPosition.instance2();
            // A null AdPosition instance means the report is dropped without any log entry.
            if (analytics != null) {
                analytics.add(placementId, loadId, payload);
            }
        } catch (Throwable e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 173));
        }
    }

    @Override
    public void stop() {
        try {
            SearchLoader loader = SearchLoader.getLoader();
            if (loader != null) {
                loader.stop();
            }
        } catch (Throwable throwable) {
            Logger2.log(CacheRegistry.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 213));
        }
    }

    @Override
    public void show(ContentWrapper wrapper) {
        // A null wrapper returns before AdPosition is touched, so nothing is shown.
        if (wrapper == null) {
            return;
        }
        AdPosition.instance2().show(wrapper);
    }

    @Override
    public void configure(int position) {
        AdPosition.instance2().setPosition(position, null);
    }

    @Override
    public String decodeString(String value) {
        return StringCodec.banners(value);
    }

    @Override
    public int getCount() {
        // Reads the public count field directly rather than through a method.
        return AdPosition.instance2().count;
    }

    @Override
    public void refresh() {
        // Unlike setEnabled and stop, refresh has no try block, so any exception from the loader
        // propagates to the caller.
        SearchLoader loader = SearchLoader.getLoader();
        if (loader != null) {
            loader.refresh();
        }
    }
}
