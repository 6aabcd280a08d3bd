/*
 * Exposes a count, a value and a string-map load; AdPosition callbacks receive instances.
 */
package app.core.social;

import java.util.HashMap;

public class StringDecoder2 {
    public int getCount() {
        throw null;
    }

    public String getValue() {
        throw null;
    }

    public void load(HashMap<String, String> hashMap) {
        throw null;
    }
}
