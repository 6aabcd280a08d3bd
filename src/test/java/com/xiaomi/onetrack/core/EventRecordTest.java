/*
 * Checks the JSON that EventRecord.buildJson makes for an event. For an event of this app, that
 * covers the name, device fields from Build, the IdManager session id, the configured channel and
 * the extra params. For an EventRequest handed over from another app, the package, version and
 * timestamp come from the request. It also checks that NetworkUtils reports an UNKNOWN net type
 * and no connection under Robolectric.
 */
package com.xiaomi.onetrack.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.core.EventRecord.EventKeys;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.EventParams;
import com.xiaomi.onetrack.util.IdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventRecordTest {

    @Test
    public void eventPayloadCarriesTheDeviceAndHostFields() throws Exception {
        // App id and channel are set through the builder; only the channel is asserted below.
        Configuration config = new Configuration.Builder().setAppId("2882303761").setChannel("store").build();
        JSONObject json = EventRecord.buildJson("level_up", config, null, new EventParams().put("level", 3), false, false);

        assertEquals("level_up", json.getString(EventKeys.KEY_EVENT_NAME));
        assertEquals(Build.MANUFACTURER, json.getString(EventKeys.KEY_MANUFACTURER));
        assertEquals(Build.MODEL, json.getString(EventKeys.KEY_DEVICE_MODEL));
        assertEquals(IdManager.getInstance().getSessionId(), json.getString(EventKeys.KEY_SESSION_ID));
        assertEquals("store", json.getString(EventKeys.KEY_CHANNEL));
        // EventParams land in a nested object under KEY_EXTRA_PARAMS, not at the top level.
        assertEquals(3, json.getJSONObject(EventKeys.KEY_EXTRA_PARAMS).getInt("level"));
        // no permission to read phone ids, and no vendor OAID service on this machine
        assertEquals("", json.getString(EventKeys.KEY_DEVICE_ID));
        assertEquals("", json.getString(EventKeys.KEY_OAID));
    }

    @Test
    public void eventHandedOverByAnotherAppCarriesThatAppsFields() throws Exception {
        // Event name, package, version, two further values, then the timestamp 1234.
        EventRequest request = new EventRequest("open", "com.other.game", "2.1", "1001", "", 1234L);
        // With a default Configuration, the package and version asserted below can only come from
        // the request.
        JSONObject json = EventRecord.buildJson(request, new Configuration.Builder().build(), null, new EventParams(), false, false);
        assertEquals("com.other.game", json.getString(EventKeys.KEY_PACKAGE));
        assertEquals("2.1", json.getString(EventKeys.KEY_VERSION));
        assertEquals(1234L, json.getLong(EventKeys.KEY_TIMESTAMP));
    }

    @Test
    public void networkTypeStopsAtTheHiddenServiceName() {
        // The type and the connection state are asserted separately, as one call takes a context
        // and the other takes none.
        assertEquals(OneTrack.NetType.UNKNOWN, NetworkUtils.getNetType(RuntimeEnvironment.getApplication()));
        assertFalse(NetworkUtils.isNetworkConnected());
    }
}
