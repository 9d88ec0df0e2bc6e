package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for the log server (com.sydatix's FtServerLog), inside the local server. */
public class LogServer {

    public static void install(HttpServer server) {
    }
}
