package example;

import android.app.Activity;

/** The example's calls of com.sydatix: the shared HTTP layer, the server log and SysaRoPlatform, as a game makes them. */
final class SydatixExample {

    private SydatixExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
