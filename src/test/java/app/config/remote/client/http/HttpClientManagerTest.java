/*
 * Runs a local HttpServer that echoes each request's method, raw path and body, and checks
 * HttpClientManager against it. It covers get with parameters, post, postForBytes and getAsync, in
 * both the success and the failure case. A fresh server is bound before each test and stopped
 * after it. The final async call is made after the server is stopped, so the failure result
 * arrives through the callback.
 */
package app.config.remote.client.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    /**
     * Rebound in startServer, stopped in stopServer and also stopped midway through the test.
     */
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Answers each request with its method, the raw path and the body it was sent. Its port must
        // not hold the query mark (a hidden string: its index under the stand-ins), or the url reads as one with a query.
        do {
            // A server bound to a rejected port is stopped before another is made, so no listening
            // socket is left behind.
            if (server != null) {
                server.stop(0);
            }
            // Port 0 lets the system choose a free port.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } while (String.valueOf(server.getAddress().getPort()).contains(StringDecoder.decode(new byte[]{}, 42)));
        // Echo handler: every response body reads "METHOD path " followed by the request body, and
        // each assertion below compares against that shape.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write((exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " ")
                    .getBytes(StandardCharsets.UTF_8));
            // transferTo copies the whole request body into out, so the length is known before the
            // headers are sent.
            exchange.getRequestBody().transferTo(out);
            // Giving out.size() as the length sends a fixed-length response rather than a chunked
            // one.
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        });
        server.start();
        // The /api path is what appears after the method in every expected echo.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getPostAndAsyncGetReachTheServer() throws Exception {
        HttpClientManager http = HttpClientManager.getInstance();
        // LinkedHashMap keeps a before b, so the order of the query in the echoed path is fixed.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");

        HttpResult got = http.get(base, params);
        assertEquals(200, got.getCode());
        // each parameter once, the first after the query start, the next after the separator
        assertEquals("GET /api" + TextDecoder.decode(new byte[]{}, 190) + "a" + TextDecoder.decode(new byte[]{}, 142)
                + "1" + TextDecoder.decode(new byte[]{}, 147) + "b" + TextDecoder.decode(new byte[]{}, 182) + "2 ",
                got.getContent());

        // For post the body text follows the path after one space, giving "POST /api text".
        assertEquals("POST /api text", http.post(base, "text").getContent());
        assertArrayEquals("POST /api xyz".getBytes(StandardCharsets.UTF_8),
                http.postForBytes(base, "xyz".getBytes(StandardCharsets.UTF_8)).getBytes());

        // Capacity two holds both async results, and poll waits up to ten seconds for each.
        BlockingQueue<HttpResult> results = new ArrayBlockingQueue<>(2);
        // null params add no query, so the echo ends right after the path and its trailing space.
        http.getAsync(base, null, results::add, "t");
        assertEquals("GET /api ", results.poll(10, TimeUnit.SECONDS).getContent());
        // With the server stopped the connection fails, and the callback gets a result carrying
        // failureCode instead of a thrown error.
        server.stop(0);
        http.getAsync(base, null, results::add, "t");
        assertEquals(HttpClientManager.failureCode, results.poll(10, TimeUnit.SECONDS).getCode());
    }
}
