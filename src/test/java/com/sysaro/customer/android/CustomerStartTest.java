/*
 * Checks the SDK's first use in a fresh JVM. Opening the page before init reports error code -1.
 * After init, one poll finds the work order of a player id that was already saved in shared
 * preferences. The local server is started, the LOCAL environment's URLs are pointed at it, and
 * its game id and secret are set to match the test overrides. Output is captured so the messages
 * sent toward Unity can be read.
 */
package com.sysaro.customer.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysaro.customer.android.config.FTConst;
import com.sysaro.customer.android.unity.FTCustomerUnitySDK;
import com.sysaro.customer.android.utils.FTSharedPreferences;

import localserver.CustomerServer;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Captured;

/** The start, in a JVM of its own, as the SDK's state is static. */
@RunWith(RobolectricTestRunner.class)
public class CustomerStartTest {

    @Test
    public void openBeforeInitFailsAndInitPollsTheSavedPlayerOnTheLocalServer() throws Exception {
        String base = LocalServer.start();
        pointAtLocalServer(base);
        CustomerServer.gameId = "g1";
        CustomerServer.appSecret = "s1";
        // With a second argument of 1 the order counts as unread, as in the other tests, so the
        // poll has something to report.
        CustomerServer.addWorkOrder("saved-player", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FTCustomerUnitySDK sdk = FTCustomerUnitySDK.getInstance();
        try (Captured out = new Captured()) {
            // This call comes before init, so the SDK answers through OnWebViewError with code -1
            // instead of opening a page.
            sdk.openWebView("en", "p1", "Ann", "{}");
            assertTrue(out.contains("FTCustomerManager.OnWebViewError: {\"code\":-1"));

            // an earlier run kept the player id
            FTSharedPreferences.saveString(host, "FTCustomer_PlayerID", "saved-player");
            // The saved id has to be in place before init, because no openWebView call follows to
            // name a player for polling.
            sdk.init(host, false);
            sdk.setAPIEnvironment("0");
            sdk.setTestGameID("g1");
            sdk.setTestAppSecret("s1");
            // Runs one poll on the test thread instead of waiting for a schedule; the server
            // accepts it only because g1 and s1 match on both sides.
            FTCustomerExecutor.getInstance().run();
            assertTrue(out.contains("FTCustomerManager.OnReceiveNewMessage: {}"));
        }
    }

    /** The LOCAL environment's settings, pointed at the local server. */
    static void pointAtLocalServer(String base) {
        // Both URLs are static, so they stay changed for later tests in the same JVM;
        // FTCustomerUnitySDKTest calls this from its setUp.
        FTConst.LOCAL_CUSTOMER_URL = base + "/customer/";
        FTCustomerExecutor.LOCAL_QUERY_URL = base + "/customer/workorders";
    }
}
