/*
 * Drives ReportData under Robolectric and checks the events it hands to DataSDK, calling init,
 * startEvent and setFuid before the five create calls. Only events added after the baseline count
 * are checked, because DataSDK's list is shared across the process. Every looper is idled before
 * the list is read, so events posted to any looper are counted.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    @Test
    public void reportsViewClickBackAndAntiEventsWithTheHeader() {
        ReportData.init(RuntimeEnvironment.getApplication(), "app-1", "jar-2", "svc-3", "client-4");
        ReportData.startEvent();
        ReportData.setFuid(42L);
        // Baseline count: events already in the list are left out by the subList below.
        int before = DataSDK.getEvents().size();
        ReportData.createViewData("home");
        ReportData.createViewData("shop", "v1", "sale");
        ReportData.createClickData("shop", "buy");
        ReportData.createBackData("shop");
        ReportData.createAntiData("shop", "v1", 600L);
        // Idles every Robolectric looper, not only the main one, so work posted to background
        // loopers has run too.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        List<EventBean> events = DataSDK.getEvents().subList(before, DataSDK.getEvents().size());
        StringBuilder types = new StringBuilder();
        for (EventBean event : events) {
            types.append(event.getType()).append(' ');
            // All five events must carry the first event's trace id.
            assertEquals(events.get(0).getTraceId(), event.getTraceId());
        }
        assertEquals("view view click back anti ", types.toString());
        assertNotNull(events.get(0).getTraceId());
        // The second view event names the page viewed before it, "home" from the first
        // createViewData, as its last page.
        assertEquals("home", events.get(1).getLastPage());
        assertEquals("buy", events.get(2).getScene());
        assertEquals(600L, events.get(4).getTime());
        // After all five calls pageBean still names "home", not "shop".
        assertEquals("home", ReportData.pageBean.getName());
        String header = DataSDK.getHeader().toString();
        // The header is checked through its string form; passing it as the message prints it whole
        // on failure.
        assertTrue(header, header.contains("devAppId=app-1") && header.contains("fuid=42")
                && header.contains("clientVersion=client-4") && header.contains("localTime="));
    }
}
