package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the update server that the app's meta-data {@code upgrade.url} names, on this
 * machine. {@code /upgrade} answers the offer as JSON (no "status" key when the status is
 * empty) and logs a reported {@code ?status=N}; {@code /app.apk} serves a plain 100 KB file.
 * Run it beside the app: {@code java stubs/host/host/UpdateServer.java 8765 1 "message"}.
 */
public class UpdateServer {
    public final HttpServer server;
    public final List<String> reported = new ArrayList<>();

    public UpdateServer(int port, String status, String message) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String json = "{" + (status.isEmpty() ? "" : "\"status\":\"" + status + "\",")
                + "\"message\":\"" + message + "\",\"url\":\"" + base + "/app.apk\"}";
        server.createContext("/upgrade", ex -> {
            String query = ex.getRequestURI().getQuery();
            if (query != null) {
                reported.add(query);
                System.out.println("update server: reported " + query);
            }
            send(ex, json.getBytes("UTF-8"));
        });
        server.createContext("/app.apk", ex -> send(ex, new byte[100 * 1024]));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade";
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer s = new UpdateServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1",
                args.length > 2 ? args[2] : "");
        System.out.println("update server: " + s.url());
    }
}
