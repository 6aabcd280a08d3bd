/*
 * Builds an immutable pair of boolean settings from a mutable builder. Callers chain StringDecoder
 * setters, then call build(), which passes the builder to the SearchLoader constructor. The
 * constructor reads flags through StringDecoder's static accessors and keeps only timer and
 * configStore.
 */
package app2.sdk.core.support.config;

/**
 * 配置项
 */
public final class SearchLoader {
    public final boolean timer;

    public final boolean configStore;

    /**
     * timer comes from setTimer, default false. configStore comes from configStore(), which
     * returns the builder's configured flag, default true.
     */
    public SearchLoader(StringDecoder builder){
        this.timer = StringDecoder.timer(builder);


        StringDecoder.addHosts(builder);
        StringDecoder.expiry2(builder);
        StringDecoder.elapsedMillis(builder);
        StringDecoder.duration(builder);

        this.configStore = StringDecoder.configStore(builder);
    }


    public boolean getConfigStore() {
        return configStore;
    }

    public boolean getTimer() {
        return timer;
    }

    /**
     * Mutable builder with public flags. Its setters return this so calls can be chained before
     * build().
     */
    public final static class StringDecoder {

        public boolean timer = false;
        public boolean addHosts=true ;
        public boolean expiry2=true ;
        public boolean elapsedMillis=true;
        public boolean configStore =true;
        public boolean configured =true ;


        public static boolean expiry2(StringDecoder builder) {
            return builder.expiry2;
        }



        /**
         * @describe 是否启动timer
         */
        public static boolean timer(StringDecoder builder) {
            return builder.timer;
        }

        public static boolean addHosts(StringDecoder builder) {
            return builder.addHosts;
        }

        public static boolean configStore(StringDecoder builder) {
            return builder.configured;
        }

        public static boolean elapsedMillis(StringDecoder builder) {
            return builder.elapsedMillis;
        }

        /**
         * Returns the builder's configStore flag.
         */
        public static boolean duration(StringDecoder builder) {
            return builder.configStore;
        }



        public StringDecoder setTimer(boolean timer) {
            this.timer = timer;
            return this;
        }


        /**
         * Only elapsedMillis and addHosts can be turned off through methods. The other flags
         * change only by assigning the public fields directly.
         */
        public StringDecoder disableElapsedMillis() {
            this.elapsedMillis = false;
            return this;
        }

        public StringDecoder disableAddHosts() {
            this.addHosts = false;
            return this;
        }

        /**
         * Each call makes a new snapshot, because the constructor copies the booleans. Later
         * builder changes leave already-built instances unchanged.
         */
        public SearchLoader build() {
            return new SearchLoader(this);
        }


    }
}
