package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the app's backend at http://backend.example/admin/ (a server that can't be had),
 * on a loopback port. It answers the routes the app calls from the files in stubs/backend/data and
 * stubs/backend/images, and keeps the push tokens posted to storeGCM. The app keeps its URLs: the
 * JVM settings http.proxyHost/http.proxyPort point them here.
 * By hand, from the project root: java stubs/backend/java/backend/BackendServer.java [port]
 */
public class BackendServer {

    private static final Path ROOT = Paths.get("stubs", "backend");

    /** The form fields of each storeGCM call, in order. */
    public final List<Map<String, String>> storedTokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/admin/service/app_link/1/", exchange -> send(exchange, ROOT.resolve("data/app_link.json")));
        server.createContext("/admin/service/exit_status/", exchange -> send(exchange, ROOT.resolve("data/exit_status.json")));
        server.createContext("/admin/service/storeGCM", this::storeToken);
        server.createContext("/admin/images/", exchange -> send(exchange,
                ROOT.resolve("images").resolve(exchange.getRequestURI().getPath().substring("/admin/images/".length()))));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void storeToken(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        storedTokens.add(fields);
        System.out.println("storeGCM: " + fields);
        reply(exchange, 200, "{\"status\":\"true\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the file, or 404 when there is none. */
    private static void send(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            reply(exchange, 404, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "image/png");
            reply(exchange, 200, Files.readAllBytes(file));
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement on 127.0.0.1:" + backend.getPort());
    }
}
