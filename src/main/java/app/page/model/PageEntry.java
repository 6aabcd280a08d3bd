/*
 * Holds one page's index, URL, cache flag, title and content behind the PageInfo interface. The
 * nested CacheNode works as a chainable builder: set its fields, then call build(), which hands
 * the node to the PageEntry constructor. The constructor copies each field through CacheNode's
 * static accessors, so the entry is a snapshot that later changes to the node do not affect. Index
 * stays -1 until it is set.
 */
package app.page.model;

import app.core.modules.api.base.page.model.PageInfo;

/**
 * 描述：页面化配置对象
 */


public class PageEntry implements PageInfo {
    /**
     * 索引位置
     */
    public int index = -1;

    /**
     * 是否缓存
     */
    public boolean cached = false;
    /**
     * 统一资源定位
     */
    public String url;
    /**
     * 标题
     */
    public String title;
    /**
     * 页面配置页内容
     */
    public String content;

    /**
     * Reads every field through the static accessors, so a null node throws NullPointerException.
     */
    public PageEntry(CacheNode node) {
        this.index = CacheNode.getIndex(node);
        this.url = CacheNode.getUrl(node);
        this.cached = CacheNode.isCached(node);
        this.title = CacheNode.getTitle(node);
        this.content = CacheNode.getContent(node);
    }

    @Override
    public String toString() {
        // Joins the fields with labels from the decoders; url, title and content are wrapped in
        // single quotes, and null fields print as "null".
        return app.strings.AltStringDecoder.decode(new byte[]{}, 17) + index
                + app.strings.AltStringDecoder.decode(new byte[]{}, 48) + url + "'"
                + app.strings.AltStringDecoder.decode(new byte[]{}, 136)
                + cached
                + app.strings.AltStringDecoder.decode(new byte[]{}, 99) + title + "'"
                + app.strings.StringDecoder.decode(new byte[]{}, 164) + content
                + "'}";
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Takes the index as text; Integer.parseInt throws NumberFormatException on null or
     * non-numeric input, for example "2a", and leaves the old index unchanged.
     */
    public void setIndex(String index) {
        this.index = Integer.parseInt(index);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builder for PageEntry; its defaults match PageEntry's defaults (index -1, not cached).
     */
    public static class CacheNode {

        /**
         * 索引位置
         */
        public int index = -1;

        /**
         * 内容记录
         */
        public String content;

        /**
         * 是否缓存
         */
        public boolean cached = false;
        /**
         * 统一资源定位
         */
        public String url;
        /**
         * 标题
         */
        public String title;

        public CacheNode() {
        }

        /**
         * The static accessors take the node as an argument so the PageEntry constructor can read
         * it.
         */
        public static boolean isCached(CacheNode node) {
            return node.cached;
        }

        public static int getIndex(CacheNode node) {
            return node.index;
        }

        public static String getContent(CacheNode node) {
            return node.content;
        }

        public static String getUrl(CacheNode node) {
            return node.url;
        }

        public static String getTitle(CacheNode node) {
            return node.title;
        }

        /**
         * Each setter returns this so calls can be chained, for example new
         * CacheNode().setIndex(3).setUrl(u).build().
         */
        public CacheNode setIndex(int index) {
            this.index = index;
            return this;
        }

        public CacheNode setTitle(String title) {
            this.title = title;
            return this;
        }

        public CacheNode setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        public CacheNode setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Each call makes a new, separate PageEntry, so one node can build several entries.
         */
        public PageEntry build() {
            return new PageEntry(this);
        }
    }
}
