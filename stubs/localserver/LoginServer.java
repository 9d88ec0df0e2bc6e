package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement for com.sysaro.login's login server (a sign-in service: plain), inside the local
 * server under /login/: auth, login, bind-platform and unbind-platform. Every call must carry the
 * headers app_id, timestamp and sign = md5 of the sorted [app id, app secret, timestamp] joined
 * with "|", else it answers HTTP 403. It creates one user per guest device or Facebook id, keeps
 * the binds in memory, and answers {code: 1000, message, data} or {code: its error, message}.
 * A Facebook token is not verified (no Facebook here); a missing one answers HTTP 401.
 */
public class LoginServer {

    /** The app's id and secret that calls are signed with, and the game id of its users. */
    public static String appId = "";
    public static String appSecret = "";
    public static String gameId = "";

    public static final int OK = 1000;
    public static final int BAD_BODY = 1001;
    public static final int NO_USER = 1002;
    public static final int BOUND_TO_OTHER = 1003;
    public static final int NOT_BOUND = 1004;

    /** user_id to the user's record, as login answers it. */
    private static final Map<String, JSONObject> users = new HashMap<>();
    /** "platform:openid" to the user_id it is bound to. */
    private static final Map<String, String> accounts = new HashMap<>();
    private static int lastUserId = 10000;

    private interface Call {
        /** The answer, or null for HTTP 401. */
        JSONObject answer(JSONObject body) throws JSONException;
    }

    public static void install(HttpServer server) {
        server.createContext("/login/auth", exchange -> handle(exchange, LoginServer::auth));
        server.createContext("/login/login", exchange -> handle(exchange, LoginServer::login));
        server.createContext("/login/bind-platform", exchange -> handle(exchange, LoginServer::bind));
        server.createContext("/login/unbind-platform", exchange -> handle(exchange, LoginServer::unbind));
    }

    private static void handle(HttpExchange exchange, Call call) throws IOException {
        String body = LocalServer.readBody(exchange);
        LocalServer.log(exchange.getRequestURI().getPath() + " " + body);
        if (!signed(exchange.getRequestHeaders())) {
            LocalServer.respond(exchange, 403, "{}");
            return;
        }
        JSONObject answer;
        synchronized (LoginServer.class) {
            try {
                answer = call.answer(new JSONObject(body));
            } catch (JSONException e) {
                answer = error(BAD_BODY, "bad body: " + e.getMessage());
            }
        }
        if (answer == null) {
            LocalServer.respond(exchange, 401, "{}");
        } else {
            LocalServer.respond(exchange, 200, answer.toString());
        }
    }

    private static boolean signed(Headers headers) {
        String timestamp = headers.getFirst("timestamp");
        if (!appId.equals(headers.getFirst("app_id")) || timestamp == null) {
            return false;
        }
        String[] parts = {appId, appSecret, timestamp};
        Arrays.sort(parts);
        return md5(String.join("|", parts)).equals(headers.getFirst("sign"));
    }

    /** Lowercase hex MD5 of the low byte of each char, as the client signs. */
    private static String md5(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Finds or creates the user of a guest device or a Facebook id; answers its user_id. */
    private static JSONObject auth(JSONObject body) throws JSONException {
        String platform = body.getString("platform");
        String deviceId = body.getString("game_device_id");
        String openid = deviceId;
        if ("facebook".equals(platform)) {
            openid = body.getString("openid");
            if (body.optString("auth_code").isEmpty()) {
                return null;
            }
        } else if (!"guest".equals(platform)) {
            return error(BAD_BODY, "unknown platform " + platform);
        }
        String userId = accounts.get(platform + ":" + openid);
        JSONObject user;
        if (userId == null) {
            userId = Integer.toString(++lastUserId);
            user = new JSONObject().put("user_id", userId).put("game_id", gameId).put("gamer_id", "")
                    .put("account_related", new JSONArray());
            users.put(userId, user);
            addAccount(user, platform, openid);
            LocalServer.log("login: new user " + userId + " for " + platform + " " + openid);
        } else {
            user = users.get(userId);
        }
        user.put("last_login_platform", platform).put("game_device_id", deviceId);
        return ok(new JSONObject().put("user_id", userId));
    }

    /** Opens a new session for the user; answers its record. */
    private static JSONObject login(JSONObject body) throws JSONException {
        JSONObject user = users.get(body.getString("user_id"));
        if (user == null) {
            return error(NO_USER, "no such user");
        }
        user.put("session_id", UUID.randomUUID().toString()).put("last_login_time", now());
        return ok(user);
    }

    /** Binds a Facebook id to the user unless another user holds it; answers the user's record. */
    private static JSONObject bind(JSONObject body) throws JSONException {
        JSONObject user = users.get(body.getString("user_id"));
        if (user == null) {
            return error(NO_USER, "no such user");
        }
        String platform = body.getString("platform");
        String openid = body.getString("openid");
        if (!"facebook".equals(platform)) {
            return error(BAD_BODY, "unknown platform " + platform);
        }
        if (body.optString("auth_code").isEmpty()) {
            return null;
        }
        String holder = accounts.get(platform + ":" + openid);
        if (holder != null && !holder.equals(user.getString("user_id"))) {
            return error(BOUND_TO_OTHER, "account is bound to another user").put("data", new JSONObject()
                    .put("has_bound_user_id", holder).put("openid", openid).put("platform", platform));
        }
        if (holder == null) {
            addAccount(user, platform, openid);
        }
        user.put("last_login_platform", platform).put("game_device_id", body.optString("game_device_id"))
                .put("gamer_id", body.optString("gamer_id"));
        return ok(user);
    }

    /** Removes the user's account on the platform. */
    private static JSONObject unbind(JSONObject body) throws JSONException {
        JSONObject user = users.get(body.getString("user_id"));
        if (user == null) {
            return error(NO_USER, "no such user");
        }
        String platform = body.getString("platform");
        JSONArray related = user.getJSONArray("account_related");
        for (int i = 0; i < related.length(); i++) {
            if (platform.equals(related.getJSONObject(i).getString("platform"))) {
                accounts.remove(platform + ":" + related.getJSONObject(i).getString("openid"));
                related.remove(i);
                return new JSONObject().put("code", OK).put("message", "success");
            }
        }
        return error(NOT_BOUND, "no " + platform + " account bound");
    }

    private static void addAccount(JSONObject user, String platform, String openid) throws JSONException {
        user.getJSONArray("account_related").put(new JSONObject().put("platform", platform).put("openid", openid)
                .put("created_at", now()).put("updated_at", now()));
        accounts.put(platform + ":" + openid, user.getString("user_id"));
    }

    private static String now() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", OK).put("message", "success").put("data", data);
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject(Map.of("code", code, "message", message));
    }
}
