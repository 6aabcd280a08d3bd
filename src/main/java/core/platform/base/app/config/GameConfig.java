package core.platform.base.app.config;

import com.config.ConfigReader;

/** The game's settings in the app's configuration; the app id is meta-data {@value #KEY_APP_ID}. */
public final class GameConfig {
    public static final String KEY_APP_ID = "game_app_id";
    private static final GameConfig INSTANCE = new GameConfig();

    private GameConfig() {
    }

    public static GameConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return ConfigReader.getConfigValue(KEY_APP_ID);
    }
}
