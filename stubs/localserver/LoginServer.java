package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.sysaro.login's login server (a sign-in service: plain), inside the local server. */
public class LoginServer {

    public static void install(HttpServer server) {
    }
}
