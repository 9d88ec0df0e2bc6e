package example;

import android.app.Activity;

/** The example's calls of com.sysaro.customer: FTCustomerUnitySDK, as a game makes them. */
final class CustomerExample {

    private CustomerExample() {
    }

    static void run(Activity host, String base) throws Exception {
    }
}
