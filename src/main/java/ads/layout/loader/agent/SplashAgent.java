package ads.layout.loader.agent;

import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;

/** The adapter's agent for splash ads; {@link #initAgent} is the SDK init agent the adapter hands it. */
public abstract class SplashAgent implements BaseAgent {
    public Dispatcher initAgent;

    public abstract void loadAd(AdInfo info);

    public abstract void showAd(AdInfo info, ActivityHost container);

    public abstract void closeAd();

    public abstract void open(String sourceId, String appName, String url, String adId);
}
