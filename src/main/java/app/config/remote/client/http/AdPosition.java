package app.config.remote.client.http;

/** Timeouts of the HTTP client, in seconds (see {@link HttpClientManager}). */
public class AdPosition {
    public long connectTimeout = 10;
    public long readTimeout = 10;
    public long writeTimeout = 10;
}
