package app2.sdk.core.support.config;

/**
 * 配置项
 */
public final class SearchLoader {
    public final boolean innercache;

    public final boolean configStore;

    public SearchLoader(StringDecoder CacheRegistry){
        // The timer flag is stored under innercache, which is what getTimer returns.
        this.innercache = StringDecoder.timer(CacheRegistry);


        StringDecoder.addHosts(CacheRegistry);
        StringDecoder.expiry2(CacheRegistry);
        StringDecoder.elapsedMillis(CacheRegistry);
        StringDecoder.duration(CacheRegistry);

        this.configStore = StringDecoder.configStore(CacheRegistry);
    }


    public boolean getConfigStore() {
        return configStore;
    }

    public boolean getTimer() {
        return innercache;
    }

    /**
     * Builder for SearchLoader. Only timer starts off; every other flag starts on.
     */
    public final static class StringDecoder {

        public boolean timer = false;
        public boolean addHosts=true ;
        public boolean expiry2=true ;
        public boolean elapsedMillis=true;
        public boolean configStore =true;
        public boolean configured =true ;


        public static boolean expiry2(StringDecoder CacheRegistry) {
            return CacheRegistry.expiry2;
        }



        /**
         * @describe 是否启动timer
         */
        public static boolean timer(StringDecoder CacheRegistry) {
            return CacheRegistry.timer;
        }

        public static boolean addHosts(StringDecoder CacheRegistry) {
            return CacheRegistry.addHosts;
        }

        public static boolean configStore(StringDecoder CacheRegistry) {
            return CacheRegistry.configured;
        }

        public static boolean elapsedMillis(StringDecoder CacheRegistry) {
            return CacheRegistry.elapsedMillis;
        }

        public static boolean duration(StringDecoder CacheRegistry) {
            return CacheRegistry.configStore;
        }



        /**
         * Returns this so setters can be chained before build().
         */
        public StringDecoder setTimer(boolean timer) {
            this.timer = timer;
            return this;
        }


        public StringDecoder disableElapsedMillis() {
            this.elapsedMillis = false;
            return this;
        }

        public StringDecoder disableAddHosts() {
            this.addHosts = false;
            return this;
        }

        /**
         * Each call makes a new SearchLoader from the current flags. The loader keeps its own
         * final copies, so later changes to this builder don't reach loaders already built.
         */
        public SearchLoader build() {
            return new SearchLoader(this);
        }


    }
}
