/*
 * Sends purchases through FtForwardSdk to the local events endpoint and tries its Unity helpers.
 * The attribution's md5 field is the pixel's access token, AES-encrypted with the key and IV set
 * on ApplicationContext. One purchase is sent before init and three after, one marked organic. The
 * run waits for at least two events at the server, then prints them. It then shows a toast and a
 * number dialog, types into the dialog and presses OK, and calls callUnity.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solsadex.www.encrypt.AESUtil;
import com.sysaro.ftforward.FtForwardSdk;
import com.sysaro.ftforward.context.ApplicationContext;
import com.sysaro.ftforward.http.FtForwardAgency;
import com.sysaro.ftforward.utils.Unity2Android;

import localserver.ForwardServer;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The example's calls of com.sysaro.ftforward: FtForwardSdk, as a game makes them. */
final class FtforwardExample {

    private FtforwardExample() {
    }

    static void run(Activity host, String base) throws Exception {
        // The events endpoint, the pixel's access token it knows, and the AES key and IV the host
        // gives; the attribution carries the token encrypted with them.
        FtForwardAgency.httpUrl = base + "/v9.0/%s/events?access_token=%s";
        ForwardServer.accessTokens.put("pixel-1", "token-1");
        // Set before encryptString2Base64 below, which reads these two fields.
        ApplicationContext.AES_KEY = "example-forward-key";
        ApplicationContext.AES_IV = "example-iv";
        JSONObject attribute = new JSONObject()
                .put("media_source", "FBH5").put("pixel_id", "pixel-1")
                .put("md5", AESUtil.encryptString2Base64("token-1", ApplicationContext.AES_KEY, ApplicationContext.AES_IV))
                .put("country", "us").put("ct", "austin").put("zp", "78701")
                .put("client_ip_address", "203.0.113.7").put("client_user_agent", "example-agent")
                .put("fbc", "fb.1.1.abc").put("fbp", "null");

        // Sent before init; the print shows how many events the server holds at that moment.
        FtForwardSdk.forwardPurchase(purchase(1999, attribute).toString());
        System.out.println("ftforward: a purchase before init, events at the server: " + ForwardServer.events.size());

        FtForwardSdk.init(host, false);
        // Only this purchase carries fbLoginId, as a long.
        FtForwardSdk.forwardPurchase(purchase(1999, attribute).put("fbLoginId", 1234567890L).toString());
        FtForwardSdk.forwardPurchase(purchase(500, attribute).toString());
        // The attribute is copied through toString first, because put changes a JSONObject in
        // place and the shared attribute must keep media_source FBH5.
        FtForwardSdk.forwardPurchase(purchase(700, new JSONObject(attribute.toString()).put("media_source", "organic")).toString());
        Host.waitFor(() -> ForwardServer.events.size() >= 2, 10000);
        // After two events have arrived, the main looper runs for another 500 ms so any later
        // event arrives before the print.
        Host.settle(500);
        System.out.println("ftforward: events at the server (none for the organic purchase): " + ForwardServer.events);

        Unity2Android.showToast("ftforward toast");
        System.out.println("ftforward: toast shown: " + ShadowToast.getTextOfLatestToast());
        Unity2Android.showDialog("ftforward", "a number", "FtForwardExample", "OnNumber");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(" 42 ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper briefly so the click's work is done before callUnity.
        Host.settle(100);
        System.out.println("ftforward: callUnity answers " + Unity2Android.callUnity("FtForwardExample", "OnCall", "hello"));
    }

    private static JSONObject purchase(int amount, JSONObject attribute) throws Exception {
        return new JSONObject().put("amount", amount).put("attribute", attribute);
    }
}
