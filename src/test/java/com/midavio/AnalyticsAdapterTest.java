/*
 * Feeds one event and one payment through AnalyticsAdapter and reads back what reached the
 * analytics agents' recorded lists. The event's id and parameters are rewritten from index-named
 * keys, and the payment's five arguments must arrive unchanged in order.
 */
package com.midavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdapterTest {

    @Test
    public void knownEventGetsItsProviderIdNumericFieldsAndDeviceFields() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsAdapter adapter = new AnalyticsAdapter();
        // The adapter has to report itself usable before anything is recorded.
        assertTrue(adapter.isAvailable(context));

        // hidden names stand as their indices: "172" is a known event, keys holding "129" are numeric
        HashMap<String, String> params = new HashMap<>();
        params.put("n129", "42");
        params.put("125", "shop");
        params.put("73", "sword");
        adapter.recordEvent(context, "172", params);

        // Reads the last event recorded, so earlier events from app start-up don't matter.
        MobclickAgent.Event event = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        // The expected id has the two string values, shop before sword, between fixed parts, so
        // the mapping of both keys decides it.
        assertEquals("194shop83sword140132", event.id);
        // The "n129" value arrives as the number 42, not the string "42".
        assertEquals(42, event.params.get("n129"));
        // The adapter adds the package name under key "119" by itself.
        assertEquals(context.getPackageName(), event.params.get("119"));

        adapter.pay(6.0, "gem", 10, 0.6, 1);
        assertArrayEquals(new Object[]{6.0, "gem", 10, 0.6, 1}, UMGameAgent.pays.get(UMGameAgent.pays.size() - 1));
    }
}
