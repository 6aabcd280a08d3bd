/*
 * Tests the database package's EventDatabase and the cleanup package's EventDatabase under
 * Robolectric. A valid TrackEvent gets its type and is saved through LooperExecutor, and the
 * SQLiteException logged from inside insertRecord is looked for. loadCache and
 * removeExpiredRecords each log a failure that names the exception class. Calling initialize twice
 * must register no further EventDatabaseReceiver.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.xiaomi.onetrack.Waits;
import com.xiaomi.onetrack.track.TrackEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    /**
     * True when the logged throwable is an SQLiteException with the given method somewhere on its
     * stack, which shows how far the store got.
     */
    private static boolean stoppedInside(ShadowLog.LogItem item, String method) {
        return item.throwable instanceof SQLiteException
                && Arrays.stream(item.throwable.getStackTrace()).anyMatch(f -> f.getMethodName().equals(method));
    }

    @Test
    public void recordedEventGetsItsConfiguredTypeAndReachesTheStoreUpToItsHiddenSchema() throws Exception {
        // the two keys an event record must carry (hidden names: the same decoder calls as the check)
        JSONObject extra = new JSONObject().put(StringDecoder.timer(new byte[]{}, 37), 1).put(StringDecoder.timer(new byte[]{}, 4), 2);
        // Event name, two strings, then the extra JSON. The extra must hold both decoded keys for
        // isValid to pass.
        TrackEvent event = new TrackEvent("level_up", "game", "level", extra.toString());
        assertTrue(event.isValid());
        // no per-event config is stored (its table's SQL is hidden): the default type
        assertEquals(1, event.getType());

        // The insert runs on LooperExecutor, so that executor is drained before the log is
        // searched.
        EventDatabase.getInstance().saveRecord(event);
        Waits.drain(LooperExecutor::post);
        // the insert opened the store, whose CREATE statement is a hidden string
        assertNotNull(Waits.log(item -> item.type == Log.ERROR && stoppedInside(item, "insertRecord")));
    }

    @Test
    public void retentionCleanupRunsOnBothStoresUpToTheirHiddenSelections() throws Exception {
        ShadowLog.clear();
        // The two stores are told apart by package: this one loads its cache, and the cleanup one
        // removes expired rows.
        EventDatabase.getInstance().loadCache();
        com.xiaomi.onetrack.cleanup.EventDatabase.getInstance().removeExpiredRecords();
        String failure = SQLiteException.class.getName();
        // Each expected message is a decoded prefix followed by the exception's class name. The
        // first store logs it as a warning, the second as an error.
        String events = StringDecoder2.decode(new byte[]{}, 146) + failure;
        String pings = StringDecoder.decode(new byte[]{}, 227) + failure;
        assertNotNull(Waits.log(item -> item.type == Log.WARN && item.msg.contains(events)));
        assertNotNull(Waits.log(item -> item.type == Log.ERROR && item.msg.contains(pings)));
    }

    @Test
    public void startRegistersTheFlushReceiverOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Counting before the calls keeps receivers registered earlier in the process from failing
        // the test; the two calls must add none.
        long before = countFlushReceivers(app);
        EventDatabase.initialize(app);
        EventDatabase.initialize(app);
        assertEquals(before, countFlushReceivers(app));
    }

    private static long countFlushReceivers(Application app) {
        // Robolectric's shadow application lists every registered receiver; only
        // EventDatabaseReceiver instances are counted.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof EventDatabaseReceiver).count();
    }
}
