package example;

import android.app.Activity;

/** The example's calls of com.calrono: FORADS, as a game makes them. */
final class CalronoExample {

    private CalronoExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
