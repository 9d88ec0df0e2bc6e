/*
 * Exercises the purchase forwarder against the forward part of the local server. setUp points
 * FtForwardAgency's URL template at the server and registers an access token for one pixel. It
 * also clears the recorded events, resets the init flag, and sets the AES key and IV that encrypt
 * the token inside the test attribute. The tests check four things: one event after init, nothing
 * before init or for another media source, the log flag, and the toast and dialog helpers.
 */
package com.sysaro.ftforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solsadex.www.encrypt.AESUtil;
import com.sysaro.ftforward.context.ApplicationContext;
import com.sysaro.ftforward.http.FtForwardAgency;
import com.sysaro.ftforward.utils.LogUtil;
import com.sysaro.ftforward.utils.Unity2Android;
import com.unity3d.player.UnityPlayer;

import example.Host;
import localserver.ForwardServer;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Captured;

@RunWith(RobolectricTestRunner.class)
public class FtForwardSdkTest {

    private Activity activity;
    private JSONObject attribute;

    @Before
    public void setUp() throws Exception {
        // The two %s take the pixel id and the access token, here pixel-7 and token-7.
        FtForwardAgency.httpUrl = LocalServer.start() + "/v9.0/%s/events?access_token=%s";
        ForwardServer.accessTokens.put("pixel-7", "token-7");
        ForwardServer.events.clear();
        // The init flag is static, so it is reset before every test.
        ApplicationContext.isInit = false;
        ApplicationContext.AES_KEY = "test-forward-key";
        ApplicationContext.AES_IV = "test-forward-iv";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // md5 holds the access token encrypted with the same key and IV, which the SDK must
        // decrypt to reach the server; zp and fbp are literal null strings in two casings.
        attribute = new JSONObject()
                .put("media_source", "FBH5").put("pixel_id", "pixel-7")
                .put("md5", AESUtil.encryptString2Base64("token-7", "test-forward-key", "test-forward-iv"))
                .put("country", "us").put("ct", "austin").put("zp", "null")
                .put("client_ip_address", "203.0.113.7").put("client_user_agent", "agent")
                .put("fbc", "fb.1.1.abc").put("fbp", "NULL");
    }

    private static String purchase(int amount, JSONObject attribute) throws Exception {
        // amount is in cents: 1999 arrives as a value of 19.99.
        return new JSONObject().put("amount", amount).put("attribute", attribute).put("fbLoginId", 42L).toString();
    }

    @Test
    public void forwardsOnePurchaseEventWithTheDecryptedTokenAfterInit() throws Exception {
        FtForwardSdk.init(activity, true);
        FtForwardSdk.forwardPurchase(purchase(1999, attribute));
        // Forwarding runs off the test thread, so the test waits up to ten seconds for the event.
        assertTrue(Host.waitFor(() -> ForwardServer.events.size() == 1, 10000));

        JSONObject event = ForwardServer.events.get(0);
        assertEquals("pixel-7", event.getString("pixel"));
        assertEquals("Purchase", event.getString("event_name"));
        assertEquals(19.99, event.getJSONObject("custom_data").getDouble("value"), 0);
        assertEquals("USD", event.getJSONObject("custom_data").getString("currency"));
        JSONObject user = event.getJSONObject("user_data");
        // country is sent hashed rather than as "us", while client_ip_address goes through as
        // given.
        assertEquals("79adb2a2fce5c6ba215fe5f27f532d4e7edbac4b6a5e09e1ef3a08084a904621", user.getString("country"));
        assertEquals("203.0.113.7", user.getString("client_ip_address"));
        assertEquals(42L, user.getLong("fb_login_id"));
        // A literal "null" in any case is left out, hashed or not.
        assertFalse(user.has("zp"));
        assertFalse(user.has("fbp"));
    }

    @Test
    public void sendsNothingBeforeInitOrForAnotherMediaSource() throws Exception {
        // This call comes before init, so it sends nothing.
        FtForwardSdk.forwardPurchase(purchase(100, attribute));
        FtForwardSdk.init(activity, true);
        // A copy of the attribute with another media source is dropped as well.
        FtForwardSdk.forwardPurchase(purchase(200, new JSONObject(attribute.toString()).put("media_source", "organic")));
        FtForwardSdk.forwardPurchase(purchase(300, attribute));
        assertTrue(Host.waitFor(() -> ForwardServer.events.size() == 1, 10000));
        // Waits a little longer so that any late extra event would be caught; only the 300
        // purchase, value 3.0, should arrive.
        Host.settle(300);
        assertEquals(1, ForwardServer.events.size());
        assertEquals(3.0, ForwardServer.events.get(0).getJSONObject("custom_data").getDouble("value"), 0);
    }

    @Test
    public void initsLogFlagDecidesWhetherLinesReachUnity() {
        try (Captured out = new Captured()) {
            // With false, print stays silent until setDebug(true) is called.
            FtForwardSdk.init(activity, false);
            LogUtil.print("quiet line");
            LogUtil.setDebug(true);
            LogUtil.print("loud line");
            assertFalse(out.contains("quiet line"));
            assertTrue(out.contains("UnitySendMessage FTCrossPlatformAndroid.UnityPrint: [FtForward]: loud line"));
        }
    }

    @Test
    public void unityHelpersShowAToastAndSendTheDialogsNumber() throws Exception {
        try (Captured out = new Captured()) {
            Unity2Android.showToast("forward toast");
            assertEquals("forward toast", ShadowToast.getTextOfLatestToast());

            Unity2Android.showDialog("title", "hint", "Receiver", "OnNumber");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) Shadows.shadowOf(dialog).getView()).setText(" 42 ");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Host.waitFor(() -> out.contains("UnitySendMessage Receiver.OnNumber: 42\n"), 2000));
            assertTrue(Unity2Android.callUnity("Receiver", "OnCall", "hi"));
        }
    }
}
