package u8975u8070u8070u7e92u8070u8070u8070u6b1a.u6b1au8070u8975u8975u6b1a.u6b1au77d8u8070u6b1au8070u8070u7e92u8975.u6b1au77d8u8070u6b1au8070u8070u7e92u8975;

import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;
import ads.layout.loader.agent.BaseAgent;

/** The adapter's agent for banner ads. */
public interface ListVisitor extends BaseAgent {
    void loadAd(AdInfo info);

    void showAd(AdInfo info, ActivityHost container);

    void closeAd(AdInfo info);
}
