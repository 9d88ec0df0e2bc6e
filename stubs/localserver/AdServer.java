package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for com.calrono's ad server (an ad service: plain), inside the local server under
 * /forads/. config answers {"code": 0, "data": {"platforms": {"UNITY": unityGameId}, "positions":
 * [...]}} with those of the asked ids (its body's "ids", a JSON array's text) that it is set up
 * with (setPosition), each with its one Unity slot; event keeps and prints each event it gets.
 */
public class AdServer {

    /** The Unity Ads game id the config gives the app. */
    public static String unityGameId = "";
    /** A banner's group_info "second" (its refresh time, refresh_type "2"); "0" for none. */
    public static String bannerRefreshSecond = "0";

    /** The body of every config request and event, in order. */
    public static final List<JSONObject> configRequests = new ArrayList<>();
    public static final List<JSONObject> events = new ArrayList<>();

    private static final Map<String, JSONObject> positions = new ConcurrentHashMap<>();

    /**
     * Sets up a position: its ad type ("1"–"6"), request type ("1" waterfall, "2" fan-out, null
     * for none given), the Unity placement that fills it and the eCPM that slot is worth.
     */
    public static void setPosition(String id, String adType, String requestType, String unityPlacement, String ecpm) {
        try {
            JSONObject slot = new JSONObject().put("platform", "UNITY").put("pos_id", unityPlacement).put("ecpm", ecpm);
            JSONObject position = new JSONObject().put("id", id).put("ad_type", adType).put("request_type", requestType)
                    .put("platforms", new JSONArray().put(slot));
            if ("3".equals(adType)) {
                position.put("group_info", new JSONObject().put("refresh_type", "2").put("second", bannerRefreshSecond));
            }
            positions.put(id, position);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void install(HttpServer server) {
        server.createContext("/forads/config", AdServer::config);
        server.createContext("/forads/event", AdServer::event);
    }

    private static void config(HttpExchange exchange) throws IOException {
        String body = LocalServer.readBody(exchange);
        LocalServer.log("/forads/config " + body);
        try {
            JSONObject request = new JSONObject(body);
            JSONArray asked = new JSONArray(request.getString("ids"));
            JSONArray answered = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                JSONObject position = positions.get(asked.getString(i));
                if (position != null) {
                    answered.put(position);
                }
            }
            synchronized (configRequests) {
                configRequests.add(request);
            }
            JSONObject data = new JSONObject().put("platforms", new JSONObject().put("UNITY", unityGameId)).put("positions", answered);
            LocalServer.respond(exchange, 200, new JSONObject().put("code", 0).put("data", data).toString());
        } catch (JSONException e) {
            LocalServer.respond(exchange, 400, "{\"code\":1,\"message\":\"bad body\"}");
        }
    }

    private static void event(HttpExchange exchange) throws IOException {
        String body = LocalServer.readBody(exchange);
        LocalServer.log("/forads/event " + body);
        try {
            synchronized (events) {
                events.add(new JSONObject(body));
            }
            LocalServer.respond(exchange, 200, "{\"code\":0}");
        } catch (JSONException e) {
            LocalServer.respond(exchange, 400, "{\"code\":1,\"message\":\"bad body\"}");
        }
    }
}
