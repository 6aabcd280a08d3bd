package ads.layout.loader.agent;

import ads.layout.loader.AdInfo;

/** The adapter's agent for reward videos. */
public interface RewardVideoAgent extends BaseAgent {
    void loadAd(AdInfo info);

    void showAd(AdInfo info);

    void closeAd(AdInfo info);
}
