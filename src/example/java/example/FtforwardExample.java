package example;

import android.app.Activity;

/** The example's calls of com.sysaro.ftforward: FtForwardSdk, as a game makes them. */
final class FtforwardExample {

    private FtforwardExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
