/*
 * Only type, page, lastPage, scene, time and traceId can be read back; the other values are kept
 * for toString alone.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

/** Stand-in for the data SDK's bean of one event (a view, click, back or anti-addiction report). */
public class EventBean {
    private String type;
    private String page;
    private String lastPage;
    private String v;
    private String scene;
    private String content;
    private String p1;
    private String p2;
    private String p3;
    private List<ItemBean> items;
    private long time;
    private String traceId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setParams(String v, String scene, String content, String p1, String p2, String p3) {
        this.v = v;
        this.scene = scene;
        this.content = content;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    public String getScene() {
        return scene;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return type + " " + page + " from=" + lastPage + " v=" + v + " scene=" + scene + " content=" + content
                + " p=" + p1 + "," + p2 + "," + p3 + " items=" + (items == null ? 0 : items.size())
                + " time=" + time + " trace=" + traceId;
    }
}
