/*
 * Checks that AnalyticsHelper's static calls reach the analytics provider added at app start. An
 * event and its parameters arrive unchanged, and so do the three pay arguments, read from the last
 * entries of the recording lists.
 */
package com.talmetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Test
    public void gameCallsReachTheProviderThatTheStartAdded() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop", "sword");
        AnalyticsHelper.recordEventWithParams("open_shop", params);
        MobclickAgent.Event event = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertEquals("open_shop", event.id);
        assertEquals("sword", event.params.get("shop"));

        // Three arguments go in and three come out unchanged, in the same order.
        AnalyticsHelper.recordPay(6.0, 60.0, 2);
        assertArrayEquals(new Object[]{6.0, 60.0, 2}, UMGameAgent.pays.get(UMGameAgent.pays.size() - 1));
    }
}
