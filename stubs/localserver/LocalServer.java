package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the parts' own servers (log, forwarding, payment, analytics, archive, login,
 * customer service, ads, house ads): one small local server on 127.0.0.1 and a port chosen at
 * start. Each part's endpoints live in their own class beside this one.
 */
public class LocalServer {

    private static HttpServer server;

    /** Starts the server once and answers its base URL, "http://127.0.0.1:port". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            LogServer.install(server);
            ForwardServer.install(server);
            PaymentServer.install(server);
            AnalyticsServer.install(server);
            ArchiveServer.install(server);
            LoginServer.install(server);
            CustomerServer.install(server);
            AdServer.install(server);
            HouseAdServer.install(server);
            server.start();
            log("started on " + baseUrl());
        }
        return baseUrl();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static HttpServer server() {
        return server;
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public static void respond(HttpExchange exchange, int code, String body, String contentType) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void respond(HttpExchange exchange, int code, String json) throws IOException {
        respond(exchange, code, json, "application/json; charset=utf-8");
    }

    public static void log(String line) {
        System.out.println("[local server] " + line);
    }
}
