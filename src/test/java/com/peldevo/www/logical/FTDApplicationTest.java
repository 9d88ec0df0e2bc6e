package com.peldevo.www.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.peldevo.www.PeldevoTests;
import com.peldevo.www.utils.HandlerTimer;
import com.peldevo.www.utils.SharedPreferencesHelper;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import localserver.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Session time: foreground "in" and heartbeat, "out" on screen-off or UI hidden, a missed "out" sent at the next foreground; the timer under the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class FTDApplicationTest {

    private static long stored(String key) {
        return (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(key, 0L);
    }

    private static JSONObject lifecycle(String way, int nth) throws InterruptedException {
        PeldevoTests.await(() -> AnalyticsServer.posts("lifecycle", "getonlinetime").stream()
                .filter(p -> p.optString("way").equals(way)).count() >= nth);
        return AnalyticsServer.posts("lifecycle", "getonlinetime").stream()
                .filter(p -> p.optString("way").equals(way)).skip(nth - 1).findFirst().get();
    }

    @Test
    public void sessionsArePostedInAndOut() throws Exception {
        Activity activity = PeldevoTests.init();
        PELDEVOLogical sdk = (PELDEVOLogical) PELDEVOLogical.getInstance();
        sdk.setOnlineTimeParams(activity, "{\"server\":\"s1\"}");
        sdk.setOnlineTimeParams(activity, Collections.singletonMap("zone", "z2"));
        // the last session of an earlier run ended without its out: its in time and last heartbeat are kept
        PELDEVOLogical.mSharedPreferencesHelper.put(SharedPreferencesHelper.CURRENTINTIME, 1000L);
        PELDEVOLogical.mSharedPreferencesHelper.put(SharedPreferencesHelper.APP_HEARTBEAT_END_TIME, 1600L);

        // the game's activity comes to the foreground
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        JSONObject missed = lifecycle("out", 1);
        assertEquals(1000, missed.getLong("intime"));
        assertEquals(1600, missed.getLong("outtime"));
        assertEquals("1", missed.getString("datastate"));
        JSONObject in = lifecycle("in", 1);
        assertEquals("s1", in.getJSONObject("params").getString("server"));
        assertEquals("z2", in.getJSONObject("params").getString("zone"));
        PeldevoTests.await(() -> stored(SharedPreferencesHelper.CURRENTINTIME) == in.optLong("intime"));

        // the heartbeat keeps the last time seen in the foreground
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        PeldevoTests.await(() -> stored(SharedPreferencesHelper.APP_HEARTBEAT_END_TIME) >= in.optLong("intime"));

        activity.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        JSONObject out = lifecycle("out", 2);
        assertEquals(in.getLong("intime"), out.getLong("intime"));
        assertTrue(out.getLong("outtime") >= out.getLong("intime"));
        assertEquals("0", out.getString("datastate"));
        PeldevoTests.await(() -> stored(SharedPreferencesHelper.CURRENTINTIME) == 0);

        // back in front, then all of the UI hidden
        game.pause().resume();
        lifecycle("in", 2);
        activity.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        lifecycle("out", 3);
        assertEquals(5, AnalyticsServer.posts.size());
    }

    @Test
    public void aTimerWithoutAPeriodRunsItsTaskOnce() {
        int[] runs = {0};
        HandlerTimer timer = new HandlerTimer(new Handler(Looper.getMainLooper()), 1, TimeUnit.SECONDS);
        HandlerTimer.TimerTask[] task = new HandlerTimer.TimerTask[1];
        // a second run stops the timer, so a task that keeps reposting ends here
        task[0] = timer.schedule(() -> {
            if (++runs[0] > 1) {
                timer.cancel(task[0]);
            }
        });
        timer.start(task[0]);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, runs[0]);
    }
}
