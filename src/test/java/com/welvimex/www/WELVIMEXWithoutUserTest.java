/*
 * Checks, under Robolectric, the SDK set up with only a host activity and no user id: a payment
 * for gem_pack must get a verify answer with status 3, and a later reissuePurchase must then
 * return a result whose first status is 0.
 */
package com.welvimex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvimex.www.callbacks.ReissueCallback;
import com.welvimex.www.googlepay.PaymentResult;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.models.FTPConfig;

import example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The one-argument init: no user id is given, and reissue still finds the orders stored under none. */
@RunWith(RobolectricTestRunner.class)
public class WELVIMEXWithoutUserTest {

    @Test
    public void reissueFindsTheOrdersOfAnInitWithoutUser() throws Exception {
        TestShop.open();
        TestShop.sell(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is null, so the config carries no user id, and the assertion after
        // init expects WELVIMEXLogical.USER_ID to stay null.
        FTPConfig.getInstance(host).init("app-1", null, TestShop.publicKey(), false);
        WELVIMEX.init(host);
        assertTrue(WELVIMEXLogical.isInit);
        assertNull(WELVIMEXLogical.USER_ID);

        WELVIMEXLogical.setDebugMissOrder(true);
        TestShop.Answers answers = new TestShop.Answers();
        WELVIMEX.getApi().pay(host, "gem_pack", WELVIMEX.ITEM_TYPE_INAPP, 600, "ext-1", answers);
        // pay answers asynchronously, so the test polls until the callback has recorded a verified
        // result before it reads the first one.
        assertTrue(Host.waitFor(() -> !answers.verified.isEmpty(), 10000));
        assertEquals("3", answers.verified.get(0).getString("status"));

        List<PaymentResult> reissued = new CopyOnWriteArrayList<>();
        // The cast selects ReissueCallback for the method reference, so each list the callback
        // delivers is appended to reissued.
        WELVIMEX.getApi().reissuePurchase(host, (ReissueCallback) reissued::addAll);
        assertTrue(Host.waitFor(() -> !reissued.isEmpty(), 10000));
        assertEquals("0", reissued.get(0).status);
    }
}
