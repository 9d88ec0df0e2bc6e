package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.welvimex's payment server (a billing service: plain), inside the local server. */
public class PaymentServer {

    public static void install(HttpServer server) {
    }
}
