package ads.layout.loader;

import android.text.TextUtils;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import ads.layout.core.loader.base.BaseLoader;
import app.config.remote.client.log.Logger;
import ads.layout.loader.model.AdEntry;

public class SearchLoader extends BaseLoader {

    public final HashMap<String, Listener> listenersByKey = new HashMap<>();
    public final HashMap<String, SearchCallback> callbacksByKey = new HashMap<>();
    public final HashMap<Integer, SearchCallback> callbacksById = new HashMap<>();


    public SearchLoader() {
    }

    public static SearchLoader getInstance() {
        return (SearchLoader) getInstance(SearchLoader.class);
    }

    /** Registers the callback of one ad request, by its id. */
    public void register(int id, SearchCallback callback) {
        callbacksById.put(id, callback);
    }


    /**
     * Notifies the callback registered for the given ad that it has been shown.
     *
     * @param info the ad that has been shown.
     */
    public void notifyShown(AdInfo info) {
        // find callback
        SearchCallback callback = findCallback(info);

        if (callback != null) {
            callback.onShown(info);
        }
    }

    /**
     * Notifies the listener registered for the given ad's key that the ad has been removed.
     */
    public void notifyListenerRemoved(AdInfo listener1) {
        // find listener
        Listener onUnregisterOperation
                = findListener(listener1);

        if (onUnregisterOperation != null) {
            onUnregisterOperation.onRemoved(listener1);
        }
    }

    /**
     * This function is used to find the listener for an advertisement.
     * If the input is not null and its key is not empty, it returns the listener associated with the key.
     * Otherwise, it returns null.
     *
     * @param listener1 The advertisement for which the listener needs to be found.
     * @return The listener associated with the advertisement, or null if none is found.
     */
    public final Listener findListener(AdInfo listener1) {
        return listener1 != null && !TextUtils.isEmpty(listener1.getKey()) ?
                listenersByKey.get(listener1.getKey()) : null;
    }

    public void dispatchResult(AdInfo listener, AdPosition result) {
        SearchCallback callback = findCallback(listener);
        if (callback != null) callback.onResult(listener, result);
    }

    /**
     * Finds the callback for the given ad, first by its id, then by its key.
     *
     * @param info the ad to find the callback for.
     * @return the callback associated with the ad, or null if not found.
     */
    public final SearchCallback findCallback(AdInfo info) {
        SearchCallback toReturn = null;

        if (info != null) {
            if (callbacksById.size() > 0 && callbacksById.containsKey(info.getId())) {
                toReturn = callbacksById.get(info.getId());
            } else if (callbacksByKey.size() > 0 && !TextUtils.isEmpty(info.getKey())) {
                toReturn = callbacksByKey.get(info.getKey());
            }
        }

        return toReturn;
    }

    /**
     * This function dispatches a particular ad position's result to the appropriate listener.
     *
     * @param listener2 The ad info listener.
     * @param result    The ad position result.
     */
    public void dispatchListenerResult(AdInfo listener2, AdPosition result) {
        Listener listener = findListener(listener2);
        if (listener != null) listener.onResult(listener2, result);
    }

    /**
     * Notifies the callback registered for the given ad that it has been loaded.
     *
     * @param info the ad that has been loaded.
     */
    public void notifyLoaded(AdInfo info) {
        SearchCallback callback = findCallback(info);

        Logger.log(StringDecoder.decode(new byte[]{}, 166),
                StringDecoder.decode(new byte[]{}, 139));

        if (callback != null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 55),
                    StringDecoder.decode(new byte[]{}, 150));
            callback.onLoaded(info);
        }
    }

    /**
     * Notifies the callback registered for the given ad that it has been removed,
     * then drops the callback registered under the ad's id.
     *
     * @param info the ad that has been removed.
     */
    public void notifyRemoved(AdInfo info) {
        String message = TextDecoder.decode(new byte[]{}, 237) + callbacksByKey.size();
        Logger.log(StringDecoder.decode(new byte[]{}, 99),
                message);

        // find callback
        SearchCallback callback = findCallback(info);

        if (callback != null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 31),
                    StringDecoder.decode(new byte[]{}, 211));

            // if found, notify
            callback.onRemoved(info);

            // remove callback
            removeCallbackById(info);
        }
    }

    /**
     * Looks up the entry for the given key in the banner manager.
     *
     * @param key the key to look up.
     * @return the entry found for the key.
     */
    public AdEntry lookupCallback(String key) {
        return BannerManager.getInstance().find(key);
    }

    /**
     * This function notifies the listener that a reset operation has been performed.
     * If a listener is found for the given key, the function calls the onReset() method of the listener.
     *
     * @param key The key used to identify the listener.
     */
    public void notifyReset(String key) {
        Listener listener = listenersByKey.get(key);
        if (listener != null) listener.onReset();
    }

    /**
     * Removes the callback registered under the given ad's id.
     *
     * @param info the ad whose callback is removed.
     */
    public final void removeCallbackById(AdInfo info) {
        if (info != null && callbacksById.size() > 0) {
            callbacksById.remove(info.getId());
        }
    }

    /**
     * Notifies the callback registered for the given ad that it has been closed.
     */
    public void notifyClosed(AdInfo aBean) {
        // find callback
        SearchCallback searchAdCallback = findCallback(aBean);

        if (searchAdCallback != null) {
            // if found, notify
            searchAdCallback.onClosed(aBean);
        }
    }

    public interface Listener {

        void onResult(AdInfo info, AdPosition position);

        void onReset();

        void onRemoved(AdInfo listener);
    }

    public interface SearchCallback {

        void onLoaded(AdInfo loaded);

        void onShown(AdInfo shown);

        void onClosed(AdInfo loaded);

        void onResult(AdInfo listener1, AdPosition position);

        void onRemoved(AdInfo removed);

    }
}
