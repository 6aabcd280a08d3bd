package ads.layout.loader.agent;

/** What the ad adapter asks of every agent (one per ad kind). */
public interface BaseAgent {
    /** Drops the request of this slot that has not come through in time. */
    void clearTimeOutAd(String adId);
}
