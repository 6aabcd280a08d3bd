package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders device ids so that their hashed list comes out the same each time. */
public class IdComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
