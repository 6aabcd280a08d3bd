/*
 * Reports a click on page dir through ReportTask.send.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** A click on a page is reported. */
final class ClickDataTask extends ReportTask {
    ClickDataTask(String dir, String v, String scene, String content, String p1, String p2, String p3,
                  List<ItemBean> items) {
        super(dir, v, scene, content, p1, p2, p3, items);
    }

    @Override
    public void run() {
        // The time is taken when the task runs on ReportData's thread, not when it was queued.
        send("click", System.currentTimeMillis());
    }
}
