package u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975;

import ad.layout.banner.core.Clock;

/**
 * The adapter's agent that initialises the ad SDK for an ad source; it sets {@link #initialized}
 * itself once the SDK is ready, and the adapter holds loads back until then.
 */
public abstract class Dispatcher {
    public boolean initialized;

    public abstract void decode(Clock source, Callback callback);

    /** What the caller of {@link #decode} hands in; it asks for nothing. */
    public interface Callback {
    }
}
