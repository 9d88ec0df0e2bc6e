package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for the ad network's events endpoint that com.sysaro.ftforward forwards purchases to, inside the local server. */
public class ForwardServer {

    public static void install(HttpServer server) {
    }
}
