/*
 * Holds one process-wide StringDecoder created lazily by getInstance with double-checked locking.
 * attachLoader then treats a PageInfo as a PageEntry.
 */
package app.page.model;

import app.core.modules.api.base.page.model.PageInfo;

public class StringDecoder {
    /**
     * Volatile so a thread skipping the lock still sees a fully constructed object. Because the
     * field is public, code elsewhere can replace it.
     */
    public static volatile StringDecoder instance;

    public static StringDecoder getInstance() {
        if (instance == null) {
            synchronized (StringDecoder.class) {
                // Checked again inside the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new StringDecoder();
                }
            }
        }
        return instance;
    }

    public void attachLoader(PageInfo pageInfo) {
        // Only casts; fails for anything that is not a PageEntry.
        PageEntry entry = (PageEntry) pageInfo;
    }
}
