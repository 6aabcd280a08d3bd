package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;

/** A page is shown: it becomes the current page, the one before it the last, and a view is reported. */
final class ViewDataTask extends ReportTask {
    ViewDataTask(String dir, String v, String scene, String p0, String p1, String p2, String p3,
                 List<ItemBean> items) {
        super(dir, v, scene, p0, p1, p2, p3, items);
    }

    @Override
    public void run() {
        PageBean page = new PageBean();
        page.setName(dir);
        page.setScene(scene);
        page.setTime(System.currentTimeMillis());
        ReportData.lastPb = ReportData.pageBean;
        ReportData.pageBean = page;
        ReportData.pageBeanQueue.offer(page);
        send("view", System.currentTimeMillis());
    }
}
