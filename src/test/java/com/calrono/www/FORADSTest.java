/*
 * Drives FORADS as a game does: loading, displaying, rewarding, buttons, banners, pooled
 * positions, eCPM, destroy and re-init, and the test screen. Answers from the ad callbacks are
 * collected by Answers, and the config requests are recorded by the local AdServer. setUp
 * registers every position before any test runs. Init happens only when ApplicationContext.isInit
 * is false, so one init serves many tests until a test destroys it. Each test uses its own
 * position ids, because Answers matches by position and the pooled state outlives a test.
 */
package com.calrono.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrono.www.ads.forAds.AdSpace;
import com.calrono.www.ads.forAds.ForAd;
import com.calrono.www.ads.forAds.ForAdPool;
import com.calrono.www.context.ApplicationContext;
import com.calrono.www.http.ForEventHttpAgency;
import com.calrono.www.http.ForHttpAgency;
import com.calrono.www.platforms.Platform;
import com.calrono.www.testmodule.androidx.ActivityTest;
import com.google.gson.Gson;

import example.Host;

import localserver.AdServer;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads, displays and banners through FORADS, as a game calls it, against the local ad server.
 * Each test has positions of its own, and its own Unity placements.
 */
@RunWith(RobolectricTestRunner.class)
public class FORADSTest {

    private final Answers answers = new Answers();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        String base = LocalServer.start();
        // The config and event agencies share the local server's base, so configAsked can see
        // every request.
        ForHttpAgency.httpUrl = base + "/forads";
        ForEventHttpAgency.httpUrl = base + "/forads";
        AdServer.unityGameId = "game-1";
        // A one-second refresh lets the banner test trigger a reload by idling the main looper for
        // one second.
        AdServer.bannerRefreshSecond = "1";
        // The arguments are position id, ad type (4 rewarded, 2 button, 3 banner), request type,
        // Unity placement id, and the eCPM that fetchAdEcpm answers.
        AdServer.setPosition("rv-load", "4", "1", "rvLoad", "1");
        AdServer.setPosition("rv-after", "4", "2", "rvAfter", "1");
        AdServer.setPosition("rv-show", "4", "1", "rvShow", "1");
        AdServer.setPosition("rv-plain", "4", null, "rvPlain", "1");
        AdServer.setPosition("rv-pooled", "4", "1", "rvPooled", "1");
        AdServer.setPosition("rv-ecpm", "4", "1", "rvEcpm", "7.25");
        AdServer.setPosition("rv-test", "4", "1", "rvTest", "1");
        AdServer.setPosition("rv-again", "4", "1", "rvAgain", "1");
        AdServer.setPosition("bt1", "2", "1", "button1", "1");
        AdServer.setPosition("bn1", "3", "1", "banner1", "1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // isInit is static and stays true across tests in the same run. A test that calls destroy
        // leaves it false, and the next setUp then inits again.
        if (!ApplicationContext.isInit) {
            FORADS.init(host);
            // Loads wait until Platform.initLatch reaches zero, so no test starts before the
            // platforms are ready.
            assertTrue(Host.waitFor(() -> Platform.initLatch.getCount() == 0, 10000));
        }
    }

    @Test
    public void loadAdFetchesTheConfigAndLoadsTheUnityPlacement() throws Exception {
        assertFalse(FORADS.isLoaded("rv-load"));
        FORADS.loadAd("rv-load", answers);
        JSONObject loaded = new JSONObject(answers.next("loaded", "rv-load"));
        assertEquals("rvLoad", loaded.getString("platformId"));
        assertEquals("UnityAds", loaded.getString("platformDesc"));
        assertTrue(FORADS.isLoaded("rv-load"));
        // The server must have received a config request whose ids field is exactly the array
        // holding this one id.
        assertTrue(configAsked("[\"rv-load\"]") != null);
    }

    @Test
    public void anUnknownIdFailsToLoadAndThePositionsAfterItLoad() throws Exception {
        FORADS.loadAd(new String[]{"nope", "rv-after"}, answers);
        // The unknown id fails with the invalid-placement code, and the next id in the same array
        // still loads.
        assertTrue(answers.next("failedToLoad", "nope").endsWith(" " + ForError.INVALID_PLEAMENTID.getCode()));
        answers.next("loaded", "rv-after");
    }

