/*
 * Drives the Unity-facing login entry point against a local login server and checks the JSON
 * answers it sends to Unity's FTLoginManager. Setup points the local host at a freshly started
 * server, clears the login type and the Facebook token, sets the stub Facebook LoginManager to
 * succeed, then inits the SDK on a new activity. The helpers wrap each call in UnityAnswers.next,
 * which runs it and waits for the matching message, so answers are read in the order they were
 * printed. The queued tests pause a request class's worker looper, post two calls, then unpause
 * it, to check that each queued call keeps its own arguments.
 */
package com.sysaro.login.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.sysaro.login.android.FTLoginSDK;
import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.http.action.FTBindPlatformHttpRequest;
import com.sysaro.login.android.http.action.FTLoginHttpRequest;
import com.sysaro.login.android.http.action.FTUnBindPlatformHttpRequest;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.ways.activity.FTFacebookLoginActivity;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;
import com.sysaro.login.android.ways.listener.FTLoginUserListener;

import example.Host;

import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;
import localserver.LoginServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login jobs as Unity calls them, against the local login server. Each test starts the app
 * anew: init on a new activity, with the login type of a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class FTLoginUnitySDKTest {

    /**
     * A singleton shared by every test, so anything it holds outlives a test unless setup resets
     * it.
     */
    private final FTLoginUnitySDK sdk = FTLoginUnitySDK.getInstance();
    private Activity activity;
    private UnityAnswers unity;

    @Before
    public void startApp() throws Exception {
        // The server's credentials and HOST_LOCAL are set before init, so the SDK's requests reach
        // this run's server with values it accepts.
        LoginServer.appId = "test-app";
        LoginServer.appSecret = "test-secret";
        LoginServer.gameId = "test-game";
        FTLoginConst.HOST_LOCAL = LocalServer.start() + "/login/";
        // Both are static, so without these resets a login type or Facebook session left by the
        // previous test would carry into this one.
        FTLoginConst.LOGIN_TYPE_CURRENT = FTLoginConst.LoginType.NONE;
        AccessToken.setCurrentAccessToken(null);
        // Facebook logins succeed unless a test sets CANCEL or ERROR, as the Facebook test does.
        LoginManager.outcome = LoginManager.Outcome.SUCCESS;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setAPIEnvironment("0");
        sdk.init(activity, false);
        // failuresReachUnityWithTheirCodes replaces this secret later to make the server answer
        // 403.
        FTLoginConfig.setDebugAppID("test-app");
        FTLoginConfig.setDebugAppSecret("test-secret");
        unity = new UnityAnswers();
    }

    @After
    public void close() {
        // Releases the captured output so the next test's reader starts on fresh text.
        unity.close();
    }

    /**
     * Tests use type 2 for guest and 3 for Facebook, matching the lastLoginPlatform values they
     * check.
     */
    private JSONObject login(int type, String device) throws Exception {
        return unity.next("LoginInResult", () -> sdk.login(type, device));
    }

    private String guest(String device) throws Exception {
        return login(2, device).getJSONObject("user").getString("userID");
    }

    /**
     * Binds platform 3 with the game player id built from the device, e.g. "bind-1" gives
     * "gamer-bind-1". The prefix "BindPlatform" matches both the success and the failed answer, so
     * one helper reads either.
     */
    private JSONObject bind(String userId, String device) throws Exception {
        return unity.next("BindPlatform", () -> sdk.bindPlatform(3, userId, device, "gamer-" + device));
    }

    private JSONObject logout() throws Exception {
        return unity.next("LoginOutResult", sdk::logout);
    }

    private static int code(JSONObject answer) throws Exception {
        // Throws JSONException when the answer carries no error object, which fails the test.
        return answer.getJSONObject("error").getInt("code");
    }

    /** The looper of a request class's worker thread (its getInstance has started it). */
    private static ShadowLooper worker(String threadName) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(threadName)) {
                return shadowOf(looper);
            }
        }
        throw new AssertionError("no " + threadName);
    }

    @Test
    public void initLoadsTheConfigurationAndLogsToUnity() throws Exception {
        sdk.init(activity, true);
        assertTrue(unity.printed().contains("FTLoginManager.Xcode2UnityLog: "));
        // Both texts must appear in the output captured during init.
        assertTrue(unity.printed().contains("1.1.6"));
        // FTLoginConfiguration.json enables Facebook: its login starts the Facebook activity.
        sdk.login(3, "init-device");
        // This login bypasses unity.next, so nothing has started the queued activity and
        // getNextStartedActivity still returns it.
        assertEquals(FTFacebookLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestLoginKeepsOneUserPerDevice() throws Exception {
        // The same device gives the same user twice, and a second device gives a new one; the
        // guest account's openid is the device id.
        JSONObject first = login(2, "guest-a").getJSONObject("user");
        JSONObject again = login(2, "guest-a").getJSONObject("user");
        String other = guest("guest-b");
        assertEquals(first.getString("userID"), again.getString("userID"));
        assertNotEquals(first.getString("userID"), other);
        assertEquals(2, again.getInt("lastLoginPlatform"));
        assertEquals("test-game", again.getString("gameId"));
        assertEquals("guest-a", again.getJSONArray("accountRelateds").getJSONObject(0).getString("openid"));
    }

    @Test
    public void twoLoginsQueuedBeforeTheWorkerRunsEachLogInTheirOwnDevice() throws Exception {
        // Creating the instance starts the worker thread that worker() looks for.
        FTLoginHttpRequest.getInstance();
        ShadowLooper worker = worker("FTLoginSDK-Login-Thread");
        // While paused, both logins are posted before either runs; unpausing in finally keeps the
        // looper from staying paused if a login throws.
        worker.pause();
        try {
            sdk.login(2, "queued-a");
            sdk.login(2, "queued-b");
        } finally {
            worker.unPause();
        }
        // The empty call only waits; each read moves past the previous match, so the answers must
        // come in posting order.
        assertEquals("queued-a", unity.next("LoginInResult", () -> { }).getJSONObject("user").getString("gameDeviceId"));
        assertEquals("queued-b", unity.next("LoginInResult", () -> { }).getJSONObject("user").getString("gameDeviceId"));
    }

    @Test
    public void facebookLoginMakesAUserThenReusesItsSessionAndReportsCancelAndError() throws Exception {
        JSONObject user = login(3, "fb-device").getJSONObject("user");
        assertEquals(3, user.getInt("lastLoginPlatform"));
        // The Facebook account's openid is the user id of the token the stub LoginManager set.
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(),
                user.getJSONArray("accountRelateds").getJSONObject(0).getString("openid"));
        // Marks the output so far, so the next check looks only at the second login; no
        // "/login/auth" there means the cached session was reused.
        int mark = unity.printed().length();
        assertEquals(user.getString("userID"), login(3, "fb-device").getJSONObject("user").getString("userID"));
        assertFalse(unity.printed().substring(mark).contains("/login/auth"));

        assertTrue(logout().getBoolean("result"));
        assertEquals("", FTLoginUserDB.getInstance().getUserId());
        // After logout a Facebook login must ask again, so the stub's cancel and error outcomes
        // reach Unity as 20002 and 20003.
        LoginManager.outcome = LoginManager.Outcome.CANCEL;
        assertEquals(20002, code(login(3, "fb-device")));
        LoginManager.outcome = LoginManager.Outcome.ERROR;
        assertEquals(20003, code(login(3, "fb-device")));
    }

    @Test
    public void aCachedFacebookUserRefusedWith401IsForgotten() throws Exception {
        // This first login caches the Facebook user for the device.
        login(3, "stale-device");
        // Every request under /expired/ gets 401, and HOST_LOCAL is then pointed there.
        LocalServer.server().createContext("/expired/", exchange -> LocalServer.respond(exchange, 401, "{}"));
        FTLoginConst.HOST_LOCAL = LocalServer.start() + "/expired/";
        AtomicInteger code = new AtomicInteger();
        // Goes through the core SDK with a listener so the code can be read from the bean; either
        // path stores it.
        FTLoginSDK.getInstance().login(FTLoginConst.LoginType.FACEBOOK, "stale-device", new FTLoginUserListener() {
            @Override
            public void onSuccess(FTLoginUserBean bean) {
                code.set(bean.getCode());
            }

            @Override
            public void onFailed(FTLoginUserBean bean) {
                code.set(bean.getCode());
            }
        });
        // Zero means no answer yet; each poll also starts activities the SDK launched, since
        // Robolectric does not start them itself.
        assertTrue(Host.waitFor(() -> {
            UnityAnswers.startActivities();
            return code.get() != 0;
        }, 10000));
        assertEquals(401, code.get());
        // The next login opens the Facebook login screen instead of resending the refused user.
        assertEquals("", FTLoginUserDB.getInstance().getUserId());
    }

    @Test
    public void bindingAFacebookIdHeldByAnotherUserFailsWithThatUser() throws Exception {
        String first = guest("bind-1");
        JSONObject bound = bind(first, "bind-1");
        // The bound user keeps its id and gains the game player id; the Facebook account is
        // appended after the guest account at index 1.
        assertEquals(first, bound.getJSONObject("bean").getString("userID"));
        assertEquals("gamer-bind-1", bound.getJSONObject("bean").getString("gamePlayerId"));
        JSONArray accounts = bound.getJSONObject("bean").getJSONArray("accountRelateds");
        assertEquals(3, accounts.getJSONObject(1).getInt("platform"));

        // The token from the first bind is still current, so the second user tries the same
        // Facebook id and is refused with the holder's id.
        String second = guest("bind-2");
        JSONObject refused = bind(second, "bind-2");
        assertEquals(LoginServer.BOUND_TO_OTHER, code(refused));
        assertEquals(first, refused.getJSONObject("bean").getString("hasBoundUserId"));
        assertEquals(3, refused.getJSONObject("bean").getInt("platform"));
    }

    @Test
    public void twoBindsQueuedBeforeTheWorkerRunsEachBindTheirOwnUser() throws Exception {
        String first = guest("queued-bind-1");
        String second = guest("queued-bind-2");
        FTBindPlatformHttpRequest.getInstance();
        ShadowLooper worker = worker("FTLoginSDK-BindPlatform-Thread");
        worker.pause();
        try {
            sdk.bindPlatform(3, first, "queued-bind-1", "gamer-1");
            sdk.bindPlatform(3, second, "queued-bind-2", "gamer-2");
            // The Facebook activities run while the worker is still paused, so both binds are
            // queued before the server sees either.
            UnityAnswers.startActivities();
        } finally {
            worker.unPause();
        }
        // The Facebook id goes to the user whose bind runs first; the other user's bind is refused.
        String holder = unity.next("BindPlatformSuccessResult", () -> { }).getJSONObject("bean").getString("userID");
        // Read after the success, because next searches only past its last match; the refusal must
        // be printed after the success.
        JSONObject refused = unity.next("BindPlatformFailedResult", () -> { });
        assertEquals(LoginServer.BOUND_TO_OTHER, code(refused));
        assertEquals(holder, refused.getJSONObject("bean").getString("hasBoundUserId"));
    }

    @Test
    public void unbindFreesTheFacebookIdOnce() throws Exception {
        String first = guest("unbind-1");
        bind(first, "unbind-1");
        assertTrue(unity.next("UnBindPlatformResult", () -> sdk.unBindPlatform(3, first)).getBoolean("result"));
        // A second unbind of the same user finds nothing bound and answers NOT_BOUND.
        JSONObject again = unity.next("UnBindPlatformResult", () -> sdk.unBindPlatform(3, first));
        assertFalse(again.getBoolean("result"));
        assertEquals(LoginServer.NOT_BOUND, code(again));

        String second = guest("unbind-2");
        // After the unbind the Facebook id is free, so another user can bind it.
        assertEquals(second, bind(second, "unbind-2").getJSONObject("bean").getString("userID"));
    }

    @Test
    public void twoUnbindsQueuedBeforeTheWorkerRunsEachUnbindTheirOwnUser() throws Exception {
        String first = guest("queued-unbind-1");
        bind(first, "queued-unbind-1");
        // Clearing the token gives the second user a Facebook id of its own, so both queued
        // unbinds can succeed.
        AccessToken.setCurrentAccessToken(null);
        String second = guest("queued-unbind-2");
        bind(second, "queued-unbind-2");
        FTUnBindPlatformHttpRequest.getInstance();
        ShadowLooper worker = worker("FTLoginSDK-UnBindPlatform-Thread");
        worker.pause();
        try {
            sdk.unBindPlatform(3, first);
            sdk.unBindPlatform(3, second);
        } finally {
            worker.unPause();
        }
        assertTrue(unity.next("UnBindPlatformResult", () -> { }).getBoolean("result"));
        assertTrue(unity.next("UnBindPlatformResult", () -> { }).getBoolean("result"));
    }

    @Test
    public void logoutNeedsALoginAndClearsTheGuestCache() throws Exception {
        // With no user logged in, logout answers 20001.
        assertEquals(20001, code(logout()));
        guest("logout-1");
        assertTrue(logout().getBoolean("result"));
        assertEquals("", FTLoginUserDB.getInstance().getUserId());
    }

    @Test
    public void failuresReachUnityWithTheirCodes() throws Exception {
        // Login type 1, and bind and unbind of platform 2, each answer 20001.
        assertEquals(20001, code(login(1, "error-device")));
        assertEquals(20001, code(unity.next("BindPlatform", () -> sdk.bindPlatform(2, "10001", "error-device", "g"))));
        assertEquals(20001, code(unity.next("UnBindPlatformResult", () -> sdk.unBindPlatform(2, "10001"))));
        FTLoginConfig.setDebugAppSecret("wrong");
        assertEquals(403, code(login(2, "error-device")));
        // A host with no server behind it makes the request fail, which Unity sees as 20004.
        FTLoginConst.HOST_LOCAL = "http://127.0.0.1:1/";
        assertEquals(20004, code(login(2, "error-device")));
    }
}
