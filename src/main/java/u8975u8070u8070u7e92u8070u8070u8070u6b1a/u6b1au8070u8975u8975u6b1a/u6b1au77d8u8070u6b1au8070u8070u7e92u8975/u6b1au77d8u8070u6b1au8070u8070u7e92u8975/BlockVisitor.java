package u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975;

import ads.layout.loader.AdInfo;
import ads.layout.loader.agent.BaseAgent;

/** The adapter's agent for message ads: native, feed, template and draw ads. */
public interface BlockVisitor extends BaseAgent {
    void loadNativeAd(AdInfo info);

    void loadAd(AdInfo info);

    void loadFeedAd(AdInfo info);

    void loadTemplateAd(AdInfo info);

    void loadDrawAd(AdInfo info);
}
