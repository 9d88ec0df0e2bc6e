package localserver;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Replacement for the log server (com.sydatix's FtServerLog), inside the local server.
 * POST /log/init {app_id, distinct_id}: keeps the app and answers its log config, {upload_flag, level}.
 * POST /log/logger {platform, app_id, tag, level, msg, gaid}: keeps and prints the line of a known app.
 * Point FtLogHttpAgency.httpUrl at base + "/log".
 */
public class LogServer {

    /** The log config answered at init: whether apps upload, and the lowest level they send ("1" all, "2" warn and error, "3" error). */
    public static volatile boolean uploadFlag = true;
    public static volatile String level = "1";

    /** app_id to the distinct ids that have called init. */
    public static final Map<String, List<String>> apps = new ConcurrentHashMap<>();
    public static final List<JSONObject> lines = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static void install(HttpServer server) {
        server.createContext("/log/init", exchange -> {
            try {
                JSONObject body = new JSONObject(LocalServer.readBody(exchange));
                String appId = body.optString("app_id");
                if (appId.isEmpty()) {
                    LocalServer.respond(exchange, 400, "{\"msg\":\"app_id missing\"}");
                    return;
                }
                apps.computeIfAbsent(appId, k -> Collections.synchronizedList(new ArrayList<String>()))
                        .add(body.optString("distinct_id"));
                JSONObject config = new JSONObject().put("upload_flag", uploadFlag).put("level", level);
                LocalServer.log("log init: app " + appId + " (distinct id " + body.optString("distinct_id") + ") -> " + config);
                LocalServer.respond(exchange, 200, config.toString());
            } catch (Exception e) {
                LocalServer.respond(exchange, 400, "{\"msg\":\"bad request\"}");
            }
        });
        server.createContext("/log/logger", exchange -> {
            try {
                JSONObject line = new JSONObject(LocalServer.readBody(exchange));
                if (!apps.containsKey(line.optString("app_id"))) {
                    LocalServer.respond(exchange, 403, "{\"msg\":\"unknown app\"}");
                    return;
                }
                lines.add(line);
                LocalServer.log("log line: [" + line.optString("level") + "] " + line.optString("platform") + " "
                        + line.optString("tag") + ": " + line.optString("msg") + " (gaid " + line.optString("gaid") + ")");
                LocalServer.respond(exchange, 200, "{}");
            } catch (Exception e) {
                LocalServer.respond(exchange, 400, "{\"msg\":\"bad request\"}");
            }
        });
    }
}
