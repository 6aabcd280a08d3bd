package app.page.model;

import app.core.modules.api.base.page.model.PageInfo;

public class StringDecoder {
    public static StringDecoder instance;

    public static StringDecoder getInstance() {
        if (instance == null) {
            synchronized (StringDecoder.class) {
                instance = new StringDecoder();
            }
        }
        return instance;
    }

    public void attachLoader(PageInfo pageInfo) {
        // Only casts; fails for anything that is not a PageEntry.
        PageEntry entry = (PageEntry) pageInfo;
    }
}
