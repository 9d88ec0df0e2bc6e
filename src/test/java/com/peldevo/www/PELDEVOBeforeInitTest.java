/*
 * Checks calls a game makes before init. The login event and the purchase check are dropped,
 * device info answers "", and the privacy choice set before init is still false after init. The
 * regist event sent after init reaches the server, while the earlier login never does.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldevo.www.logical.PELDEVOLogical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localserver.AnalyticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls a game makes before init: events are dropped, the privacy choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class PELDEVOBeforeInitTest {

    @Test
    public void callsBeforeInitAreDroppedAndThePrivacyChoiceIsKept() throws Exception {
        Activity activity = PeldevoTests.host();
        PELDEVOLogical sdk = (PELDEVOLogical) PELDEVOLogical.getInstance();
        sdk.logEventLogin("1", "guest", "Ann", 1L, 2L, "t", "u", 1, 2, 3, "");
        List<String> info = new ArrayList<>();
        sdk.getDeviceInfo(info::add);
        // info.get(0) is read straight after the call, so before init the "" answer is delivered
        // synchronously.
        assertEquals("", info.get(0));
        sdk.afValidateAndTrackInAppPurchase("key", "sig", "data", "4.99", "USD", new HashMap<String, String>(), null);
        PELDEVOLogical.setUserIsAgreePrivacyPolicy(activity, false);
        assertFalse(PELDEVOLogical.isAgreePrivacyPolicy(activity));

        PeldevoTests.init();
        sdk.logEventRegist("google", "Ann", "");
        // Waiting for regist shows that sending works after init; only then is the missing login
        // proof that it was dropped, not merely delayed.
        PeldevoTests.post("event", "regist");
        assertTrue(AnalyticsServer.posts("event", "login").isEmpty());
        assertFalse(PELDEVOLogical.isAgreePrivacyPolicy(activity));
    }
}
