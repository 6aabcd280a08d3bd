package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** A report run on ReportData's thread: one event of a page, handed to the data SDK. */
abstract class ReportTask implements Runnable {
    final String dir;
    private final String v;
    final String scene;
    private final String content;
    private final String p1;
    private final String p2;
    private final String p3;
    private final List<ItemBean> items;

    ReportTask(String dir, String v, String scene, String content, String p1, String p2, String p3,
               List<ItemBean> items) {
        this.dir = dir;
        this.v = v;
        this.scene = scene;
        this.content = content;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.items = items;
    }

    /** Reports an event of {@code type} on page {@code dir}, coming from the page shown before the current one. */
    final void send(String type, long time) {
        EventBean event = new EventBean();
        event.setType(type);
        event.setPage(dir);
        event.setLastPage(ReportData.lastPb == null ? null : ReportData.lastPb.getName());
        event.setParams(v, scene, content, p1, p2, p3);
        event.setItems(items);
        event.setTime(time);
        ReportData.eventBean = event;
        DataSDK.onEvent(event);
    }
}
