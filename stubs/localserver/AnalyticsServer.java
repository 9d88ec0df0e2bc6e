package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Replacement for com.peldevo's analytics server, inside the local server.
 * POST /analytics/lifecycle {action "getonlinetime", way "in"|"out", intime, outtime, datastate, params, device}
 * POST /analytics/event {action, params, device}
 * Each post must carry its action and the device params (else HTTP 400); it is kept with the
 * header's app id (appid), printed, and answered {status: true, kept: the number of posts kept}.
 * Point FTDHttpAgency.httpUrl at base + "/analytics".
 */
public class AnalyticsServer {

    /** The posts kept, in arrival order, each with "path" (lifecycle or event) and "appid" added. */
    public static final List<JSONObject> posts = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static void install(HttpServer server) {
        server.createContext("/analytics/lifecycle", new Endpoint("lifecycle"));
        server.createContext("/analytics/event", new Endpoint("event"));
    }

    /** The posts kept at path with this action, in arrival order. */
    public static List<JSONObject> posts(String path, String action) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (posts) {
            for (JSONObject post : posts) {
                if (post.optString("path").equals(path) && post.optString("action").equals(action)) {
                    found.add(post);
                }
            }
        }
        return found;
    }

    private static final class Endpoint implements HttpHandler {
        private final String path;

        Endpoint(String path) {
            this.path = path;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JSONObject post;
            try {
                post = new JSONObject(LocalServer.readBody(exchange));
            } catch (Exception e) {
                LocalServer.respond(exchange, 400, "{\"status\":false,\"msg\":\"bad request\"}");
                return;
            }
            if (post.optString("action").isEmpty() || post.optJSONObject("device") == null) {
                LocalServer.log("analytics " + path + ": refused, action or device missing: " + post);
                LocalServer.respond(exchange, 400, "{\"status\":false,\"msg\":\"action or device missing\"}");
                return;
            }
            try {
                post.put("path", path).put("appid", exchange.getRequestHeaders().getFirst("appid"));
            } catch (Exception e) {
                throw new IOException(e);
            }
            posts.add(post);
            if (path.equals("lifecycle")) {
                LocalServer.log("analytics lifecycle: " + post.optString("way") + " intime " + post.opt("intime")
                        + " outtime " + post.opt("outtime") + " datastate " + post.optString("datastate")
                        + " params " + post.opt("params") + " (app " + post.optString("appid") + ")");
            } else {
                LocalServer.log("analytics event: " + post.optString("action") + " " + post.opt("params")
                        + " (app " + post.optString("appid") + ")");
            }
            LocalServer.respond(exchange, 200, "{\"status\":true,\"kept\":" + posts.size() + "}");
        }
    }
}