    @Test
    public void displayAdRewardsAndClosesThenTheClosedPositionLoadsAgain() throws Exception {
        FORADS.loadAd("rv-show", answers);
        answers.next("loaded", "rv-show");
        FORADS.displayAd("rv-show", answers, host);
        answers.next("displayed", "rv-show");
        String reward = answers.next("reward", "rv-show");
        // The reward line ends with the reward item's JSON. Starting from the last " {" skips the
        // ad JSON that comes before it.
        JSONObject item = new JSONObject(reward.substring(reward.lastIndexOf(" {") + 1));
        assertEquals("rv-show", item.getString("forPosId"));
        assertEquals("rvShow", item.getString("platformPosId"));
        assertEquals("UNITY", item.getString("platform"));
        answers.next("closed", "rv-show");
        // By the close callback the position is no longer displaying; the next answer shows it
        // reloading by itself.
        assertFalse(FORADS.isDisplaying("rv-show"));
        answers.next("loaded", "rv-show");
        List<String> order = new ArrayList<>();
        for (String line : answers.lines()) {
            order.add(line.substring(0, line.indexOf(' ')));
        }
        // The first word of every line received, in order, proves that nothing else was answered
        // in between.
        assertEquals("[loaded, displayed, reward, closed, loaded]", order.toString());
    }

    @Test
    public void aButtonPositionFailsToLoadWithoutItsAdapterAndItsDisplayFailsWithNoAdValid() throws Exception {
        FORADS.setForAdListener(answers);
        FORADS.loadButtonAd("bt1");
        String failed = answers.next("failedToLoad", "bt1");
        // No button adapter is present in this setup, so every platform fails. The text before the
        // last space is the position's own JSON.
        assertTrue(failed.endsWith(" " + ForError.ALL_PLATFORM_AD_FAIL_ERROR.getCode()));
        JSONObject button = new JSONObject(failed.substring(0, failed.lastIndexOf(' ')));
        assertEquals("2", button.getString("adType"));
        assertEquals("button1", button.getString("platformId"));
        FORADS.displayAd("bt1", answers, host);
        // A display after a failed load answers NO_AD_VALID instead of showing anything.
        assertTrue(answers.next("failedToDisplay", "bt1").endsWith(" " + ForError.NO_AD_VALID.getCode()));
    }

    @Test
    public void aBannerShowsRefreshesAndHidesAndAnswersItsHeight() throws Exception {
        FORADS.setForAdListener(answers);
        FORADS.loadBanner("bn1", "TOP", "BANNER_90");
        // The banner's first load answers failedToLoad, yet the next line expects the position to
        // count as loaded.
        answers.next("failedToLoad", "bn1");
        assertTrue(FORADS.isLoaded("bn1"));
        FORADS.displayBanner("bn1", "TOP", host);
        assertTrue(FORADS.isDisplaying("bn1"));
        // Idling one second runs the one-second refresh, which answers another failedToLoad.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answers.next("failedToLoad", "bn1");
        FORADS.hideBanner("bn1");
        assertFalse(FORADS.isDisplaying("bn1"));
        int[] height = new int[1];
        FORADS.getBannerHeight(host, "bn1", h -> height[0] = h);
        // BANNER_90 is 90 dp converted to pixels with rounding. At density 1.5 that is (int)(135 +
        // 0.5) = 135. The callback must have run before getBannerHeight returns, since height is
        // read right after.
        assertEquals((int) (90 * host.getResources().getDisplayMetrics().density + 0.5f), height[0]);
    }

    @Test
    public void aBannerShownBeforeItsFirstLoadTaskIsOnScreen() throws Exception {
        // Pooled from its config answer, before its load thread has built the load task.
        AdSpace banner = new Gson().fromJson("{\"id\":\"bn-early\",\"ad_type\":\"3\",\"platforms\":[{\"pos_id\":\"bnEarly\",\"platform\":\"UNITY\"}]}", AdSpace.class);
        // Putting the position straight into the pool reproduces a config answer that arrives
        // before any load task exists.
        ForAdPool.getInstance().getAdSpacePool().put("bn-early", banner);
        FORADS.displayBanner("bn-early", "TOP", host);
        assertTrue(FORADS.isDisplaying("bn-early"));
    }

    @Test
    public void aPositionEqualsOnlyAPositionOfTheSameIdAndType() {
        AdSpace position = new AdSpace();
        position.setId("eq");
        position.setAd_type("4");
        ForAd same = new ForAd();
        same.setId("eq");
        same.setAd_type("4");
        // Equality looks only at id and ad type, so an AdSpace equals a ForAd that has the same
        // two values.
        assertTrue(position.equals(same));
        assertFalse(position.equals(null));
        assertFalse(position.equals("eq4"));
    }

