package app.config.remote.client.http;

/** Callbacks of the asynchronous calls of {@link HttpClientManager}. */
public interface HttpCallbacks {
    interface ResultCallback {
        void onResult(HttpResult result);
    }
}
