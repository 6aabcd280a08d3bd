/*
 * Asks ConfigManager for its ids while ServerConfig points at a local HttpServer. It checks that
 * both ids are empty, that OneTrackConfig reports no valid ids, and that not a single request was
 * sent. The server counts every request and answers it with status 500, so a zero count shows the
 * exchange stopped before its HTTP call.
 */
package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.util.ServerConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SessionKeyTest {

    @Test
    public void keyExchangeStopsBeforeItsRequestSoUploadsHaveNoIds() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            ServerConfig.getInstance().update(new JSONObject()
                    .put(ServerConfig.KEY_CONFIG_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk"));
            // the local key is made with a key algorithm whose name is a hidden string
            String[] ids = ConfigManager.getInstance().getIds();
            assertEquals("", ids[0]);
            assertEquals("", ids[1]);
            assertEquals(false, OneTrackConfig.hasValidIds());
            // No request means getIds returned without waiting on the server.
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
