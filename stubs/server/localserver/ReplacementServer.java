package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's server, which can't be had, on localhost:8089 (the app's URL strings
 * point there): GET /remoteconfig serves remoteconfig.json beside this file; POST /payload and
 * PUT /purchase keep the JSON they receive and answer with it and the count kept so far.
 */
public final class ReplacementServer {
    public static final int PORT = 8089;
    static final Path CONFIG = Paths.get("stubs", "server", "remoteconfig.json");

    private static final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private static HttpServer server;

    private ReplacementServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", ReplacementServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The bodies received at the path, oldest first. */
    public static List<String> received(String path) {
        return received.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status = 200;
        String reply;
        if ("/remoteconfig".equals(path) && "GET".equals(method)) {
            reply = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
        } else if (("/payload".equals(path) && "POST".equals(method)) || ("/purchase".equals(path) && "PUT".equals(method))) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> kept = received(path);
            kept.add(body);
            reply = "{\"count\":" + kept.size() + ",\"received\":" + body + "}";
        } else {
            status = 404;
            reply = "{\"error\":\"no " + method + " " + path + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
