/*
 * Exercises CloudConfig and ConfigManager under Robolectric. An upload response that names an
 * event marks it in CloudConfig's status map until a scheduled fetch runs. Per-event and SDK
 * config requests go to the URLs set through ServerConfig, which a local JDK HttpServer records by
 * path. Upload intervals are read back from an SDK config saved with AppInfo. Background work is
 * awaited by draining BackgroundExecutor, and delayed work by moving the main looper's clock.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Waits;
import com.xiaomi.onetrack.database.BackgroundExecutor;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void eventNamedByAnUploadResponseGetsOneScheduledFetchAndCanBeScheduledAgain() throws Exception {
        // One item holding the event name and a number under decoded keys, wrapped in an array
        // under another decoded key.
        JSONObject item = new JSONObject().put(StringDecoder.timer(new byte[]{}, 224), "level_up").put(StringDecoder.timer(new byte[]{}, 118), 5);
        CloudConfig.processAsync(new JSONObject().put(AltStringDecoder.instance(new byte[]{}, 247), new JSONArray().put(item)));
        Waits.drain(BackgroundExecutor::post);
        // TRUE marks the event as having a fetch scheduled.
        assertEquals(Boolean.TRUE, CloudConfig.getStatusMap().get("level_up"));

        // the fetch comes within 30 minutes; once it has run the event may be scheduled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Drains again, so any work the fired fetch handed to the executor has finished before the
        // map is read.
        Waits.drain(BackgroundExecutor::post);
        // The entry is removed rather than set to false, which lets a later response schedule the
        // event again.
        assertFalse(CloudConfig.getStatusMap().containsKey("level_up"));
    }

    @Test
    public void perEventAndSdkConfigRequestsReachTheConfiguredServer() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; it is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ServerConfig.getInstance().update(new JSONObject()
                    .put(ServerConfig.KEY_URL, base + "/events").put(ServerConfig.KEY_CONFIG_URL, base + "/sdk"));
            // The paths are checked right after these two calls without waiting, so each request
            // has been sent by the time its call returns.
            CloudConfig.fetchConfigs(Collections.singletonList("level_up"));
            ConfigManager.forceUpdate();
            // both answers are then read with a hidden charset name, so nothing is stored
            assertEquals("[/events, /sdk]", paths.toString());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void uploadIntervalsComeFromTheSavedSdkConfig() throws Exception {
        // The value 1 under one decoded key becomes the map key, and 3000 under the other becomes
        // its value.
        JSONObject interval = new JSONObject().put(AltStringDecoder.instance(new byte[]{}, 12), 1).put(AltStringDecoder.instance(new byte[]{}, 110), 3000);
        AppInfo.saveConfigJson(new JSONObject().put(StringDecoder.timer(new byte[]{}, 253), new JSONArray().put(interval)).toString());
        // getIntervals reads the config saved just above, so entry 1 maps to 3000.
        Map<Integer, Integer> intervals = ConfigManager.getIntervals();
        assertEquals(Integer.valueOf(3000), intervals.get(1));
    }
}
