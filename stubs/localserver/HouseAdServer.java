package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.selvotro's house-ad server (an ad service: plain), inside the local server. */
public class HouseAdServer {

    public static void install(HttpServer server) {
    }
}
