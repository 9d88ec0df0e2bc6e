package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for com.sysaro.customer's customer-service server, inside the local server:
 * - GET /customer/?playerId&timestamp&sign: the customer-service page, once the sign
 *   (md5 of playerId + signSalt + timestamp) holds. The page shows what window.bridge.getPlayerInfo()
 *   gives, has a file input and a close button calling bridge.handleClose().
 * - GET /customer/workorders?game_id&player_id: the player's work orders with their read status
 *   (1: an answer the player has not read), once the signed headers (game_id, timestamp,
 *   sign = md5 of the sorted game id, app secret and timestamp joined with "|") hold.
 * Settings: the game registered with the service (gameId, appSecret), the page's signSalt, and the
 * work orders, added with addWorkOrder.
 */
public class CustomerServer {

    public static String gameId = "";
    public static String appSecret = "";
    /** The salt the SDK signs the page URL with. */
    public static String signSalt = "YOUR_SIGN_SALT";

    private static final List<JSONObject> workOrders = new ArrayList<>();

    public static void install(HttpServer server) {
        server.createContext("/customer/", CustomerServer::page);
        server.createContext("/customer/workorders", CustomerServer::workOrders);
    }

    /** A work order of the player, as the service keeps it; playerReadStatus 1 is an unread answer. */
    public static synchronized void addWorkOrder(String playerId, int playerReadStatus) {
        JSONObject order = new JSONObject();
        try {
            order.put("id", workOrders.size() + 1);
            order.put("game_id", gameId);
            order.put("player_id", playerId);
            order.put("player_read_status", playerReadStatus);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        workOrders.add(order);
    }

    private static void page(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String playerId = q.get("playerId");
        if (playerId == null || !md5(playerId + signSalt + q.get("timestamp")).equals(q.get("sign"))) {
            LocalServer.log("customer page refused: bad sign");
            LocalServer.respond(exchange, 403, "<html><body>bad sign</body></html>", "text/html; charset=utf-8");
            return;
        }
        LocalServer.log("customer page for player " + playerId);
        LocalServer.respond(exchange, 200, PAGE, "text/html; charset=utf-8");
    }

    private static synchronized void workOrders(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String game = exchange.getRequestHeaders().getFirst("game_id");
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String[] parts = {String.valueOf(game), appSecret, String.valueOf(timestamp)};
        Arrays.sort(parts);
        if (!gameId.equals(game) || !gameId.equals(q.get("game_id"))
                || !md5(String.join("|", parts)).equals(exchange.getRequestHeaders().getFirst("sign"))) {
            LocalServer.log("customer work orders refused: bad game or sign");
            LocalServer.respond(exchange, 401, "{\"code\":401,\"message\":\"bad sign\"}");
            return;
        }
        JSONArray list = new JSONArray();
        for (JSONObject order : workOrders) {
            if (order.optString("player_id").equals(q.get("player_id"))) {
                list.put(order);
            }
        }
        LocalServer.log("customer work orders of player " + q.get("player_id") + ": " + list);
        LocalServer.respond(exchange, 200, "{\"data\":{\"list\":" + list + "}}");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Lowercase hex md5 of the low byte of each char, as the SDK signs. */
    private static String md5(String text) {
        try {
            byte[] bytes = new byte[text.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) text.charAt(i);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>Customer service</title></head><body>\n"
            + "<h3>Customer service</h3>\n"
            + "<pre id=\"info\"></pre>\n"
            + "<input type=\"file\" id=\"file\" accept=\"image/*\"><p id=\"picked\"></p>\n"
            + "<button onclick=\"window.bridge.handleClose()\">Close</button>\n"
            + "<script>\n"
            + "var info = JSON.parse(window.bridge.getPlayerInfo());\n"
            + "document.getElementById('info').textContent = JSON.stringify(info, null, 2);\n"
            + "document.getElementById('file').onchange = function () {\n"
            + "  var f = this.files[0];\n"
            + "  document.getElementById('picked').textContent = f ? 'picked: ' + f.name : 'nothing picked';\n"
            + "};\n"
            + "</script>\n"
            + "</body></html>\n";
}
