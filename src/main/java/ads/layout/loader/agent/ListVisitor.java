package ads.layout.loader.agent;

import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;

/** The adapter's agent for banner ads. */
public interface ListVisitor extends BaseAgent {
    void loadAd(AdInfo info);

    void showAd(AdInfo info, ActivityHost container);

    void closeAd(AdInfo info);
}
