/*
 * Checks that an EventBatch whose extra JSON holds a list of URLs under EventKeys.KEY_NAMES splits
 * into one EventRecord per URL. Each record carries the batch's event name, source and source id,
 * and the URL list is taken out of the stored extra. The batch is then handed to the cleanup
 * EventDatabase. The test waits for BackgroundHandler to run its work, then for the log line the
 * queue writes when it stops at its network check.
 */
package com.xiaomi.onetrack.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.xiaomi.onetrack.Waits;
import com.xiaomi.onetrack.core.EventRecord.EventKeys;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.thread.BackgroundHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class UrlQueueTest {

    @Test
    public void eventWithTrackingUrlsQueuesThemAndTheQueueWaitsForTheNetwork() throws Exception {
        // Two URLs under KEY_NAMES, nested in an object whose key is a decoded string.
        JSONObject body = new JSONObject().put(EventKeys.KEY_NAMES, new JSONArray().put("http://localhost/show").put("http://localhost/click"));
        JSONObject root = new JSONObject().put(StringDecoder2.decode(new byte[0], 1), body);
        EventBatch batch = new EventBatch("ad_show", "ads", "banner", root.toString());

        // One record per URL, in list order, so index 1 holds the second URL.
        assertEquals(2, batch.getEvents().size());
        EventRecord click = batch.getEvents().get(1);
        assertEquals("http://localhost/click", click.getUrl());
        assertEquals("ad_show", click.getEventName());
        assertEquals("ads", click.getSource());
        assertEquals("banner", click.getSourceId());
        // Once the list has been split into records, it is no longer in the extra.
        assertFalse(batch.getExtra().getJSONObject(StringDecoder2.decode(new byte[0], 1)).has(EventKeys.KEY_NAMES));

        ShadowLog.clear();
        EventDatabase.getInstance().runAsync(batch);
        // Posts a marker through BackgroundHandler and waits for it, so work posted to that
        // handler earlier has run.
        Waits.drain(BackgroundHandler::post);
        // the scheduler ran the queue, which stops at the network check (hidden service name)
        String tag = StringDecoder.decode(new byte[]{}, 165);
        String msg = StringDecoder.decode(new byte[]{}, 208);
        // Waits.log polls ShadowLog for up to 10 s. The log was cleared above, so only lines from
        // this run can match.
        assertNotNull(Waits.log(item -> item.tag.endsWith(tag) && item.msg.endsWith(msg)));
    }
}
