/*
 * Drives the SDK's AppsFlyer path. Conversion data placed in AppsFlyerLib becomes an attribution
 * callback and an "attribute" post; purchases are logged or dropped by their flags and by media
 * source; custom events and receipt validation reach the library. Init runs only while isInit is
 * false, so the dev key, conversion data and listener set in start take effect once per JVM, and
 * later tests reuse the static attributions list. The library's calls are checked as text gathered
 * by Captured.
 */
package com.peldevo.www.thirdevent.appflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.peldevo.www.PELDEVO;
import com.peldevo.www.PeldevoTests;
import com.peldevo.www.api.AFPurchaseValidatorListener;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.config.AdEventConfig;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.logical.PELDEVOLogical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Captured;

/** Events to AppsFlyer and its attribution, with ad_event.json's AppsFlyer dev key given by the host. */
@RunWith(RobolectricTestRunner.class)
public class AppflyerManagerTest {

    /**
     * Static so it outlives the test instance that registered the listener, since later tests skip
     * init. Synchronized because the callback may arrive on another thread while start polls it.
     */
    private static final List<String> attributions = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    /**
     * The cast reaches logEventPurchase, afSendEvent and the other calls used below.
     */
    private final PELDEVOLogical sdk = (PELDEVOLogical) PELDEVOLogical.getInstance();

    @Before
    public void start() throws Exception {
        activity = PeldevoTests.host();
        if (!PELDEVOLogical.isInit) {
            AdEventConfigManager.getInstance().init(activity.getApplication());
            // Set before init so that init sees a dev key in the AppsFlyer config.
            AdEventConfigManager.getInstance().getAppsflyer().setAfDevkey("test-dev-key");
            Map<String, Object> conversion = new HashMap<>();
            conversion.put("af_status", "Non-organic");
            conversion.put("media_source", "partner_int");
            conversion.put("campaign", "spring");
            // Each of these three values is read back below: media_source in the callback,
            // campaign in the post, af_status from getAttributionData.
            AppsFlyerLib.conversionData = conversion;
            sdk.setOnAttributeListener(new FTAttributionListener() {
                @Override
                public void onAppOpenAttribution(String channel, String json) {
                }

                @Override
                public void onAttributionChanged(String channel, String json) {
                    attributions.add(channel + " " + json);
                }
            });
            PELDEVO.init(activity, "test-app", "test-cp", "test-channel", false);
        }
        // Uses the activity the SDK holds, because on later tests init did not run with this
        // test's host.
        activity = PELDEVOLogical.mActivity;
        PeldevoTests.await(() -> !attributions.isEmpty());
    }

    @Test
    public void conversionDataBecomesThePlayersAttribution() throws Exception {
        // The listener joins channel and JSON with a space, so the "appsflyer " prefix is the
        // channel and the rest is the JSON.
        assertTrue(attributions.get(0), attributions.get(0).startsWith("appsflyer "));
        JSONObject changed = new JSONObject(attributions.get(0).substring("appsflyer ".length()));
        assertEquals("partner_int", changed.getJSONObject("attribution").getString("media_source"));
        JSONObject posted = PeldevoTests.post("event", "attribute").getJSONObject("params");
        assertEquals("appsflyer", posted.getString("channel"));
        assertEquals("spring", posted.getJSONObject("attribution").getString("campaign"));
        assertEquals("Non-organic", new JSONObject(sdk.getAttributionData(activity, "appsflyer")).getString("af_status"));
    }

    @Test
    public void purchasesReachAppsFlyerUnlessTrialTestScalpOrFromAnotherSource() {
        AdEventConfig.AppsflyerBean config = AdEventConfigManager.getInstance().getAppsflyer();
        try (Captured out = new Captured()) {
            sdk.logEventPurchase("google", "gem_1", "Gems", 499, 499, "USD", false, false, false, "{\"k\":\"v\"}");
            assertTrue(out.text(), out.contains("logEvent af_purchase"));
            assertTrue(out.text(), out.contains("af_revenue=4.99"));
            assertTrue(out.text(), out.contains("af_content_id=gem_1"));
            assertTrue(out.text(), out.contains("customs={k=v, channel=google}") || out.contains("customs={channel=google, k=v}"));
        }
        // Each row sets exactly one of the three flags, and any single one of them keeps
        // af_purchase from being logged.
        for (boolean[] flags : new boolean[][]{{true, false, false}, {false, true, false}, {false, false, true}}) {
            try (Captured out = new Captured()) {
                sdk.logEventPurchase("google", "gem_1", "Gems", 499, 499, "USD", flags[0], flags[1], flags[2], "");
                assertFalse(out.contains("af_purchase"));
            }
        }
        // With the check on, a purchase goes through only if the attributed media source
        // "partner_int" is listed. Listing it as "PARTNER_INT" still passes, so the comparison
        // ignores case.
        config.setCheckMediaSources(true);
        config.setPurchaseMediaSource(new ArrayList<>(Arrays.asList("other_int", "PARTNER_INT")));
        try (Captured out = new Captured()) {
            sdk.logEventPurchase("google", "gem_2", "Gems", 199, 199, "USD", false, false, false, "");
            assertTrue(out.contains("af_content_id=gem_2"));
        }
        // With only other_int listed, the gem_3 purchase is dropped.
        config.setPurchaseMediaSource(new ArrayList<>(Collections.singletonList("other_int")));
        try (Captured out = new Captured()) {
            sdk.logEventPurchase("google", "gem_3", "Gems", 199, 199, "USD", false, false, false, "");
            assertFalse(out.contains("af_purchase"));
        }
        // Turned back off because the config object is shared by every later test in this JVM.
        config.setCheckMediaSources(false);
    }

    @Test
    public void customEventsAndTheValidatorsAnswer() {
        try (Captured out = new Captured()) {
            // The static overload takes a map and the instance one takes a JSON string; both are
            // logged as the event name followed by its map.
            PELDEVOLogical.afSendEvent("level_up", new HashMap<>(Collections.singletonMap("level", "5")));
            sdk.afSendEvent("tutorial_done", "{\"step\":\"3\"}");
            assertTrue(out.text(), out.contains("logEvent level_up {level=5}"));
            assertTrue(out.text(), out.contains("logEvent tutorial_done {step=3}"));
        }
        List<String> answers = new ArrayList<>();
        sdk.afValidateAndTrackInAppPurchase("public-key", "signature", "{\"orderId\":\"o-1\"}", "4.99", "USD", "{\"k\":\"v\"}",
                new AFPurchaseValidatorListener() {
                    @Override
                    public void onValidateInApp() {
                        answers.add("validated");
                    }

                    @Override
                    public void onValidateInAppFailure(String error) {
                        answers.add("failed: " + error);
                    }
                });
        // A single answer right after the call shows the listener was called before
        // afValidateAndTrackInAppPurchase returned, and through its failure method.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("failed: purchase not validated"));
    }
}
