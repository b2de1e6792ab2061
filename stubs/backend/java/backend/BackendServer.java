package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Replacement for the app's backend at https://backend.example/admin/ (a server that can't be had),
 * on a loopback port. It answers the routes the app calls from the files in stubs/backend/data and
 * stubs/backend/images, and keeps the push tokens posted to storeGCM. The app keeps its URLs: the
 * JVM settings https.proxyHost/https.proxyPort point them at this port, which tunnels each CONNECT
 * to the HTTPS server. Its certificate for backend.example is made once by keytool, in the
 * temporary folder; clients trust it through {@link #tls}.
 * By hand, from the project root: java stubs/backend/java/backend/BackendServer.java [port]
 */
public class BackendServer {

    private static final Path ROOT = Paths.get("stubs", "backend");
    private static final Path STORE = Paths.get(System.getProperty("java.io.tmpdir"), "backend-replacement.p12");

    /** The form fields of each storeGCM call, in order. */
    public final List<Map<String, String>> storedTokens = new CopyOnWriteArrayList<>();
    /** The TLS context of the replacement's certificate, which it also trusts. */
    public final SSLContext tls = tlsContext();
    private final HttpsServer server;
    private final ServerSocket proxy;

    public BackendServer(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/admin/service/app_link/1/", exchange -> send(exchange, ROOT.resolve("data/app_link.json")));
        server.createContext("/admin/service/exit_status/", exchange -> send(exchange, ROOT.resolve("data/exit_status.json")));
        server.createContext("/admin/service/storeGCM", this::storeToken);
        server.createContext("/admin/images/", exchange -> send(exchange,
                ROOT.resolve("images").resolve(exchange.getRequestURI().getPath().substring("/admin/images/".length()))));
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException closed) {
                    // stop() closed the port
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** Reads a proxy's CONNECT request up to its blank line, then joins the client to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            String header = "";
            while (!header.endsWith("\r\n\r\n")) {
                int b = from.getInputStream().read();
                if (b < 0) {
                    return;
                }
                header += (char) b;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pipe(to, from));
            back.start();
            pipe(from, to);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the client or the server went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static SSLContext tlsContext() throws IOException {
        char[] password = "backend".toCharArray();
        try {
            if (!Files.exists(STORE)) {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", STORE.toString(), "-storetype", "PKCS12", "-storepass", "backend",
                        "-alias", "backend", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", "CN=backend.example", "-ext", "SAN=dns:backend.example").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(STORE)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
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
        System.out.println("Backend replacement: HTTPS proxy on 127.0.0.1:" + backend.getPort()
                + ", certificate in " + STORE);
    }
}
