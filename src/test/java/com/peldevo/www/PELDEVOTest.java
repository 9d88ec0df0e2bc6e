/*
 * Checks the analytics core through its public calls against the local analytics server. init
 * starts the SDK only when PELDEVOLogical.isInit is false, then clears the server's posts, so each
 * test sees only its own events. A second init with another app is ignored. Every event type
 * arrives with its params and device block, and privacy, attribution, device info and the HTTP
 * callback behave as a game expects.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldevo.www.logical.PELDEVOLogical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The analytics core's jobs as a game calls them (init in its four-value form), against the local analytics server. */
@RunWith(RobolectricTestRunner.class)
public class PELDEVOTest {

    private static Activity init() throws Exception {
        Activity activity = PeldevoTests.host();
        // isInit is static, so only the first test in the run actually inits; the others reuse
        // that SDK.
        if (!PELDEVOLogical.isInit) {
            PELDEVO.init(activity, "test-app", "test-channel", "test-cp");
            // the SDK reports the new user itself at the first start (useSdkNewUser)
            assertEquals("test-app", PeldevoTests.post("event", "newuser").getString("appid"));
        }
        // Clearing here drops the new-user post and anything from earlier tests, so
        // PeldevoTests.post finds this test's events first.
        AnalyticsServer.posts.clear();
        // The activity from the first init is returned, not the host just built, since a later
        // init does not replace it.
        return PELDEVOLogical.mActivity;
    }

    private static PELDEVOLogical sdk() {
        return (PELDEVOLogical) PELDEVOLogical.getInstance();
    }

    @Test
    public void initStartsTheSdkOnceAndItsApiReachesIt() throws Exception {
        Activity first = init();
        // A second init with a different app id and activity changes nothing: the SDK stays on the
        // first activity.
        PELDEVO.init(Robolectric.buildActivity(Activity.class).setup().get(), "other-app", "c", "p", true);
        assertTrue(PELDEVOLogical.isInit);
        assertEquals(first, PELDEVOLogical.mActivity);

        Map<String, String> custom = new HashMap<>();
        custom.put("k", "v");
        PELDEVO.getApi().logCustomEvent("share", "e-1", custom);
        // Custom params arrive nested under params.customparams, next to the event name and id.
        JSONObject params = PeldevoTests.post("event", "custom").getJSONObject("params");
        assertEquals("share", params.getString("eventName"));
        assertEquals("e-1", params.getString("eventId"));
        assertEquals("v", params.getJSONObject("customparams").getString("k"));
    }

    @Test
    public void eachEventReachesTheServerWithItsFields() throws Exception {
        init();
        PELDEVOLogical sdk = sdk();
        String custom = "{\"from\":\"test\"}";
        sdk.logEventLogin("1", "guest", "Ann", 100L, 200L, "t9", "u3", 10, 20, 30, custom);
        PELDEVO.getApi().logEventRegist("google", "Ann", Collections.singletonMap("from", "test"));
        sdk.logEventPurchase("google", "gem_1", "Gems", 499, 499, "USD", false, false, false, custom);
        sdk.logEventCompletedTutorial("1", "done", "google", "L1", "u3", "b", 2, "ads", custom);
        sdk.logCustomEvent("share", "e-2", custom);
        sdk.setTags("whale", "eu");
        sdk.trackAd("show", "reward", "shop", "ad-1", "unity", "p1", "L2", "u3", "t9", 1, 2, 3, custom);
        sdk.trackEventLoading(true, custom);
        sdk.trackLevel("end", "L2", "u3", "act", 4, "main", "win", "map", "b", "1", "t9", 1, 2, 3, custom);
        sdk.trackProduct("get", "gem", "p-1", "Gem", 5, 15, "shop", "L2", "u3", "uq", "buy", "b", "t9", "1", custom);
        sdk.sendNewUserEvent(custom);
        sdk.trackccpa(true, custom);
        sdk.sendAttributeData("agent", new JSONObject().put("media_source", "partner"));

        // Each row holds the event action, a params key and the value it must carry, for example
        // purchase's usdPrice "499". Every post must also have a device block with brand.
        String[][] expected = {
                {"login", "loginChannel", "guest"}, {"regist", "name", "Ann"}, {"purchase", "usdPrice", "499"},
                {"tutorial", "levelid", "L1"}, {"custom", "eventId", "e-2"}, {"tags", "tags", "[\"whale\",\"eu\"]"},
                {"ad", "adplatform", "unity"}, {"loading", "isSuccess", "true"}, {"level", "result", "win"},
                {"product", "propnewnum", "15"}, {"ccpa", "isagree", "true"}, {"attribute", "channel", "agent"}};
        for (String[] e : expected) {
            JSONObject post = PeldevoTests.post("event", e[0]);
            assertEquals(e[0], e[2], post.getJSONObject("params").getString(e[1]));
            assertTrue(e[0], post.getJSONObject("device").has("brand"));
            // tags and attribute carry no custom params, so only the other events are checked for
            // from=test.
            if (!e[0].equals("tags") && !e[0].equals("attribute")) {
                assertEquals(e[0], "test", post.getJSONObject("params").getJSONObject("customparams").getString("from"));
            }
        }
        // the game's own new-user event is refused while useSdkNewUser is on
        assertTrue(AnalyticsServer.posts("event", "newuser").isEmpty());
    }

    @Test
    public void privacyAttributionDeviceInfoAndTheHttpCallback() throws Exception {
        Activity activity = init();
        PELDEVOLogical sdk = sdk();
        // After init the privacy choice reads as agreed, until a game sets it to false.
        assertTrue(PELDEVOLogical.isAgreePrivacyPolicy(activity));
        PELDEVOLogical.setUserIsAgreePrivacyPolicy(activity, false);
        assertFalse(PELDEVOLogical.isAgreePrivacyPolicy(activity));
        // appsflyer attribution is null here, since nothing has supplied attribution data in this
        // setup.
        assertNull(sdk.getAttributionData(activity, "appsflyer"));

        PELDEVOLogical.setUnitySDKVer("2.1");
        PELDEVOLogical.setUnityVer("2021.3");
        List<String> info = Collections.synchronizedList(new ArrayList<String>());
        // After init device info arrives asynchronously, unlike before init, so the test polls
        // until the list fills.
        sdk.getDeviceInfo(info::add);
        PeldevoTests.await(() -> !info.isEmpty());
        JSONObject device = new JSONObject(info.get(0));
        // The Unity versions set above appear in device info and, further down, in the device
        // block of a later event post.
        assertEquals("2.1", device.getString("unitySdkVer"));
        assertEquals("2021.3", device.getString("unityVer"));
        assertFalse(device.getString("gaid").isEmpty());

        List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        // The callback receives the HTTP status and the response body. A 200 whose body starts
        // with {"status":true means the local server accepted the loading event.
        sdk.setHttpCallback((code, request, response, ext) -> answers.add(code + " " + response.getBody()));
        sdk.trackEventLoading(false, "");
        PeldevoTests.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("200 {\"status\":true"));
        assertEquals("2.1", PeldevoTests.post("event", "loading").getJSONObject("device").getString("unitySdkVer"));
    }
}
