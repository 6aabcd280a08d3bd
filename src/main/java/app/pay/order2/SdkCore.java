package app.pay.order2;

/** The pay SDK's state: its spending limits are on unless the remote config turns them off. */
public final class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();
    private final boolean enabled = true;

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
