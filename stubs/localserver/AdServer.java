package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.calrono's ad server (an ad service: plain), inside the local server. */
public class AdServer {

    public static void install(HttpServer server) {
    }
}
