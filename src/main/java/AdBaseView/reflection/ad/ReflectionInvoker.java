package AdBaseView.reflection.ad;

import android.text.TextUtils;

/** Small helpers for values read by reflection. */
public final class ReflectionInvoker {
    private ReflectionInvoker() {
    }

    /** Whether two strings are equal, either or both being null. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
