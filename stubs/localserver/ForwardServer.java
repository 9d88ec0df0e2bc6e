package localserver;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the ad network's events endpoint that com.sysaro.ftforward forwards purchases
 * to, inside the local server: POST /v9.0/{pixel}/events?access_token=... with {"data":[...]}.
 * It takes the events of a pixel whose access token it knows, keeps and prints each one and
 * answers {"events_received":n}; a body without data, or an unknown token, gets 400.
 * Point FtForwardAgency.httpUrl at base + "/v9.0/%s/events?access_token=%s".
 */
public class ForwardServer {

    /** Each pixel's access token: a setting of the server, as the network issues them. */
    public static final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    /** Every event received, each with the pixel it was sent to under "pixel". */
    public static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static void install(HttpServer server) {
        server.createContext("/v9.0/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String query = exchange.getRequestURI().getQuery();
            String token = query != null && query.startsWith("access_token=") ? query.substring("access_token=".length()) : null;
            String pixel = path.length == 4 && "events".equals(path[3]) ? path[2] : null;
            try {
                JSONArray data = new JSONObject(LocalServer.readBody(exchange)).optJSONArray("data");
                if (pixel == null || token == null || !token.equals(accessTokens.get(pixel))) {
                    LocalServer.log("forward: refused, pixel " + pixel + " with token " + token);
                    LocalServer.respond(exchange, 400, "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}");
                    return;
                }
                if (data == null) {
                    LocalServer.respond(exchange, 400, "{\"error\":{\"message\":\"The parameter data is required\"}}");
                    return;
                }
                for (int i = 0; i < data.length(); i++) {
                    JSONObject event = data.getJSONObject(i);
                    events.add(new JSONObject(event.toString()).put("pixel", pixel));
                    LocalServer.log("forward: pixel " + pixel + " got " + event);
                }
                LocalServer.respond(exchange, 200, new JSONObject().put("events_received", data.length()).toString());
            } catch (Exception e) {
                LocalServer.respond(exchange, 400, "{\"error\":{\"message\":\"Invalid body\"}}");
            }
        });
    }
}
