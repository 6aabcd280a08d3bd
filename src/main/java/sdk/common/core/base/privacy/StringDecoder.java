package sdk.common.core.base.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.cache.core.core.util.AdPosition;
import sdk.common.core.base.config.Settings;

/**
 * The privacy screen's agreement mode and documents, from the app's meta-data:
 * {@code privacy.flag} (1-6, -1 when unset) and the pages of the service agreement, privacy
 * policy and third-party list ({@code privacy.agreement}, {@code privacy.policy},
 * {@code privacy.third_party}: comma-separated, one per company, picked by the company index).
 */
public class StringDecoder {
    private static final StringDecoder instance = new StringDecoder();

    public static StringDecoder getInstance() {
        return instance;
    }

    public int readFlag() {
        return Settings.metaData(AdPosition.getInstance().getContext()).getInt("privacy.flag", -1);
    }

    public void openServiceAgreement(Activity activity, int companyIndex) {
        open(activity, "privacy.agreement", companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        open(activity, "privacy.policy", companyIndex);
    }

    public void openThirdParty(Activity activity, int companyIndex) {
        open(activity, "privacy.third_party", companyIndex);
    }

    private void open(Activity activity, String key, int companyIndex) {
        Bundle meta = Settings.metaData(activity);
        String list = meta.getString(key);
        if (TextUtils.isEmpty(list)) {
            return;
        }
        String[] urls = list.split(",");
        String url = urls[Math.max(0, Math.min(companyIndex, urls.length - 1))].trim();
        Settings.getSettings().openUrl(activity, url);
    }
}
