package localserver;

import com.solsadex.www.websoket.protobuf.Common;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;
import com.solsadex.www.websoket.protobuf.ResponseOuterClass;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Replacement for com.solsadex's archive server (a game's server: plain), inside the local server.
 * The code reaches the socket and the HTTP paths at one address (init's URL; the socket at its
 * /document), so the archive server listens on a port of its own ({@link #url}): an upgrade
 * request goes on to its WebSocketServer, any other request to the HTTP paths installed on the
 * local server. Every call must carry the signed headers (MD5 of archive_id, app_id, the app's
 * key, device_id, owner_id, random). It keeps each archive's tables, saves the rows of SAVE
 * Requests (public tables only), answers READ with the tables asked for (private ones never),
 * closes a device's socket when another device opens the same archive, and keeps an archive's
 * last state as "id_SNAPSHOT" when a push replaces it.
 */
public class ArchiveServer {

    /** app_id to the app's key, which the signs are made with. */
    public static final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** The tables' permissions, "public", "protected" or "private"; as JSON, the device keeps it. */
    public static final JSONObject schema = new JSONObject();
    /** The archives by app_id + "/" + archive_id: {"data":{table:value},"version":n,"token":..}. */
    public static final Map<String, JSONObject> archives = new ConcurrentHashMap<>();
    /** The URL to give RTSLogical.init: http://127.0.0.1:port, the archive server's own port. */
    public static String url;

    private static final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

    public static void install(HttpServer server) throws IOException {
        server.createContext("/document/sync/init", signed(ArchiveServer::bind));
        server.createContext("/document/sync", signed(ArchiveServer::push));
        server.createContext("/document/info/", signed(ArchiveServer::info));
        server.createContext("/info/", signed(ArchiveServer::fetch));
        ServerSocketChannel channel = ServerSocketChannel.open();
        channel.bind(new InetSocketAddress("127.0.0.1", 0));
        ArchiveSocket socket = new ArchiveSocket(channel);
        socket.setDaemon(true);
        socket.start();
        front(server.getAddress().getPort(), channel.socket().getLocalPort());
    }

    interface Answer {
        JSONObject answer(HttpExchange exchange, String appId) throws Exception;
    }

    /** Checks the sign, then answers the Answer's JSON, or its code and message on an error. */
    private static HttpHandler signed(final Answer answer) {
        return exchange -> {
            int code = 200;
            String body;
            try {
                if (!signOk(exchange.getRequestHeaders()::getFirst)) {
                    throw new Refused(403, "sign error");
                }
                body = answer.answer(exchange, exchange.getRequestHeaders().getFirst("app_id")).put("code", 0).put("msg", "success").toString();
            } catch (Exception e) {
                code = e instanceof Refused ? ((Refused) e).code : 400;
                body = "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(e instanceof Refused ? e.getMessage() : e.toString()) + "}";
            }
            LocalServer.log("archive " + exchange.getRequestURI() + " -> " + code + " " + body);
            LocalServer.respond(exchange, code, body);
        };
    }

    static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static boolean signOk(Function<String, String> header) {
        String appKey = appKeys.get(String.valueOf(header.apply("app_id")));
        if (appKey == null) {
            return false;
        }
        StringBuilder joined = new StringBuilder();
        for (String value : new String[]{header.apply("archive_id"), header.apply("app_id"), appKey,
                header.apply("device_id"), header.apply("owner_id"), header.apply("random")}) {
            joined.append(value == null ? "" : value);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(header.apply("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject archive(String appId, String archiveId, boolean create) throws Exception {
        String key = appId + "/" + archiveId;
        if (create) {
            archives.computeIfAbsent(key, k -> new JSONObject(Map.of("data", new JSONObject(), "version", 0L,
                    "token", UUID.randomUUID().toString())));
        }
        JSONObject archive = archives.get(key);
        if (archive == null) {
            throw new Refused(404, "no archive " + archiveId);
        }
        return archive;
    }

    /** The tables that the device may read. */
    private static JSONObject readable(JSONObject data) throws JSONException {
        JSONObject tables = new JSONObject();
        for (Iterator<String> names = data.keys(); names.hasNext(); ) {
            String name = names.next();
            if (!"private".equals(schema.optString(name))) {
                tables.put(name, data.get(name));
            }
        }
        return tables;
    }

    /** GET /document/sync/init: binds the device to its archive, made here if new. */
    private static JSONObject bind(HttpExchange exchange, String appId) throws Exception {
        JSONObject archive = archive(appId, exchange.getRequestHeaders().getFirst("archive_id"), true);
        synchronized (archive) {
            return new JSONObject().put("version", archive.getLong("version")).put("token", archive.getString("token"))
                    .put("schema", new JSONObject(schema.toString())).put("data", readable(archive.getJSONObject("data")));
        }
    }

    /** GET /document/info/{id}: an archive (or snapshot) of the app, whole. */
    private static JSONObject info(HttpExchange exchange, String appId) throws Exception {
        JSONObject archive = archive(appId, exchange.getRequestURI().getPath().substring("/document/info/".length()), false);
        synchronized (archive) {
            return new JSONObject().put("version", archive.getLong("version")).put("data", readable(archive.getJSONObject("data")));
        }
    }

    /** GET /info/{id}?table=t: one table of another archive, for the token that archive gave out. */
    private static JSONObject fetch(HttpExchange exchange, String appId) throws Exception {
        JSONObject archive = archive(appId, exchange.getRequestURI().getPath().substring("/info/".length()), false);
        String query = exchange.getRequestURI().getQuery();
        String table = query == null ? "" : query.replaceFirst("^.*table=([^&]*).*$", "$1");
        synchronized (archive) {
            if (!archive.getString("token").equals(exchange.getRequestHeaders().getFirst("token"))) {
                throw new Refused(403, "token error");
            }
            if ("private".equals(schema.optString(table))) {
                throw new Refused(403, "table " + table + " is private");
            }
            return new JSONObject().put("data", archive.getJSONObject("data").opt(table));
        }
    }

    /** POST /document/sync: the device's tables (initJson) replace the archive's public ones. */
    private static JSONObject push(HttpExchange exchange, String appId) throws Exception {
        JSONObject body = new JSONObject(LocalServer.readBody(exchange));
        JSONObject archive = archive(appId, body.getString("id"), true);
        synchronized (archive) {
            archives.put(appId + "/" + body.getString("id") + "_SNAPSHOT", new JSONObject(archive.toString()));
            JSONObject pushed = new JSONObject(body.getString("initJson"));
            JSONObject data = archive.getJSONObject("data");
            for (Iterator<String> names = pushed.keys(); names.hasNext(); ) {
                String name = names.next();
                if ("public".equals(schema.optString(name))) {
                    data.put(name, pushed.get(name));
                }
            }
            archive.put("version", archive.getLong("version") + 1);
            return new JSONObject().put("version", archive.getLong("version"));
        }
    }

    /** The socket at /document: one binary Response for each binary Request. */
    static class ArchiveSocket extends WebSocketServer {

        ArchiveSocket(ServerSocketChannel channel) {
            super(channel);
        }

        @Override
        public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
                throws InvalidDataException {
            if (!signOk(request::getFieldValue)) {
                LocalServer.log("archive socket refused: sign error");
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "sign error");
            }
            return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String key = handshake.getFieldValue("app_id") + "/" + handshake.getFieldValue("archive_id");
            String device = handshake.getFieldValue("owner_id") + "/" + handshake.getFieldValue("device_id");
            conn.setAttachment(new String[]{key, device});
            WebSocket old = sockets.put(key, conn);
            LocalServer.log("archive socket open: " + key + " from " + device);
            if (old != null && old.isOpen() && !device.equals(((String[]) old.getAttachment())[1])) {
                old.close(4001, "archive opened on another device");
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            String[] attachment = conn.getAttachment();
            ResponseOuterClass.Response.Builder response = ResponseOuterClass.Response.newBuilder();
            try {
                RequestOuterClass.Request request = RequestOuterClass.Request.parseFrom(bytes.array());
                response.setRid(request.getRid()).setType(request.getType()).setCode("0").setResult("success");
                String[] ids = attachment[0].split("/", 2);
                JSONObject archive = archive(ids[0], ids[1], true);
                synchronized (archive) {
                    if (request.getType() == Common.RequestType.SAVE) {
                        save(archive, request);
                    } else if (request.getType() == Common.RequestType.READ) {
                        read(archive, request, response);
                    }
                    response.setVersion(archive.getLong("version")).setTimestamp(System.currentTimeMillis());
                }
                LocalServer.log("archive " + attachment[0] + " " + request.getType() + " -> " + archive.getJSONObject("data"));
            } catch (Refused e) {
                response.setCode(String.valueOf(e.code)).setResult(e.getMessage());
            } catch (Exception e) {
                response.setCode("400").setResult(String.valueOf(e));
            }
            conn.send(response.build().toByteArray());
        }

        private void save(JSONObject archive, RequestOuterClass.Request request) throws Exception {
            List<RequestOuterClass.Row> rows = new ArrayList<>(request.getUpdateList());
            rows.addAll(request.getInsertList());
            rows.addAll(request.getDeleteList());
            for (RequestOuterClass.Row row : rows) {
                String table = row.getKey().split("\\.")[0];
                if (!"public".equals(schema.optString(table))) {
                    throw new Refused(403, "table " + table + " is not writable");
                }
            }
            // in the order the device made the changes: a row's id is its log row's
            rows.sort(Comparator.comparingLong(row -> Long.parseLong(row.getId())));
            JSONObject data = archive.getJSONObject("data");
            for (RequestOuterClass.Row row : rows) {
                String[] path = row.getKey().split("\\.");
                JSONObject parent = data;
                for (int i = 0; i < path.length - 1; i++) {
                    if (!(parent.opt(path[i]) instanceof JSONObject)) {
                        parent.put(path[i], new JSONObject());
                    }
                    parent = parent.getJSONObject(path[i]);
                }
                parent.remove(path[path.length - 1]);
                if (!request.getDeleteList().contains(row)) {
                    parent.putOpt(path[path.length - 1], value(row.getJson(), row.getDataType()));
                }
            }
            if (!rows.isEmpty()) {
                archive.put("version", archive.getLong("version") + 1);
            }
        }

        private static Object value(String json, Common.DataType type) throws JSONException {
            switch (type) {
                case String: return json;
                case Number: return Long.parseLong(json);
                case Float: return Double.parseDouble(json);
                case Boolean: return Boolean.parseBoolean(json);
                case Object: return new JSONObject(json);
                default: return null;
            }
        }

        private void read(JSONObject archive, RequestOuterClass.Request request, ResponseOuterClass.Response.Builder response)
                throws JSONException {
            JSONObject tables = readable(archive.getJSONObject("data"));
            JSONObject asked = new JSONObject();
            for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                String name = names.next();
                if (request.getSelectKeyCount() == 0 || request.getSelectKeyList().contains(name)) {
                    Object value = tables.get(name);
                    asked.put(name, value);
                    response.addUpdate(ResponseOuterClass.PushRow.newBuilder().setKey(name).setValue(String.valueOf(value))
                            .setDataType(value instanceof String ? Common.DataType.String : value instanceof Boolean ? Common.DataType.Boolean
                                    : value instanceof JSONObject ? Common.DataType.Object
                                    : value instanceof Double || value instanceof Float ? Common.DataType.Float : Common.DataType.Number));
                }
            }
            response.setJson(asked.toString());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            String[] attachment = conn.getAttachment();
            if (attachment != null) {
                sockets.remove(attachment[0], conn);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            LocalServer.log("archive socket: text frame ignored");
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            LocalServer.log("archive socket error: " + ex);
        }

        @Override
        public void onStart() {
        }
    }

    /** The archive server's own port: each connection goes on, byte for byte, to the socket or to HTTP. */
    private static void front(final int httpPort, final int socketPort) throws IOException {
        final ServerSocket front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        url = "http://127.0.0.1:" + front.getLocalPort();
        daemon(() -> {
            while (true) {
                try {
                    final Socket in = front.accept();
                    daemon(() -> pipe(in, httpPort, socketPort));
                } catch (IOException e) {
                    LocalServer.log("archive front: " + e);
                    return;
                }
            }
        });
    }

    private static void pipe(Socket in, int httpPort, int socketPort) {
        try {
            InputStream from = in.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0;
            while (last != 0x0D0A0D0A) {
                int b = from.read();
                if (b < 0) {
                    in.close();
                    return;
                }
                head.write(b);
                last = (last << 8) | b;
            }
            boolean upgrade = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
            final Socket out = new Socket("127.0.0.1", upgrade ? socketPort : httpPort);
            out.getOutputStream().write(head.toByteArray());
            daemon(() -> {
                try {
                    out.getInputStream().transferTo(in.getOutputStream());
                } catch (IOException ignored) {
                }
                close(in);
                close(out);
            });
            from.transferTo(out.getOutputStream());
            out.shutdownOutput();
        } catch (IOException e) {
            close(in);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "archive-server");
        thread.setDaemon(true);
        thread.start();
    }
}
