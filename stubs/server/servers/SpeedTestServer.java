// Stand-in for the app's speed-test server at http://files.example/ (reached on 127.0.0.1:80 through
// the hosts file in stubs/): the ping listing, the 5 MiB download, the upload counter and the
// results API (api/v1/), which keeps every form it accepts for tests to read.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class SpeedTestServer {

    static final int FILE_SIZE = 5 * 1024 * 1024;

    /** Decoded fields of each accepted api/v1/ form, in arrival order. */
    public static final List<Map<String, String>> RESULTS = new CopyOnWriteArrayList<>();
    /** Body bytes received by UploadToServer.php so far. */
    public static final AtomicLong UPLOADED = new AtomicLong();

    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.createContext("/speedtest/", SpeedTestServer::files);
        server.createContext("/api/v1/", SpeedTestServer::results);
        server.setExecutor(Executors.newCachedThreadPool(GeoIpServer::daemon));
        GeoIpServer.launch(server);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void files(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/speedtest/")) {
            send(ex, 200, "text/html", "<html><body><a href=\"5mb.pdf\">5mb.pdf</a>\n"
                    + "<a href=\"UploadToServer.php\">UploadToServer.php</a></body></html>\n");
            return;
        }
        long count = ex.getRequestBody().transferTo(OutputStream.nullOutputStream());
        // jspeedtest flushes its socket after its last write and fails if the reply is already
        // complete by then (its next transfer has replaced the socket), so transfers are answered
        // after a network-like delay, long enough for a busy machine's writer thread.
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (path.equals("/speedtest/5mb.pdf")) {
            byte[] block = new byte[64 * 1024];
            for (int i = 0; i < block.length; i++) {
                block[i] = (byte) (i * 31 + 7);
            }
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
            ex.sendResponseHeaders(200, FILE_SIZE);
            try (OutputStream out = ex.getResponseBody()) {
                for (int sent = 0; sent < FILE_SIZE; sent += block.length) {
                    out.write(block);
                }
            }
        } else if (path.equals("/speedtest/UploadToServer.php")) {
            UPLOADED.addAndGet(count);
            send(ex, 200, "text/plain", String.valueOf(count));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private static void results(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        // The app leaves out a field it has no value for (no signal report, say), never the key.
        if (!form.containsKey("key")) {
            send(ex, 400, "application/json", "{\"status\":\"error\",\"message\":\"missing field key\"}");
            return;
        }
        RESULTS.add(form);
        send(ex, 200, "application/json", "{\"status\":\"success\",\"message\":\"data saved\"}");
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
