package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.peldevo's analytics server, inside the local server. */
public class AnalyticsServer {

    public static void install(HttpServer server) {
    }
}
