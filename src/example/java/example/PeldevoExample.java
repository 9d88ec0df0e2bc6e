package example;

import android.app.Activity;

/** The example's calls of com.peldevo: PELDEVO, as a game makes them. */
final class PeldevoExample {

    private PeldevoExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
