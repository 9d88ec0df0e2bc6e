/*
 * Calls the WELVIMEX API as a game and Unity would, against TestShop's catalogue and the local
 * payment server. Setup opens the shop, builds an activity, sets it as UnityPlayer's current
 * activity and keeps the API instance. The tests cover init output, product lookup in the app and
 * Unity forms, order registration and the in-progress refusal, subscription orders at a changed
 * URL, request signing, the Unity dialog and toast, and JSON conversion of an object. Results
 * arrive on other threads, so each test collects them in thread-safe lists and polls with
 * Host.waitFor.
 */
package com.welvimex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.welvimex.www.api.IFTPSdkApi;
import com.welvimex.www.callbacks.GetProductsCallback;
import com.welvimex.www.callbacks.PaymentCallbackForUnity;
import com.welvimex.www.callbacks.UnityGetSubsOrdersCallback;
import com.welvimex.www.callbacks.UntiyGetProductsCallback;
import com.welvimex.www.db.FTPDBUtil;
import com.welvimex.www.googlepay.PaymentStatusCode;
import com.welvimex.www.http.FTPHttpAgency;
import com.welvimex.www.http.HeaderSignWay;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.models.PayProduct;
import com.welvimex.www.utils.JSONUtil;
import com.welvimex.www.utils.Unity2Android;

import example.Host;

import localserver.PaymentServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Captured;

/** WELVIMEX as a game calls it, with the plain store (it never sells) and the payment server. */
@RunWith(RobolectricTestRunner.class)
public class WELVIMEXTest {

    private String base;
    private Activity host;
    private IFTPSdkApi api;

    @Before
    public void setUp() throws Exception {
        base = TestShop.open();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Code that reaches the activity through UnityPlayer.currentActivity finds this one.
        UnityPlayer.currentActivity = host;
        api = WELVIMEX.getApi();
    }

    @Test
    public void initTellsUnityAndTheApiReachesThePart() throws Exception {
        // Captured collects the printed UnitySendMessage lines while init runs.
        try (Captured out = new Captured()) {
            WELVIMEX.init(host, "app-1", null, "user-1", false);
            assertTrue(out.contains("UnitySendMessage WELVIMEX.UnityPrint: "));
            assertTrue(out.contains("初始化成功."));
        }
        assertEquals("user-1", WELVIMEXLogical.USER_ID);
        assertSame(api, WELVIMEX.getApi());
        List<String> answers = new CopyOnWriteArrayList<>();
        api.getSubsOrdersInGoogleAccount(host, subsAnswers(answers));
        assertTrue(Host.waitFor(() -> !answers.isEmpty(), 10000));
        // With no subscription held by this store the answer is an empty string.
        assertEquals("", answers.get(0));
    }

    @Test
    public void productsForTheAppAndForUnityLeaveOutAnUnknownId() throws Exception {
        WELVIMEX.init(host, "app-1", null, "user-1", false);
        List<Map<String, PayProduct>> maps = new CopyOnWriteArrayList<>();
        // The unknown id is left out, so two products come back; "US$1.99" is split into the price
        // "1.99" and the symbol "US$".
        api.getProductItemsInfo(host, Arrays.asList("gem_pack"), Arrays.asList("vip_month", "no_such_item"), new GetProductsCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onProductsInfo(Map<String, PayProduct> products) {
                maps.add(products);
            }
        });
        assertTrue(Host.waitFor(() -> !maps.isEmpty(), 10000));
        assertEquals(2, maps.get(0).size());
        PayProduct gem = maps.get(0).get("gem_pack");
        assertEquals("1.99", gem.getPrice());
        assertEquals("US$", gem.getCurrencySymbol());
        assertEquals("vip_month", maps.get(0).get("vip_month").getProductId());

