/*
 * Runs paid purchases end to end: TestShop's store signs receipts with its key pair and the
 * payment server confirms what was sold. Setup opens the shop, sells with the genuine key, and
 * inits WELVIMEX with the matching public key. The pay helper waits for the verify answer, which
 * comes after the paid one. The tests then turn off the store's confirmation, sign with another
 * key, or use the test miss-order mode, and check the payment answers, the server's order record,
 * the local order store and what reissuePurchase returns.
 */
package com.welvimex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvimex.www.callbacks.ReissueCallback;
import com.welvimex.www.callbacks.ReissueCallbackForUnity;
import com.welvimex.www.db.FTPDBUtil;
import com.welvimex.www.googlepay.PaymentResult;
import com.welvimex.www.googlepay.PaymentStatusCode;
import com.welvimex.www.logical.WELVIMEXLogical;

import example.Host;

import localserver.PaymentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A paid purchase, with the store and the server set to paid by TestShop: receipt check, consume, verify, reissue. */
@RunWith(RobolectricTestRunner.class)
public class WELVIMEXPaidTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Opening the shop first points the payment and log URLs at the local server before init
        // uses them.
        TestShop.open();
        TestShop.sell(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The public key matches TestShop's signing key, so genuine receipts pass the signature
        // check.
        WELVIMEX.init(host, "app-1", TestShop.publicKey(), "user-1", false);
    }

    private TestShop.Answers pay(String productId, String type) throws Exception {
        TestShop.Answers answers = new TestShop.Answers();
        WELVIMEX.getApi().pay(host, productId, type, 600, "ext-1", answers);
        assertTrue(Host.waitFor(() -> !answers.verified.isEmpty(), 10000));
        return answers;
    }

    @Test
    public void aPaidPurchaseIsConsumedAndVerifiedOrRejectedByTheServer() throws Exception {
        TestShop.Answers answers = pay("gem_pack", WELVIMEX.ITEM_TYPE_INAPP);
        // The paid answer and the verify answer are one PaymentResult: the paid one may show either.
        assertEquals(1, answers.paid.size());
        JSONObject verified = answers.verified.get(0);
        assertEquals("0", verified.getString("status"));
        assertEquals(PaymentStatusCode.ORDER_VERIFY_SUCCESS + "", verified.getString("errorCode"));
        // The server keeps orders by the answer's id; its Google order id equals the receipt's
        // orderId, e.g. "GPA.1".
        JSONObject order = PaymentServer.orders.get(verified.getString("id"));
        assertEquals("paid", order.getString("pay_status"));
        assertEquals(verified.getString("orderID"), order.getString("google_order_id"));

        // The server's store now confirms nothing, so the subscription is refused with status 3
        // and NOT_PAID, and no order for user-1 stays stored locally.
        PaymentServer.playStore = (productId, purchaseToken) -> null;
        answers = pay("vip_month", WELVIMEX.ITEM_TYPE_SUBS);
        assertEquals("3", answers.verified.get(0).getString("status"));
        assertEquals(PaymentServer.NOT_PAID, answers.verified.get(0).getString("errorCode"));
        assertTrue(FTPDBUtil.getInstance().selectOrderByUserId("user-1").isEmpty());
    }

    @Test
    public void aForgedReceiptIsNotPaidAndTheServerRejectsItsReissue() throws Exception {
        TestShop.sell(false);
        TestShop.Answers answers = pay("gem_pack", WELVIMEX.ITEM_TYPE_INAPP);
        // A receipt signed with another key fails the signature check with status 2, and the
        // server's order stays unpaid.
        assertEquals("2", answers.paid.get(0).getString("status"));
        assertEquals(PaymentStatusCode.ORDER_VERIFY_SIGNATURE_ERROR + "", answers.paid.get(0).getString("errorCode"));
        assertEquals("unpaid", PaymentServer.orders.get(answers.paid.get(0).getString("id")).getString("pay_status"));

        // The store still holds the purchase: the next init saves it as a missed order, reissue asks the server.
        WELVIMEX.init(host, "app-1", TestShop.publicKey(), "user-1", false);
        List<PaymentResult> reissued = reissue();
        assertEquals(1, reissued.size());
        assertEquals("3", reissued.get(0).status);
        assertEquals(PaymentServer.NOT_PAID, reissued.get(0).errorCode);
    }

    @Test
    public void anOrderWhoseVerifyFailedInTestModeIsVerifiedByReissueInBothForms() throws Exception {
        // Miss-order mode makes the verify step answer status 3 with TEST_MISSORDER, leaving the
        // order for reissue, which verifies it under the same id.
        WELVIMEXLogical.setDebugMissOrder(true);
        TestShop.Answers answers = pay("gem_pack", WELVIMEX.ITEM_TYPE_INAPP);
        assertEquals("3", answers.verified.get(0).getString("status"));
        assertEquals(PaymentStatusCode.TEST_MISSORDER + "", answers.verified.get(0).getString("errorCode"));
        List<PaymentResult> reissued = reissue();
        assertEquals(1, reissued.size());
        assertEquals("0", reissued.get(0).status);
        assertEquals(answers.verified.get(0).getString("id"), reissued.get(0).id);

        // Paid while miss-order mode is still on, so it is left for the Unity form of reissue; the
        // gem_pack order, already reissued, is not in its target list.
        pay("vip_month", WELVIMEX.ITEM_TYPE_SUBS);
        WELVIMEXLogical.setDebugMissOrder(false);
        List<String> unity = new CopyOnWriteArrayList<>();
        WELVIMEX.getApi().reissuePurchase(host, (ReissueCallbackForUnity) unity::add);
        assertTrue(Host.waitFor(() -> !unity.isEmpty(), 10000));
        JSONArray target = new JSONObject(unity.get(0)).getJSONArray("target");
        assertEquals(1, target.length());
        assertEquals("vip_month", target.getJSONObject(0).getString("productID"));
        assertEquals("0", target.getJSONObject(0).getString("status"));
        assertTrue(FTPDBUtil.getInstance().selectOrderByUserId("user-1").isEmpty());
    }

    private List<PaymentResult> reissue() throws Exception {
        List<PaymentResult> results = new CopyOnWriteArrayList<>();
        // The cast picks the ReissueCallback overload, which delivers PaymentResult objects; the
        // copy is returned as a plain list.
        WELVIMEX.getApi().reissuePurchase(host, (ReissueCallback) results::addAll);
        assertTrue(Host.waitFor(() -> !results.isEmpty(), 10000));
        return new ArrayList<>(results);
    }
}
