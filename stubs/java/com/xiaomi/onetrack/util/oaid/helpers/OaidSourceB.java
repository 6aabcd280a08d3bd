package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * Stand-in for one of the phone makers' OAID services (anonymous device id) that the library tries
 * in turn. Those services live in the makers' phone systems, which no machine here has: it answers
 * "" (no OAID), as such a service does on a device without it.
 */
public class OaidSourceB {
    public String getOaid(Context context) {
        return "";
    }
}
