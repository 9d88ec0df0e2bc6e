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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for com.selvotro's house-ad server (an ad service: plain), inside the local server
 * under /ftad/. ad answers {"code": 0, "data": ad} for the slot asked for (its body's adspace.id)
 * from the ads it is set up with, with the slot id, a new bid and one impression and one click
 * tracker on this server (/ftad/imp, /ftad/click), whose hits it counts; a slot without an ad gets
 * {"code": 1}. jump keeps and prints each jump event.
 */
public class HouseAdServer {

    /** The ad of each slot id: its JSON (title, type, adid, turl, img, ...). */
    public static final Map<String, JSONObject> ads = new ConcurrentHashMap<>();

    public static final AtomicInteger impressions = new AtomicInteger();
    public static final AtomicInteger clicks = new AtomicInteger();
    /** The body of every ad request and jump, in order. */
    public static final List<JSONObject> adRequests = new ArrayList<>();
    public static final List<JSONObject> jumps = new ArrayList<>();

    public static void install(HttpServer server) {
        server.createContext("/ftad/ad", HouseAdServer::ad);
        server.createContext("/ftad/jump", HouseAdServer::jump);
        server.createContext("/ftad/imp", exchange -> hit(exchange, impressions));
        server.createContext("/ftad/click", exchange -> hit(exchange, clicks));
    }

    private static void ad(HttpExchange exchange) throws IOException {
        String body = LocalServer.readBody(exchange);
        LocalServer.log("/ftad/ad " + body);
        try {
            JSONObject request = new JSONObject(body);
            synchronized (adRequests) {
                adRequests.add(request);
            }
            String slot = request.getJSONObject("adspace").getString("id");
            JSONObject ad = ads.get(slot);
            if (ad == null) {
                LocalServer.respond(exchange, 200, "{\"code\":1,\"message\":\"no ad\"}");
                return;
            }
            String bid = UUID.randomUUID().toString();
            String trackers = LocalServer.baseUrl() + "/ftad/%s?bid=" + bid;
            JSONObject answer = new JSONObject(ad.toString()).put("id", slot).put("bid", bid)
                    .put("itrk", new JSONArray().put(String.format(trackers, "imp")))
                    .put("ctrk", new JSONArray().put(String.format(trackers, "click")));
            LocalServer.respond(exchange, 200, new JSONObject().put("code", 0).put("data", answer).toString());
        } catch (JSONException e) {
            LocalServer.respond(exchange, 400, "{\"code\":1,\"message\":\"bad body\"}");
        }
    }

    private static void jump(HttpExchange exchange) throws IOException {
        String body = LocalServer.readBody(exchange);
        LocalServer.log("/ftad/jump " + body);
        try {
            synchronized (jumps) {
                jumps.add(new JSONObject(body));
            }
            LocalServer.respond(exchange, 200, "{\"code\":0}");
        } catch (JSONException e) {
            LocalServer.respond(exchange, 400, "{\"code\":1,\"message\":\"bad body\"}");
        }
    }

    private static void hit(HttpExchange exchange, AtomicInteger count) throws IOException {
        LocalServer.log(exchange.getRequestURI().toString() + " hit " + count.incrementAndGet());
        LocalServer.respond(exchange, 200, "", "text/plain");
    }
}
