package sdk.common.core.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app2.sdk.core.page.launcher.AdPosition;

/**
 * The privacy screen's settings, read from the app's meta-data: company name
 * ({@code privacy.company}), age rating 1-3 ({@code privacy.age}) and the page it links to
 * ({@code privacy.age_link}), screen orientation ({@code privacy.orientation}) and the notices
 * to show ({@code privacy.texts}, comma-separated).
 */
public class Settings {
    private static final Settings settings = new Settings();

    private String title = "";
    private int flag;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private String[] texts;
    private String link = "";

    public static Settings getSettings() {
        return settings;
    }

    public static Settings get() {
        return settings;
    }

    /** The app's meta-data (empty when it has none). */
    public static Bundle metaData(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null ? meta : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public void init(Activity activity) {
        Bundle meta = metaData(activity);
        title = meta.getString("privacy.company", "");
        flag = meta.getInt("privacy.age", 0);
        orientation = meta.getInt("privacy.orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        String list = meta.getString("privacy.texts");
        texts = TextUtils.isEmpty(list) ? null : list.split(",");
        link = meta.getString("privacy.age_link", "");
    }

    public String getTitle() {
        return title;
    }

    public int getFlag() {
        return flag;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getScreenOrientation() {
        return orientation;
    }

    public String[] getTexts() {
        return texts;
    }

    /** The page of the age rating {@code flag} (1-3), or "" for none. */
    public String openLink(Activity activity, int flag) {
        return flag >= 1 && flag <= 3 ? link : "";
    }

    public void openUrl(Activity activity, String url) {
        AdPosition.instance().open(activity, url);
    }
}
