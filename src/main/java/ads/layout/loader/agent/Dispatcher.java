package ads.layout.loader.agent;

import ad.layout.banner.core.Clock;

/**
 * The adapter's agent that initialises the ad SDK for an ad source; it sets {@link #initialized}
 * itself once the SDK is ready, and the adapter holds loads back until then.
 */
public abstract class Dispatcher {
    public boolean initialized;

    public abstract void init(Clock source, Callback callback);

    /** What the caller of {@link #init} hands in; it asks for nothing. */
    public interface Callback {
    }
}
