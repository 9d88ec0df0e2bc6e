package example;

import android.app.Activity;

/** The example's calls of com.sysaro.login: FTLoginUnitySDK, as a game makes them. */
final class LoginExample {

    private LoginExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
