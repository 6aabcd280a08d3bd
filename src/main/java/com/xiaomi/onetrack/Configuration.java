/*
 * Holds the settings copied out of a Builder when build() is called, so later setter calls on the
 * same Builder don't change configurations already built. Each Builder string starts as an empty
 * string, international as false and mode as APP. The Builder has no setter for mode, so every
 * Configuration built here reports APP.
 */
package com.xiaomi.onetrack;

/** The host's settings for its events: ids, channel, region and mode. Made by {@link Builder}. */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String pluginId;
    private final String channel;
    private final boolean international;
    private final OneTrack.Mode mode;

    /**
     * Reads the Builder's private fields directly, which the enclosing class may do with its
     * nested class.
     */
    private Configuration(Builder builder) {
        this.appId = builder.appId;
        this.adEventAppId = builder.adEventAppId;
        this.pluginId = builder.pluginId;
        this.channel = builder.channel;
        this.international = builder.international;
        this.mode = builder.mode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isInternational() {
        return international;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public static class Builder {
        /**
         * A setter given null stores null; only the defaults are non-null.
         */
        private String appId = "";
        private String adEventAppId = "";
        private String pluginId = "";
        private String channel = "";
        private boolean international;
        private OneTrack.Mode mode = OneTrack.Mode.APP;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdEventAppId(String adEventAppId) {
            this.adEventAppId = adEventAppId;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        /**
         * A Builder can be reused: each call makes a new Configuration from the values set so far.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