        List<String> json = new CopyOnWriteArrayList<>();
        // The Unity form takes {"target":[...]} strings and answers with matching "keys" and
        // "values" arrays.
        api.getProductItemsInfo(host, "{\"target\":[\"gem_pack\"]}", "{\"target\":[\"vip_month\",\"no_such_item\"]}", new UntiyGetProductsCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onProductsInfo(String products) {
                json.add(products);
            }
        });
        assertTrue(Host.waitFor(() -> !json.isEmpty(), 10000));
        JSONObject products = new JSONObject(json.get(0));
        assertEquals(2, products.getJSONArray("keys").length());
        assertEquals(2, products.getJSONArray("values").length());
        assertTrue(products.getJSONArray("keys").toString().contains("vip_month"));
    }

    @Test
    public void payRegistersTheOrderAndTheUnpaidPurchaseFailsBothAnswers() throws Exception {
        WELVIMEX.init(host, "app-1", null, "payer", false);
        TestShop.Answers answers = new TestShop.Answers();
        TestShop.Answers refused = new TestShop.Answers();
        api.pay(host, "gem_pack", WELVIMEX.ITEM_TYPE_INAPP, 600, "ext-1", answers);
        api.pay(host, "gem_pack", WELVIMEX.ITEM_TYPE_INAPP, 600, "ext-2", refused);
        // The second pay is refused while the first runs, and both of its answers are already
        // there when pay returns.
        assertEquals(PaymentStatusCode.INAPP_INPROGRESS_ERROR + "", refused.paid.get(0).getString("errorCode"));
        assertEquals(PaymentStatusCode.INAPP_INPROGRESS_ERROR + "", refused.verified.get(0).getString("errorCode"));
        // The running payment answers its own caller, not the refused one.
        assertTrue(Host.waitFor(() -> answers.verified.size() == 1, 10000));
        assertEquals(1, answers.paid.size());
        assertEquals(1, refused.verified.size());
        JSONObject result = answers.verified.get(0);
        assertEquals("2", result.getString("status"));
        assertEquals(PaymentStatusCode.PAYMENT_FAILED + "", result.getString("errorCode"));
        JSONObject order = PaymentServer.orders.get(result.getString("id"));
        // An in-app order is registered as type "1"; 1,990,000 price micros is 1.99 USD, stored as
        // 199.
        assertEquals("1", order.getString("type"));
        assertEquals(199, order.getInt("price"));
        assertEquals("ext-1", order.getString("ext"));
        // The unpaid purchase leaves no order in the local store for this user.
        assertTrue(FTPDBUtil.getInstance().selectOrderByUserId("payer").isEmpty());

        List<String> unity = new CopyOnWriteArrayList<>();
        api.pay(host, "vip_month", WELVIMEX.ITEM_TYPE_SUBS, 1, "ext-3", new PaymentCallbackForUnity() {
            @Override
            public void onPaymentResult(String paymentResult) {
                unity.add(paymentResult);
            }

            @Override
            public void onOrderVerifyResult(String paymentResult) {
                unity.add(paymentResult);
            }
        });
        // The Unity form gets two strings, paid then verify; the subscription order is type "2".
        assertTrue(Host.waitFor(() -> unity.size() == 2, 10000));
        result = new JSONObject(unity.get(1));
        assertEquals(PaymentStatusCode.PAYMENT_FAILED + "", result.getString("errorCode"));
        assertEquals("2", PaymentServer.orders.get(result.getString("id")).getString("type"));
    }

    @Test
    public void subscriptionOrdersComeFromTheServerAtTheUrlSetting() throws Exception {
        WELVIMEX.init(host, "app-1", null, "subscriber", false);
        TestShop.Answers paid = new TestShop.Answers();
        api.pay(host, "vip_month", WELVIMEX.ITEM_TYPE_SUBS, 1, "ext-1", paid);
        assertTrue(Host.waitFor(() -> !paid.verified.isEmpty(), 10000));

        List<String> answers = new CopyOnWriteArrayList<>();
        // The server serves nothing at /elsewhere, so the call fails with 404; switching back to
        // /pay lists the unpaid vip_month order paid above.
        FTPHttpAgency.setTmp_httpUrl(base + "/elsewhere");
        api.getSubsOrders(host, subsAnswers(answers));
        assertTrue(Host.waitFor(() -> answers.size() == 1, 10000));
        assertEquals("failed 404", answers.get(0));
        FTPHttpAgency.setTmp_httpUrl(base + "/pay");
        api.getSubsOrders(host, subsAnswers(answers));
        assertTrue(Host.waitFor(() -> answers.size() == 2, 10000));
        JSONObject subscription = new JSONObject(answers.get(1)).getJSONArray("target").getJSONObject(0);
        assertEquals("vip_month", subscription.getString("productId"));
        assertEquals("unpaid", subscription.getString("payStatus"));
    }

    @Test
    public void aRequestWhoseSignedValuesChangedGetsTheErrorCode() throws Exception {
        JSONObject body = new JSONObject().put("app_id", "app-1").put("user_id", "u").put("product_id", "gem_pack")
                .put("type", "1").put("price", 199).put("time", "1").put("ext", "e")
                .put("device", new JSONObject().put("model", "m"));
        // The sign covers the body as it is now; the server still accepts it after ext and device
        // change, but refuses it with BAD_SIGN once price changes.
        String sign = new HeaderSignWay().getSign(body);
        assertEquals("0", post(body, sign).getString("result"));
        body.put("ext", "other").put("device", new JSONObject());
        assertEquals("0", post(body, sign).getString("result"));
        body.put("price", 1);
        assertEquals(PaymentServer.BAD_SIGN, post(body, sign).getString("error_code"));
    }

    @Test
    public void unityDialogSendsTheNumberAndToastShows() throws Exception {
        try (Captured out = new Captured()) {
            // Unity calls from its own game thread.
            onGameThread(() -> Unity2Android.showDialog("Amount", "a number", "WELVIMEX", "OnAmount"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(" 42 ");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets work posted to the UI thread run before the output is checked.
            Host.settle(50);
            assertTrue(out.contains("UnitySendMessage WELVIMEX.OnAmount: 42\n"));
        }
        onGameThread(() -> Unity2Android.showToast("thanks"));
        assertEquals("thanks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anObjectsBoxedIntegerFieldIsInItsJson() throws Exception {
        // The anonymous class holds a boxed Integer field, which must appear in the JSON as 3.
        Object boxed = new Object() {
            Integer quantity = 3;
        };
        assertEquals(3, JSONUtil.object2JSONObject(boxed).getInt("quantity"));
    }

    /** Runs a call on a thread of its own, rethrows what it threw, then runs what it posted to the UI thread. */
    private static void onGameThread(Runnable call) throws Exception {
        // The array carries a throwable out of the thread; join makes it safe to read here.
        Throwable[] thrown = new Throwable[1];
        Thread game = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        game.start();
        game.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        // Runs what the call posted to the UI thread, such as showing the dialog.
        Host.settle(50);
    }

    /**
     * Failures are stored as "failed <code>", so one list records both outcomes in order.
     */
    private static UnityGetSubsOrdersCallback subsAnswers(List<String> answers) {
        return new UnityGetSubsOrdersCallback() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onFailed(String code) {
                answers.add("failed " + code);
            }
        };
    }

    private JSONObject post(JSONObject body, String sign) throws Exception {
        // Posts the raw body to the register endpoint with the given sign header, bypassing the
        // SDK's own signing.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/pay/order/regist").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("sign", sign);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the Scanner return the whole response as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
