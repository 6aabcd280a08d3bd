package sdk.common.core.base.config;

/** The app's settings under the name AppConfig; see {@link Settings}. */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The screen orientation of the settings (0: landscape). */
    public int getOrientation() {
        return Settings.getSettings().getOrientation();
    }
}
