package app2.sdk.core.lib.analytics;

import java.util.Map;

/** The report calls under the name ReportBridge; see {@link AnalyticsSdk}. */
public final class ReportBridge {
    private ReportBridge() {
    }

    public static void send(String event) {
        AnalyticsSdk.trackEvent(event);
    }

    public static void send(String event, Map<String, String> params) {
        AnalyticsSdk.send(event, params);
    }
}
