// Stand-in for the IP geolocation service at https://freegeoip.app/json/ (reached on 127.0.0.1:443
// through the hosts file in stubs/): looks the caller's IPv4 address up in stubs/geoip.csv and answers
// the keys LocationResponse reads; an address the file lacks gets only its ip. TLS uses the
// self-signed freegeoip.app certificate in stubs/keystore.p12 (password changeit).
package servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GeoIpServer {

    /** Folder with geoip.csv and keystore.p12; Maven runs in the project root. */
    static final Path DIR = Path.of(System.getProperty("stubs.dir", "stubs"));
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("keystore.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/json/", GeoIpServer::lookup);
        server.setExecutor(Executors.newCachedThreadPool(GeoIpServer::daemon));
        launch(server);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Starts from a daemon thread: the dispatcher thread inherits that, so it holds no JVM open. */
    static void launch(HttpServer server) throws InterruptedException {
        Thread thread = daemon(server::start);
        thread.start();
        thread.join();
    }

    static Thread daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    }

    private static void lookup(HttpExchange ex) throws IOException {
        InetAddress caller = ex.getRemoteAddress().getAddress();
        JsonObject json = new JsonObject();
        json.addProperty("ip", caller.getHostAddress());
        if (caller.getAddress().length == 4) {
            long ip = toLong(caller.getHostAddress());
            // The header names the JSON keys after the two range columns; the last three are numbers.
            List<String> lines = Files.readAllLines(DIR.resolve("geoip.csv"));
            String[] keys = lines.get(0).split(",");
            for (String line : lines.subList(1, lines.size())) {
                String[] f = line.split(",");
                if (f.length == keys.length && toLong(f[0]) <= ip && ip <= toLong(f[1])) {
                    for (int i = 2; i < keys.length; i++) {
                        if (i < keys.length - 3) {
                            json.addProperty(keys[i], f[i]);
                        } else {
                            json.addProperty(keys[i], new BigDecimal(f[i]));
                        }
                    }
                    break;
                }
            }
        }
        SpeedTestServer.send(ex, 200, "application/json", json.toString());
    }

    private static long toLong(String dotted) {
        long value = 0;
        for (String part : dotted.split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }
}
