package com.peldevo.www;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.logical.PELDEVOLogical;

import java.util.function.BooleanSupplier;

import localserver.AnalyticsServer;
import localserver.LocalServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The tests' host: the local server, a started activity, PELDEVO's init, and waiting for posts. */
public final class PeldevoTests {

    private PeldevoTests() {
    }

    /** Points the agency at the local server and starts a host activity, as a game's does. */
    public static Activity host() throws Exception {
        FTDHttpAgency.httpUrl = LocalServer.start() + "/analytics";
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * PELDEVO's init on a new host activity, once a test class; then the server's posts so far
     * (the SDK's own new-user event at the first start) are cleared.
     */
    public static Activity init() throws Exception {
        Activity activity = host();
        if (!PELDEVOLogical.isInit) {
            PELDEVO.init(activity, "test-app", "test-cp", "test-channel", false);
            post("event", "newuser");
        }
        AnalyticsServer.posts.clear();
        return PELDEVOLogical.mActivity;
    }

    /** Runs the main looper until done holds; fails after 10 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits for the analytics server's first post at path with this action, and answers it. */
    public static JSONObject post(String path, String action) throws InterruptedException {
        await(() -> !AnalyticsServer.posts(path, action).isEmpty());
        return AnalyticsServer.posts(path, action).get(0);
    }
}
