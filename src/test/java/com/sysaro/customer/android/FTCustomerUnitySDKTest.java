/*
 * Drives the customer SDK the way Unity does. Each test calls openWebView, builds the started
 * FTCustomerWebView activity from the captured intent with Robolectric, and then checks one area:
 * the loaded URL against the local server, the JavaScript bridge, the back key, the offline panel,
 * the file chooser, or polling. setUp starts the server, points the LOCAL environment at it, and
 * gives server and SDK the same game id and secret, so signed requests pass. Messages to Unity are
 * read from captured output, and static values a test changes are put back in finally.
 */
package com.sysaro.customer.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysaro.customer.android.activity.FTCustomerWebView;
import com.sysaro.customer.android.config.FTCustomerConfig;
import com.sysaro.customer.android.unity.FTCustomerUnitySDK;
import com.sysaro.customer.android.utils.FTLog;

import localserver.CustomerServer;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Captured;

/** The customer jobs through FTCustomerUnitySDK, as Unity calls it, with the local server's customer part. */
@RunWith(RobolectricTestRunner.class)
public class FTCustomerUnitySDKTest {

    /**
     * This singleton is shared by every test in the JVM, so setUp calls init and every setter
     * again rather than relying on what an earlier test left.
     */
    private final FTCustomerUnitySDK sdk = FTCustomerUnitySDK.getInstance();
    private String base;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        base = LocalServer.start();
        CustomerStartTest.pointAtLocalServer(base);
        CustomerServer.gameId = "g1";
        CustomerServer.appSecret = "s1";
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(host, false);
        // "0" selects the LOCAL environment, whose URLs pointAtLocalServer has just set.
        sdk.setAPIEnvironment("0");
        sdk.setTestGameID("g1");
        sdk.setTestAppID("a1");
        sdk.setTestAppSecret("s1");
    }

    @Test
    public void openWebViewLoadsTheSignedPageWhoseBridgeGivesThePlayer() throws Exception {
        try (Captured out = new Captured()) {
            FTCustomerWebView page = open("p2", "{\"level\":3}");
            assertTrue(out.contains("FTCustomerManager.OnWebViewBeforeOpen: {}"));
            WebView web = page.findViewById(R.id.wv_customer);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith(base + "/customer/?playerId=p2&timestamp="));
            // The server answers 200 only when the signature matches the query, so swapping the
            // player id without re-signing gives 403.
            assertEquals(200, status(url));
            assertEquals(403, status(url.replace("playerId=p2", "playerId=p3")));

            // The bridge returns a JSON string built from openWebView's arguments and the test
            // overrides; player_info is parsed as an object, so level comes back as the number 3.
            JSONObject info = new JSONObject((String) call(web, "getPlayerInfo"));
            assertEquals("p2", info.getString("player_id"));
            assertEquals("Ann", info.getString("player_name"));
            assertEquals("en", info.getString("lng"));
            assertEquals("g1", info.getString("game_id"));
            assertEquals("a1", info.getString("app_id"));
            // sdk_token carries the app secret given to setTestAppSecret.
            assertEquals("s1", info.getString("sdk_token"));
            assertEquals(3, info.getJSONObject("player_info").getInt("level"));
        }
    }

    @Test
    public void thePageIsSignedWithTheSaltTheGameGives() throws Exception {
        // Server and client must sign with the same salt. Both values are static, so finally
        // restores the salt the other tests sign with.
        CustomerServer.signSalt = "game-salt";
        FTCustomerConfig.SIGN_SALT = "game-salt";
        try {
            String url = shadowOf((WebView) open("p13", "{}").findViewById(R.id.wv_customer)).getLastLoadedUrl();
            assertEquals(200, status(url));
        } finally {
            CustomerServer.signSalt = "YOUR_SIGN_SALT";
            FTCustomerConfig.SIGN_SALT = "YOUR_SIGN_SALT";
        }
    }

    @Test
    public void theBridgeGivesThePlayerOnlyToItsOwnPageAndWithoutPlayerInfoToo() throws Exception {
        WebView web = open("p4", null).findViewById(R.id.wv_customer);
        JSONObject info = new JSONObject((String) call(web, "getPlayerInfo"));
        assertEquals("p4", info.getString("player_id"));
        // With null player info the key is left out altogether rather than written as null.
        assertFalse(info.has("player_info"));

        // Reporting a start on another origin makes the bridge answer an empty object, so a
        // foreign page doesn't get the player.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example:80/", null);
        assertEquals("{}", call(web, "getPlayerInfo"));
    }

    @Test
    public void openWebViewRefusesMissingFieldsAndBadPlayerInfo() {
        try (Captured out = new Captured()) {
            // An empty player id gives 1001 and unparsable player info gives 1002. Neither call
            // reaches OnWebViewBeforeOpen or starts an activity.
            sdk.openWebView("en", "", "Ann", "{}");
            sdk.openWebView("en", "p3", "Ann", "{not json");
            assertTrue(out.contains("FTCustomerManager.OnWebViewError: {\"code\":1001"));
            assertTrue(out.contains("FTCustomerManager.OnWebViewError: {\"code\":1002"));
            assertFalse(out.contains("OnWebViewBeforeOpen"));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closingFromThePageSendsClosedAndPollingResumes() throws Exception {
        CustomerServer.addWorkOrder("p5", 1);
        FTCustomerWebView page = open("p5", "{}");
        try (Captured out = new Captured()) {
            // While the page is open the poll stays silent, even though p5 has an unread order.
            FTCustomerExecutor.getInstance().run();
            assertFalse(out.contains("OnReceiveNewMessage"));
            // Called as the page's script would call it; it must both finish the activity and send
            // OnWebViewClosed.
            call(page.findViewById(R.id.wv_customer), "handleClose");
            assertTrue(page.isFinishing());
            assertTrue(out.contains("FTCustomerManager.OnWebViewClosed: {}"));
            // Once the page is closed, polling reports the waiting order.
            FTCustomerExecutor.getInstance().run();
            assertTrue(out.contains("FTCustomerManager.OnReceiveNewMessage: {}"));
        }
    }

    @Test
    public void backKeyGoesBackInThePageThenCloses() {
        FTCustomerWebView page = open("p6", "{}");
        WebView web = page.findViewById(R.id.wv_customer);
        shadowOf(web).setCanGoBack(true);
        pressBack(page);
        // While the WebView can go back, Back navigates inside it and leaves the activity open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack(page);
        // Robolectric's onBackPressed marks the activity finished without calling its finish(),
        // which a device's back handling calls (and with it OnWebViewClosed).
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineShowsTheNoNetworkPanelWhoseArrowCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        FTCustomerWebView page = open("p7", "{}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_internet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.wv_customer).getVisibility());
        // When offline, no URL is loaded at all.
        assertNull(shadowOf((WebView) page.findViewById(R.id.wv_customer)).getLastLoadedUrl());
        try (Captured out = new Captured()) {
            // The left arrow on the no-network panel closes the page and sends OnWebViewClosed, as
            // the bridge's close does.
            page.findViewById(R.id.ib_arrow_left).performClick();
            assertTrue(page.isFinishing());
            assertTrue(out.contains("FTCustomerManager.OnWebViewClosed: {}"));
        }
    }

    @Test
    public void aPollTellsOfAnUnreadWorkOrderOnceAndOfReadOnesNothing() {
        CustomerServer.addWorkOrder("p8", 0);
        CustomerServer.addWorkOrder("p8", 1);
        CustomerServer.addWorkOrder("p9", 0);
        try (Captured out = new Captured()) {
            // Finishing at once leaves the page closed, so polling runs for p8.
            open("p8", "{}").finish();
            FTCustomerExecutor.getInstance().run();
            // The second run must not report the same order again. p8 also has a read order (0),
            // which adds nothing.
            FTCustomerExecutor.getInstance().run();
            // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of matches: one match gives 2 pieces, hence 1.
            assertEquals(1, out.text().split("OnReceiveNewMessage", -1).length - 1);

            open("p9", "{}").finish();
            FTCustomerExecutor.getInstance().run();
            // p9 has only a read order, so the count stays at 1.
            assertEquals(1, out.text().split("OnReceiveNewMessage", -1).length - 1);
        }
    }

    @Test
    public void theFileInputGetsThePickedImageOnce() throws Exception {
        FTCustomerWebView page = open("p10", "{}");
        List<Uri[]> answers = new ArrayList<>();
        choose(page, answers, "image/*");
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The chooser wraps the actual request in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/1");
        Intent result = new Intent().setData(image);
        result.setClipData(ClipData.newRawUri(null, image)); // pickers give both
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        // The result carries the URI twice, as data and as clip data, yet the callback is called
        // once with a single URI.
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[] {image}, answers.get(0));
    }

    @Test
    public void aVideoInputRecordsAVideoAndOneActivityAnswersAnyTypes() {
        // With camera permission already granted, a video input starts recording without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FTCustomerWebView page = open("p14", "{}");
        // Drains whatever was started while opening, so each later started(page) sees only the
        // chooser's activity.
        started(page);
        List<Uri[]> answers = new ArrayList<>();
        choose(page, answers, "video/*");
        assertEquals(Arrays.asList(MediaStore.ACTION_VIDEO_CAPTURE), started(page));
        choose(page, answers, "image/*", "video/*");
        assertEquals(Arrays.asList(Intent.ACTION_GET_CONTENT), started(page));
        choose(page, answers);
        assertEquals(Arrays.asList(Intent.ACTION_GET_CONTENT), started(page));
    }

    @Test
    public void aRefusedCameraAnswersTheFileInputWithNothing() {
        FTCustomerWebView page = open("p11", "{}");
        List<Uri[]> answers = new ArrayList<>();
        choose(page, answers, "video/*");
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial still answers the callback exactly once, with null, so the file input isn't
        // left waiting.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void testOverridesSignThePollAndTheLogReachesItsView() {
        TextView view = new TextView(host);
        FTLog.setView(view);
        CustomerServer.addWorkOrder("p12", 1);
        try (Captured out = new Captured()) {
            // Passing true turns on debug logging, which the log assertions need; finally turns it
            // off again because FTLog is static.
            sdk.init(host, true);
            sdk.setTestGameID("g1");
            // With a wrong secret the server rejects the signed poll, so no message follows.
            sdk.setTestAppSecret("not-the-secret");
            open("p12", "{}").finish();
            FTCustomerExecutor.getInstance().run();
            assertFalse(out.contains("OnReceiveNewMessage"));
            // With the matching secret, the next poll passes and reports the order.
            sdk.setTestAppSecret("s1");
            FTCustomerExecutor.getInstance().run();
            assertTrue(out.contains("FTCustomerManager.OnReceiveNewMessage: {}"));
            assertTrue(out.contains("FTLoginManager.Xcode2UnityLog: SDK"));
        } finally {
            FTLog.setDebug(false);
        }
        // The view's text is read only after the main looper has run its pending work.
        ShadowLooper.idleMainLooper();
        assertTrue(view.getText().toString(), view.getText().toString().contains("查询到新消息!"));
        // The log view is static state too, so it is cleared for the next test.
        FTLog.setView(null);
    }

    /**
     * openWebView only records the intent it starts. Robolectric doesn't launch it, so the helper
     * takes the next started intent and builds the activity from it.
     */
    private FTCustomerWebView open(String playerId, String playerInfo) {
        sdk.openWebView("en", playerId, "Ann", playerInfo);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FTCustomerWebView page = Robolectric.buildActivity(FTCustomerWebView.class, intent).setup().get();
        // the page starts loading, as the WebView tells its client
        WebView web = page.findViewById(R.id.wv_customer);
        // The shadow WebView never calls its client by itself, so onPageStarted is called by hand
        // with the loaded URL; the bridge answers only for the page that last started.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        return page;
    }

    /** Calls the page's bridge as the page's JavaScript would. */
    private static Object call(WebView web, String method) throws Exception {
        // The bridge is registered under the name bridge; setAccessible lets non-public methods be
        // invoked.
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    /** The page's file input, clicked: the WebView asks its chrome client for files of a type. */
    private static void choose(FTCustomerWebView page, List<Uri[]> answers, String... types) {
        WebView web = page.findViewById(R.id.wv_customer);
        // Each call of the callback adds its answer, null included, so tests can count the
        // answers.
        ValueCallback<Uri[]> callback = answers::add;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            // Only the accept types vary between calls; the other values stay fixed.
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return types; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
    }

    /** The actions of the activities started since the last call, each inside its chooser. */
    private static List<String> started(FTCustomerWebView page) {
        List<String> actions = new ArrayList<>();
        // Loops until the shadow has no more started activities, consuming each one as it goes.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            Intent inner = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // An intent without EXTRA_INTENT is counted by its own action.
            actions.add(inner == null ? next.intent.getAction() : inner.getAction());
        }
        return actions;
    }

    /** The Back key, pressed and released, as the window hands it to the activity. */
    private static void pressBack(Activity page) {
        // Down and up share one DispatcherState, which tracks the press so that the up event
        // counts as a completed Back.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(page, state, page);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(page, state, page);
    }

    /**
     * Opens a real HTTP connection to the local server; disconnect runs in finally even when
     * reading the code throws.
     */
    private static int status(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }
}
