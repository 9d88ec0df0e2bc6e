package example;

import android.app.Activity;

/** The example's calls of com.solsadex: RTSLogical, as a game makes them. */
final class SolsadexExample {

    private SolsadexExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
