package ads.layout.loader;

import android.view.View;

import ad.banner.SplashAdLoader;
import app.ads.core.ServiceManager;
import app.config.remote.client.log.Logger2;

/**
 * One ad request of the platform, from the game's call to its end. The loaders know it under
 * several names: AdInfo, AdPlacement (a subclass, the kind the platform makes), AdHolder (the
 * in-house splash page's). The members of one meaning under several names (onShow, markShown, ...)
 * do one thing. Each event the loaders report on it goes to the callbacks registered in
 * {@link SearchLoader}.
 */
public class AdInfo {
    /** Status of a request that is still wanted; a closed one is {@link #CLOSED}. */
    public static final int SUCCESS = 1;
    public static final int CLOSED = 2;

    public enum Event { FAILED, SHOWN, EXPOSED, CLICKED, CLOSED, COMPLETED }

    private final int id;
    private final String key;
    private final String slotId;
    private String adType;
    private int status = SUCCESS;
    private boolean tracking = true;
    protected View view;

    public AdInfo(int id, String key, String slotId) {
        this.id = id;
        this.key = key;
        this.slotId = slotId;
    }

    /** Reports an event of a slot that no request stands for. */
    public static void report(String tag, Event event, String slotId) {
        Logger2.log(tag, event + " " + slotId);
    }

    public static SplashAdLoader getController() {
        return SplashAdLoader.getInstance();
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return key;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdUnitId() {
        return slotId;
    }

    public String getAdId() {
        return slotId;
    }

    public String getSlotKey() {
        return slotId;
    }

    /** The type name the adapter dispatches on; the platform sets it for each call. */
    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getStatus() {
        return status;
    }

    public View getView() {
        return view;
    }

    /** Asks the platform to show this request (again). */
    public void load() {
        status = SUCCESS;
        BannerManager.getInstance().open(this);
    }

    public void onLoaded() {
        ServiceManager.getInstance().onLoaded(adType);
        if (tracking) {
            SearchLoader.getInstance().notifyLoaded(this);
        }
    }

    public void markLoaded() {
        onLoaded();
    }

    public void onLoadSuccess() {
        onLoaded();
    }

    /** The request is through: its key is free for the next one. */
    public void finish() {
        if (tracking) {
            SearchLoader.getInstance().notifyReset(key);
        }
    }

    public void onLoadFinished() {
        finish();
    }

    public void onShow() {
        if (tracking) {
            SearchLoader.getInstance().notifyShown(this);
        }
    }

    public void markShown() {
        onShow();
    }

    public void onShown() {
        result(Event.EXPOSED, "", "");
    }

    public void onClick() {
        result(Event.CLICKED, "", "");
    }

    public void markClicked() {
        onClick();
    }

    /** The ad ran to its end (a splash over, a video watched). */
    public void onDismiss() {
        result(Event.COMPLETED, "", "");
    }

    public void markHidden() {
        onDismiss();
    }

    /** Closes the request; the callbacks hear of it once. */
    public void dismiss() {
        if (status != CLOSED) {
            status = CLOSED;
            if (tracking) {
                SearchLoader.getInstance().notifyClosed(this);
            }
        }
    }

    public void onClose() {
        dismiss();
    }

    public void markClosed() {
        dismiss();
    }

    public void destroy() {
        dismiss();
        release();
    }

    /** Drops the callbacks of this request. */
    public void release() {
        SearchLoader.getInstance().notifyRemoved(this);
        SearchLoader.getInstance().notifyListenerRemoved(this);
    }

    /** Stops reporting this request's events. */
    public void pauseTracking() {
        tracking = false;
    }

    /** A failure at {@code stage}: its message, the SDK's code and its detail. */
    public void onError(String stage, String message, String code, String detail) {
        Logger2.logError(stage, message + " " + code + " " + detail);
        ServiceManager.getInstance().onFailed(adType);
        result(Event.FAILED, code, message + detail);
    }

    public void onError(String code, String message) {
        onError("", message, code, "");
    }

    public void reportError(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    public void reportLoadFailed(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    public void recordLoadError(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    public void recordShowError(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    public void notifyError(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    public void onFailure(String stage, String message, String code, String detail) {
        onError(stage, message, code, detail);
    }

    private void result(Event event, String code, String message) {
        if (tracking) {
            AdPosition result = new AdPosition(event, code, message);
            SearchLoader.getInstance().dispatchResult(this, result);
            SearchLoader.getInstance().dispatchListenerResult(this, result);
        }
    }
}
