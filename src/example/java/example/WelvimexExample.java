package example;

import android.app.Activity;

/** The example's calls of com.welvimex: WELVIMEX, as a game makes them. */
final class WelvimexExample {

    private WelvimexExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
