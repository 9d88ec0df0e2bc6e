package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.sysaro.customer's customer-service server, inside the local server. */
public class CustomerServer {

    public static void install(HttpServer server) {
    }
}
