package com.xiaomi.onetrack;

/**
 * The library's shared types: the network type an event reports, the mode of the host, and the
 * host's hook that marks recommendation events.
 */
public class OneTrack {

    public enum NetType {
        NOT_CONNECTED, WIFI, ETHERNET, UNKNOWN, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G
    }

    public enum Mode {
        APP;

        public String getType() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
