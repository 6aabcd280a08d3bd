/*
 * Callback that receives a PageEvent together with its PageResult.
 */
package app.events.core.listener;

import app.core.page.data.PageEvent;
import app.core.page.data.PageResult;

public interface EventListener {
    void onPageEvent(PageEvent event, PageResult result);
}
