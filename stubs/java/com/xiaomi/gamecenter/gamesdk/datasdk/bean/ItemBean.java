package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the data SDK's bean of one item shown or clicked on a page; handed on as given. */
public class ItemBean {
}
