/*
 * Serves one 8x6 PNG from a local HttpServer that counts requests. It checks that DownloadTask
 * merges two loads of the same URL made back to back into a single request and hands the decoded
 * bitmap to both callers. A third load after they finish must come from the cache, with no new
 * request. The server is stopped in finally.
 */
package app.config.remote.client.imageloader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Records each callback as text: a bitmap as width x height, and the other callback as "error"
     * plus its message. A list holding exactly "8x6" therefore proves one successful delivery and
     * no error.
     */
    static final class Node implements DownloadTask.CacheNode {
        /**
         * A copy-on-write list lets callbacks from loader threads add entries while the test
         * thread reads size().
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onFile(String key, String msg) {
            got.add("error " + msg);
        }

        @Override
        public void onBitmap(String key, Bitmap bitmap) {
            got.add(bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    @Test
    public void mergesConcurrentLoadsThenServesFromCache() throws Exception {
        // A red 8x6 bitmap is encoded to PNG once, and the handler sends those same bytes for
        // every request.
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Counts handler calls across server threads; a value of 1 is what proves the merging and
        // the caching.
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            DownloadTask loader = DownloadTask.getInstance();
            Node first = new Node();
            Node second = new Node();
            // The two loads go out with no wait between them. One request for both shows that the
            // second joined the first instead of fetching again.
            loader.load(context, url, first);
            loader.load(context, url, second);
            // Each node must receive at least one callback before the lists are compared.
            Waits.until(() -> first.got.size() >= 1);
            Waits.until(() -> second.got.size() >= 1);
            assertEquals(List.of("8x6"), first.got);
            assertEquals(List.of("8x6"), second.got);
            assertEquals(1, requests.get());

            // A new node after both loads have finished; the request count staying at 1 shows that
            // its bitmap came from the cache.
            Node cached = new Node();
            loader.load(context, url, cached);
            Waits.until(() -> cached.got.size() >= 1);
            assertEquals(List.of("8x6"), cached.got);
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
