/*
 * Drives WELVIMEX as a game would, against a stubbed billing client. It seeds
 * BillingClient.catalogue with one in-app and one subscription SkuDetails and points FTPHttpAgency
 * at base + "/pay". It then inits, asks for products in the app form and the Unity form, pays,
 * reissues, and reads subscription orders. Last come the debug and version settings and the
 * Unity2Android dialog and toast. Each callback calls answer, which appends to answers. await(n)
 * waits for n answers beyond read and then moves read forward, so each count passed to await has
 * to match the callbacks the preceding calls produce.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.welvimex.www.WELVIMEX;
import com.welvimex.www.api.IFTPSdkApi;
import com.welvimex.www.callbacks.GetProductsCallback;
import com.welvimex.www.callbacks.PaymentCallback;
import com.welvimex.www.callbacks.PaymentCallbackForUnity;
import com.welvimex.www.callbacks.ReissueCallback;
import com.welvimex.www.callbacks.ReissueCallbackForUnity;
import com.welvimex.www.callbacks.UnityGetSubsOrdersCallback;
import com.welvimex.www.callbacks.UntiyGetProductsCallback;
import com.welvimex.www.googlepay.PaymentResult;
import com.welvimex.www.http.FTPHttpAgency;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.models.PayProduct;
import com.welvimex.www.utils.Unity2Android;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The example's calls of com.welvimex: WELVIMEX, as a game makes them. */
final class WelvimexExample {

    /**
     * A thread-safe list, so a callback on any thread can append while await reads the size.
     */
    private static final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * The number of answers already taken by earlier awaits.
     */
    private static int read;

    private WelvimexExample() {
    }

    static void run(Activity host, String base) throws Exception {
        // The store console's products, and the payment server's URL setting.
        BillingClient.catalogue.add(new SkuDetails("{\"productId\":\"gem_pack\",\"type\":\"inapp\",\"price\":\"US$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Gem pack\",\"description\":\"100 gems\"}"));
        // price_amount_micros is the price times 1,000,000: 4990000 is US$4.99, as 1990000 above
        // is US$1.99.
        BillingClient.catalogue.add(new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"US$4.99\","
                + "\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\",\"title\":\"VIP\",\"description\":\"VIP for a month\"}"));
        FTPHttpAgency.httpUrl = base + "/pay";

        // 1. Init with the game's app id and user (the host gives no store key here), the one-argument form, the API.
        WELVIMEX.init(host, "demo-app", null, "player-1", false);
        // The one-argument form is called after the full init, and the user id printed below is
        // the one the full init set.
        WELVIMEX.init(host);
        IFTPSdkApi api = WELVIMEX.getApi();
        // getApi() is called again and compared by identity, printing "one IFTPSdkApi proxy" only
        // when both calls return the same object.
        System.out.println("welvimex: init -> isInit " + WELVIMEXLogical.isInit + ", user " + WELVIMEXLogical.USER_ID
                + "; getApi() -> " + (api == WELVIMEX.getApi() ? "one IFTPSdkApi proxy" : "?"));

        // 2. Products, for the app and for Unity; no_such_item is not in the store.
        api.getProductItemsInfo(host, Arrays.asList("gem_pack"), Arrays.asList("vip_month", "no_such_item"), new GetProductsCallback() {
            @Override
            public void onFailed() {
                answer("products (app): onFailed");
            }

            @Override
            public void onProductsInfo(Map<String, PayProduct> products) {
                // Collects each returned product's JSON, so the printed list shows which of the
                // three requested ids came back.
                List<String> found = new ArrayList<>();
                for (PayProduct p : products.values()) {
                    found.add(p.getJSONObject().toString());
                }
                answer("products (app): onProductsInfo " + found);
            }
        });
        // Either onFailed or onProductsInfo answers once, so one answer is awaited.
        await(1);
        // The Unity form takes the same ids as JSON strings, each list under "target".
        api.getProductItemsInfo(host, "{\"target\":[\"gem_pack\"]}", "{\"target\":[\"vip_month\",\"no_such_item\"]}", new UntiyGetProductsCallback() {
            @Override
            public void onFailed() {
                answer("products (Unity): onFailed");
            }

            @Override
            public void onProductsInfo(String json) {
                answer("products (Unity): onProductsInfo " + json);
            }
        });
        await(1);

