package ads.layout.loader.agent;

import ads.layout.loader.AdInfo;

/** The adapter's agent for interstitial ads (the first and the secondary one). */
public interface IntersitialAgent extends BaseAgent {
    void loadAd(AdInfo info);

    void loadSecondaryAd(AdInfo info);

    void showAd(AdInfo info);

    void showSecondaryAd(AdInfo info);

    void closeAd(AdInfo info);

    void closeSecondaryAd(AdInfo info);
}
