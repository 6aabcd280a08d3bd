package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the data SDK's bean of a page shown: its name, scene and when it was shown. */
public class PageBean {
    private String name;
    private String scene;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return name + "/" + scene + "@" + time;
    }
}
