/*
 * Exercises the house-ad flow as a game uses it. An AdSpace describes a slot, SELVOTRO.getAd
 * returns that slot's ad once the local server has answered, and the ad's display, click, reward
 * and close calls report to the server and to the listener registered in setUp. Every slot gets
 * the same type-4 ad with a store URL, so tests differ only in slot id. The server's counters and
 * request lists are shared across tests, so they are read as before-and-after differences, and
 * callbacks are polled with Host.waitFor.
 */
package com.selvotro.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selvotro.www.http.FTADEventHttpAgency;
import com.selvotro.www.http.FTADHttpAgency;
import com.selvotro.www.listeners.FTAdListener;
import com.selvotro.www.models.Ad;
import com.selvotro.www.models.AdSpace;
import com.selvotro.www.ui.WebViewActivity;
import com.sydatix.www.utils.DisplayUtil;

import example.Host;

import localserver.HouseAdServer;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** SELVOTRO and the Ad, as a game calls them, against the local house-ad server. */
@RunWith(RobolectricTestRunner.class)
public class SELVOTROTest {

    private static final String TURL = "https://play.google.com/store/apps/details?id=com.example.other";

    /**
     * Synchronized because listener callbacks may arrive on other threads while the test polls the
     * list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private Activity host;

    @Before
    public void setUp() throws Exception {
        String base = LocalServer.start();
        // Ad requests and event reports both go to the local server's /ftad path.
        FTADHttpAgency.httpUrl = base + "/ftad";
        FTADEventHttpAgency.httpUrl = base + "/ftad";
        for (String slot : new String[]{"slot-size", "slot-display", "slot-click", "slot-store", "slot-close"}) {
            // The adid "ad-1" comes back as the adid extra on a click, and type "4" matches the
            // type set in slot.
            HouseAdServer.ads.put(slot, new JSONObject().put("type", "4").put("adid", "ad-1").put("title", "Other game").put("turl", TURL));
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SELVOTRO.init(host, "app-1", false);
        SELVOTRO.setAdListener(new FTAdListener() {
            @Override
            public void onAdDisplayed(Ad ad) {
                heard.add("displayed " + ad.getId());
            }

            @Override
            public void onAdClicked(Ad ad) {
                heard.add("clicked " + ad.getId());
            }

            @Override
            public void onAdClosed(Ad ad) {
                heard.add("closed " + ad.getId());
            }

            @Override
            public void onUserEarnedReward(Ad ad) {
                heard.add("reward " + ad.getId());
            }
        });
    }

    @Test
    public void anAdSpaceReportsItsSizeAndOrientationAndItsAdComesFromTheServer() throws Exception {
        int width = DisplayUtil.getScreenRelatedWidthPixels(host);
        // In portrait, orientation is "0", width is the screen-related width and height is
        // width*16/9 truncated; a width of 320 gives 568. setAspectRatio(2f) sets height to
        // width*2 and returns the space.
        AdSpace space = slot("slot-size", host);
        assertEquals("0", space.getOrientation());
        assertEquals(width, space.getW());
        assertEquals((int) (width * 16f / 9), space.getH());
        assertEquals(width * 2, space.setAspectRatio(2f).getH());
        Ad ad = adFor(space);
        assertEquals("slot-size", ad.getId());
        assertEquals("Other game", ad.getTitle());
        // The latest request carries init's app key and the slot as last set, so h is width*2 as
        // text and ort is "0".
        JSONObject asked = HouseAdServer.adRequests.get(HouseAdServer.adRequests.size() - 1);
        assertEquals("app-1", asked.getString("app_key"));
        assertEquals("" + width * 2, asked.getJSONObject("adspace").getString("h"));
        assertEquals("0", asked.getJSONObject("adspace").getString("ort"));

        // In landscape, orientation is "1", height is the full screen-related height, and width is
        // half of it, truncated.
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        AdSpace wide = slot("slot-size", landscape);
        int height = DisplayUtil.getScreenRelatedHeightPixels(landscape);
        assertEquals("1", wide.getOrientation());
        assertEquals(height, wide.getH());
        assertEquals((int) (height / 2f), wide.getW());
        wide.setAspectRatio(16f / 9);
    }

    @Test
    public void onDisplayHitsTheImpressionTrackerOnceAndTellsTheListener() throws Exception {
        Ad ad = adFor(slot("slot-display", host));
        // The impression counter is shared, so only its growth from this value counts.
        int before = HouseAdServer.impressions.get();
        ad.onDisplay();
        assertTrue(Host.waitFor(() -> HouseAdServer.impressions.get() > before && heard.contains("displayed slot-display"), 10000));
        // Waiting a little longer before the exact check catches a second hit arriving after the
        // first.
        Host.settle(300);
        assertEquals(before + 1, HouseAdServer.impressions.get());
        // onDisplay also loads the ad's turl into WebViewActivity's static web view.
        assertEquals(TURL, shadowOf(WebViewActivity.mWebView).getLastLoadedUrl());
    }

    @Test
    public void theDisplayedAdsPageKeepsItsRedirectsInItsWebView() throws Exception {
        Ad ad = adFor(slot("slot-display", host));
        ad.onDisplay();
        assertTrue(Host.waitFor(() -> heard.contains("displayed slot-display"), 10000));
        // Having a WebViewClient set is what keeps followed redirects loading inside the web view
        // rather than in another app.
        assertNotNull(WebViewActivity.mWebView.getWebViewClient());
    }

    @Test
    public void onClickWithNoStoreAppOpensTheLandingPageAndSendsJumpOne() throws Exception {
        // No activity resolves the store intent here, so onClick falls back to the landing page.
        Ad ad = adFor(slot("slot-click", host));
        int before = HouseAdServer.clicks.get();
        ad.onClick();
        // The started intent carries url, posId (the slot id), bid from the ad, and adid from the
        // server.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TURL, intent.getStringExtra("url"));
        assertEquals("slot-click", intent.getStringExtra("posId"));
        assertEquals(ad.getBid(), intent.getStringExtra("bid"));
        assertEquals("ad-1", intent.getStringExtra("adid"));
        // Starting the activity from that intent loads url into the static web view.
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertEquals(TURL, shadowOf(WebViewActivity.mWebView).getLastLoadedUrl());
        assertEquals("1", jumpOf(ad).getString("jump"));
        assertTrue(Host.waitFor(() -> HouseAdServer.clicks.get() > before && heard.contains("clicked slot-click"), 10000));
    }

    @Test
    public void onClickWithTheStoreAppOpensTheStoreAndSendsJumpZero() throws Exception {
        Ad ad = adFor(slot("slot-store", host));
        // A resolver for this exact intent (market URI, store package, BROWSABLE) is what sends
        // onClick down the store path.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.other"));
        store.setPackage("com.android.vending");
        store.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(store, info);
        ad.onClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getPackage());
        assertEquals("market://details?id=com.example.other", opened.getDataString());
        assertEquals("0", jumpOf(ad).getString("jump"));
    }

    @Test
    public void rewardAndCloseTellTheListenerAndTheClosedAdIsForgotten() throws Exception {
        AdSpace space = slot("slot-close", host);
        Ad ad = adFor(space);
        // Reward then close must reach the listener in that order, with no display or click
        // between them.
        ad.onUserEarnedReward(host);
        ad.onClosed();
        assertTrue(Host.waitFor(() -> heard.contains("closed slot-close"), 10000));
        assertEquals("[reward slot-close, closed slot-close]", heard.toString());
        int asked = HouseAdServer.adRequests.size();
        // The closed ad is forgotten, so getAd returns null, and a new request to the server
        // follows.
        assertNull(SELVOTRO.getAd(space));
        assertTrue(Host.waitFor(() -> HouseAdServer.adRequests.size() > asked, 10000));
    }

    private static AdSpace slot(String id, Activity activity) {
        AdSpace space = new AdSpace(activity);
        space.setId(id);
        space.setType("4");
        return space;
    }

    /** The slot's ad, once the server has answered. */
    private static Ad adFor(AdSpace space) throws Exception {
        // The one-slot array lets the lambda keep the ad; getAd is asked again on each poll until
        // it is non-null, for up to 10 seconds.
        Ad[] ad = new Ad[1];
        assertTrue(Host.waitFor(() -> (ad[0] = SELVOTRO.getAd(space)) != null, 10000));
        return ad[0];
    }

    /** The jump event the server got for the ad. */
    private static JSONObject jumpOf(Ad ad) throws Exception {
        JSONObject[] jump = new JSONObject[1];
        assertTrue(Host.waitFor(() -> {
            // The list's lock is held while iterating because the server may add to it meanwhile.
            synchronized (HouseAdServer.jumps) {
                for (JSONObject j : HouseAdServer.jumps) {
                    // A jump is matched by both bid and slot id, because every slot shares the
                    // same adid.
                    if (ad.getBid().equals(j.optString("bid")) && ad.getId().equals(j.optString("posId"))) {
                        jump[0] = j;
                        return true;
                    }
                }
            }
            return false;
        }, 10000));
        return jump[0];
    }
}
