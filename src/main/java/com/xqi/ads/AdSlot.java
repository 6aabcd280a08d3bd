package com.xqi.ads;

import android.app.Activity;
import android.content.Context;

import app.pay.order.info.AdController;
import app.pay.order.info.PayFailOption;

/**
 * Base of the platform's plugins (the game-center channel, the pay plugins): the platform
 * ({@link core.platform.channel.api.AdInfo}) asks each whether it is available, which loads it,
 * forwards the activity lifecycle, and hands pays to {@link #showAd}. A plugin reports the pay's
 * result through {@link #show} (or {@link #notifyFailure}, whatever the result code), which tells
 * its listener and then the platform's pay controller.
 */
public abstract class AdSlot {

    /** Told the result of a pay that this plugin handled. */
    public interface LoadListener {
        void onLoaded(PayFailOption option);
    }

    public boolean initialized;
    public boolean loaded;
    public LoadListener listener;

    public boolean isAvailable(Context context) {
        return requestAd(context);
    }

    public boolean requestAd(Context context) {
        if (isLoaded()) {
            return true;
        } else if (canRequest(context)) {
            onLoadSuccess();
            return true;
        }
        return false;
    }

    public boolean canRequest(Context context) {
        return context != null;
    }

    public void onLoadSuccess() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void startPurchaseFlag() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract void showAd(Activity activity, PayFailOption option);

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void show(PayFailOption option) {
        if (listener != null) {
            listener.onLoaded(option);
        }
        AdController.getInstance().onResult(this, option);
    }

    public void notifyFailure(PayFailOption option) {
        show(option);
    }

    public int getSlotId() {
        return getAdType();
    }

    public int getAdType() {
        return 0;
    }

    public abstract String getPlacementId();

    public int getPriority() {
        return 0;
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
