package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng's game analytics agent (an analytics service, not served here): it accepts
 * the calls and keeps what it was given; it reports nothing anywhere.
 */
public final class UMGameAgent {
    public static Context context;
    /** Each kept pay: its arguments in call order. */
    public static final List<Object[]> pays = Collections.synchronizedList(new ArrayList<Object[]>());

    private UMGameAgent() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void pay(double money, double coin, int source) {
        pays.add(new Object[]{money, coin, source});
    }

    public static void pay(double money, String item, int number, double price, int source) {
        pays.add(new Object[]{money, item, number, price, source});
    }
}