        // 3. Pay: an in-app product and, while it runs, a second one; then a subscription, Unity's form.
        PaymentCallback app = new PaymentCallback() {
            @Override
            public void onPaymentResult(PaymentResult r) {
                answer("pay (app): onPaymentResult " + r.toJSONObject(false));
            }

            @Override
            public void onOrderVerifyResult(PaymentResult r) {
                answer("pay (app): onOrderVerifyResult " + r.toJSONObject(false));
            }
        };
        // The second pay of gem_pack starts while the first is still running. The two ext strings
        // tell their results apart, and together they are awaited as four callbacks.
        api.pay(host, "gem_pack", WELVIMEX.ITEM_TYPE_INAPP, 600, "ext-gem", app);
        api.pay(host, "gem_pack", WELVIMEX.ITEM_TYPE_INAPP, 600, "ext-gem-again", app);
        await(4);
        api.pay(host, "vip_month", WELVIMEX.ITEM_TYPE_SUBS, 1, "ext-vip", new PaymentCallbackForUnity() {
            @Override
            public void onPaymentResult(String json) {
                answer("pay (Unity): onPaymentResult " + json);
            }

            @Override
            public void onOrderVerifyResult(String json) {
                answer("pay (Unity): onOrderVerifyResult " + json);
            }
        });
        // Both callbacks of the Unity payment are awaited.
        await(2);

        // 4. Reissue (nothing paid is stored, so no callback: see its UnityPrint), subscription orders, settings.
        api.reissuePurchase(host, new ReissueCallback() {
            @Override
            public void onReissueVerifyResult(ArrayList<PaymentResult> list) {
                answer("reissue (app): " + list.size() + " order(s)");
            }
        });
        api.reissuePurchase(host, new ReissueCallbackForUnity() {
            @Override
            public void onReissueVerifyResult(String json) {
                answer("reissue (Unity): " + json);
            }
        });
        // A short settle is used instead of await, because with no callback expected an await
        // would only run to its 10-second limit.
        Host.settle(300);
        FTPHttpAgency.setTmp_httpUrl(base + "/pay");
        System.out.println("welvimex: setTmp_httpUrl -> " + FTPHttpAgency.getTmp_httpUrl());
        // Both order queries share the labelled callback from subs, so each awaits the one answer
        // that callback gives.
        api.getSubsOrders(host, subs("getSubsOrders"));
        await(1);
        api.getSubsOrdersInGoogleAccount(host, subs("getSubsOrdersInGoogleAccount"));
        await(1);
        WELVIMEXLogical.setDebugMissOrder(true);
        // The toast posted by setDebugMissOrder shows only after the main looper runs, so the host
        // settles before the latest toast is read.
        Host.settle(100);
        System.out.println("welvimex: setDebugMissOrder(true) -> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        WELVIMEXLogical.setDebugMissOrder(false);
        WELVIMEXLogical.setUnitySDKVer("1.0.5");
        System.out.println("welvimex: setUnitySDKVer(\"1.0.5\") -> getUnitySDKVer() " + WELVIMEXLogical.getUnitySDKVer());

        // 5. Unity2Android: a number typed into the dialog goes to the Unity object; a toast.
        Unity2Android.showDialog("Amount", "a number", "WELVIMEX", "OnAmount");
        // The dialog just shown is the latest AlertDialog. Its custom view is the EditText that
        // receives "42" before the positive button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        Unity2Android.showToast("Thanks for your purchase");
        System.out.println("welvimex: showToast -> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    /**
     * Builds a subscription-orders callback that prefixes each answer with the call's name, e.g.
     * "getSubsOrders: onFailed <code>".
     */
    private static UnityGetSubsOrdersCallback subs(String call) {
        return new UnityGetSubsOrdersCallback() {
            @Override
            public void onSuccess(String data) {
                answer(call + ": onSuccess \"" + data + "\"");
            }

            @Override
            public void onFailed(String code) {
                answer(call + ": onFailed " + code);
            }
        };
    }

    private static void answer(String line) {
        System.out.println("welvimex: " + line);
        answers.add(line);
    }

    /** Runs the main looper until n more answers have come. */
    private static void await(int n) throws InterruptedException {
        int want = read + n;
        // On timeout this only prints "no answer" and carries on.
        if (!Host.waitFor(() -> answers.size() >= want, 10000)) {
            System.out.println("welvimex: no answer");
        }
        // read moves to the current size, not to want, so extra answers that came in are taken
        // too. For example, with read 3 and n 4 it waits for 7, and if 8 are present read becomes
        // 8.
        read = answers.size();
    }
}
