/*
 * Stand-in for the portal's PHP server (android/dodaj.php and android/Aktivacija.php), which
 * can't be had here: it keeps each registered device's notifications setting in memory.
 * It listens on 127.0.0.1:80; the file stubs/hosts points the app's server names at it.
 */
package example.newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalServer {
    private static PortalServer running;

    /** Notifications of each device: "1" on, "0" off. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    private PortalServer() {
    }

    /** Starts the server once in this JVM and gives it. */
    public static synchronized PortalServer start() throws IOException {
        if (running == null) {
            PortalServer portal = new PortalServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/android/dodaj.php", exchange -> portal.register(exchange));
            server.createContext("/android/Aktivacija.php", exchange -> portal.activate(exchange));
            server.start();
            running = portal;
        }
        return running;
    }

    /** The notifications setting held for the device, or null for one never recorded. */
    public String notifications(String kod) {
        return devices.get(kod);
    }

    private void register(HttpExchange exchange) throws IOException {
        String kod = query(exchange).get("kod");
        if (kod == null) {
            answer(exchange, 400, "kod?");
            return;
        }
        devices.put(kod, "1");
        answer(exchange, 200, "1");
    }

    private void activate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String kod = query.get("kod");
        String sta = query.get("sta");
        if (kod == null || !("0".equals(sta) || "1".equals(sta))) {
            answer(exchange, 400, "kod, sta?");
            return;
        }
        String held = devices.computeIfPresent(kod, (key, old) -> sta);
        answer(exchange, held == null ? 404 : 200, held == null ? "" : held);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