    @Test
    public void aPositionWithoutRequestTypeLoads() throws Exception {
        FORADS.loadAd("rv-plain", answers);
        answers.next("loaded", "rv-plain");
    }

    @Test
    public void aConfigAnswerForAPooledPositionLoadsThePooledPosition() throws Exception {
        FORADS.loadAd("rv-pooled", answers);
        answers.next("loaded", "rv-pooled");
        AdSpace answered = new AdSpace();
        answered.setId("rv-pooled");
        // The new answer for an id already pooled triggers another load, but it is the pooled
        // position that loads: the answered object's state stays null.
        ForAdPool.getInstance().updata(new ArrayList<>(Collections.singletonList(answered)), 2001);
        answers.next("loaded", "rv-pooled");
        assertNull(answered.getAdState());
    }

    @Test
    public void ecpmUserTagsAndDestroy() throws Exception {
        FORADS.setUserTags(new String[]{"vip", "payer"});
        FORADS.loadAd("rv-ecpm", answers);
        answers.next("loaded", "rv-ecpm");
        // The user tags set earlier travel in the config request as the user_tags array, keeping
        // their order.
        assertEquals("[\"vip\",\"payer\"]", configAsked("[\"rv-ecpm\"]").getJSONArray("user_tags").toString());
        assertEquals("7.25", FORADS.fetchAdEcpm("rv-ecpm"));
        assertFalse(FORADS.isDisplaying("rv-ecpm"));
        FORADS.destroy();
        assertFalse(ApplicationContext.isInit);
        // destroy clears both the init flag and the loaded state. The next setUp therefore runs
        // init again.
        assertFalse(FORADS.isLoaded("rv-ecpm"));
    }

    @Test
    public void aDisplayAfterDestroyAndInitRewardsOnce() throws Exception {
        FORADS.loadAd("rv-again", answers);
        answers.next("loaded", "rv-again");
        FORADS.displayAd("rv-again", answers, host);
        answers.next("closed", "rv-again");
        answers.next("loaded", "rv-again");
        FORADS.destroy();
        FORADS.init(host);
        assertTrue(Host.waitFor(() -> Platform.initLatch.getCount() == 0, 10000));
        Answers again = new Answers();
        FORADS.loadAd("rv-again", again);
        again.next("loaded", "rv-again");
        FORADS.displayAd("rv-again", again, host);
        again.next("closed", "rv-again");
        // After destroy and a new init, a display through a new listener gives exactly one reward
        // line.
        assertEquals(1, again.lines().stream().filter(line -> line.startsWith("reward ")).count());
    }

    @Test
    public void displayTestViewOpensTheTestScreenWithEachPositionsLoadAndShow() throws Exception {
        FORADS.loadAd("rv-test", answers);
        answers.next("loaded", "rv-test");
        FORADS.displayTestView(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityTest.class.getName(), intent.getComponent().getClassName());
        ActivityTest screen = Robolectric.buildActivity(ActivityTest.class, intent).setup().get();
        // The test screen's layout is walked here: the content root's first child, then its first
        // child, holds one text row per position followed by a group of buttons.
        ViewGroup positions = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        positions = (ViewGroup) positions.getChildAt(0);
        for (int i = 0; i < positions.getChildCount(); i++) {
            if (positions.getChildAt(i) instanceof TextView && ((TextView) positions.getChildAt(i)).getText().toString().startsWith("rv-test ")) {
                assertTrue(((TextView) positions.getChildAt(i)).getText().toString().contains("state=LOADED"));
                ((ViewGroup) positions.getChildAt(i + 1)).getChildAt(1).performClick();
                answers.next("displayed", "rv-test");
                return;
            }
        }
        throw new AssertionError("rv-test is not listed");
    }

    /** The body of the config request for these ids, or null. */
    private static JSONObject configAsked(String ids) throws Exception {
        // The server adds requests from its own thread, so the list is read under its lock.
        synchronized (AdServer.configRequests) {
            for (JSONObject request : AdServer.configRequests) {
                // ids is compared as the array text, for example ["rv-load"] with its quotes.
                if (ids.equals(request.getString("ids"))) {
                    return request;
                }
            }
        }
        return null;
    }
}
