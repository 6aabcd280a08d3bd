package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** Back is pressed on a page: it is reported and the page shown before becomes the current one. */
final class BackDataTask extends ReportTask {
    BackDataTask(String dir, String v, String abtestId, String content, String p1, String p2, String p3,
                 List<ItemBean> items) {
        super(dir, v, abtestId, content, p1, p2, p3, items);
    }

    @Override
    public void run() {
        send("back", System.currentTimeMillis());
        ReportData.pageBean = ReportData.lastPb;
    }
}
