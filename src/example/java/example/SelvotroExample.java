package example;

import android.app.Activity;

/** The example's calls of com.selvotro: SELVOTRO, as a game makes them. */
final class SelvotroExample {

    private SelvotroExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
