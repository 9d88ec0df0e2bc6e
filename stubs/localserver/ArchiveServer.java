package localserver;

import com.sun.net.httpserver.HttpServer;

/** Replacement for com.solsadex's archive server (a game's server: plain), inside the local server. */
public class ArchiveServer {

    public static void install(HttpServer server) {
    }
}
