package ads.layout.loader.agent;

import ads.layout.loader.AdInfo;

/** The adapter's agent for message ads: native, feed, template and draw ads. */
public interface BlockVisitor extends BaseAgent {
    void loadNativeAd(AdInfo info);

    void loadAd(AdInfo info);

    void loadFeedAd(AdInfo info);

    void loadTemplateAd(AdInfo info);

    void loadDrawAd(AdInfo info);
}
