/*
 * Checks that an uncaught exception in a session is stored as one pending event and then reported
 * at the next start. The test installs its own default handler before the SDK starts, and the
 * SDK's crash handler is expected to pass the crash on to it. It records the session's in time,
 * raises the crash through the current default handler, then clears isInit and calls init again,
 * as a new process would. The first lifecycle post after that must be the crashed session's out
 * record, and once it is sent the pending row goes away.
 */
package com.peldevo.www.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldevo.www.PELDEVO;
import com.peldevo.www.PeldevoTests;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import localserver.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A crash in a session is recorded as its out event and sent at the next start. */
@RunWith(RobolectricTestRunner.class)
public class FTDCrashHandlerTest {

    @Test
    public void aCrashIsRecordedAndItsOutSentAtTheNextStart() throws Exception {
        List<Throwable> platform = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> platform.add(e));
        PeldevoTests.init();
        Robolectric.buildActivity(Activity.class).setup();
        PeldevoTests.post("lifecycle", "getonlinetime");
        // The in time defaults to 0L until the session start has written it, so waiting for a
        // positive value orders the crash after the start.
        PeldevoTests.await(() -> (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(SharedPreferencesHelper.CURRENTINTIME, 0L) > 0);
        long inTime = (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(SharedPreferencesHelper.CURRENTINTIME, 0L);

        IllegalStateException crash = new IllegalStateException("boom");
        // Calling the handler directly delivers the crash without ending the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, platform.get(0));
        assertEquals(1, FTDDBUtil.getInstance().selectEventData().size());
        // The out time stamped at the crash is read back so it can be compared with the record
        // sent at the next start.
        long outTime = (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(SharedPreferencesHelper.APPOUTTIME, 0L);

        // the next start, as a new process makes it
        AnalyticsServer.posts.clear();
        // Clearing isInit lets init run again in the same JVM.
        PELDEVOLogical.isInit = false;
        PELDEVO.init(Robolectric.buildActivity(Activity.class).setup().get(), "test-app", "test-cp", "test-channel", false);
        JSONObject out = PeldevoTests.post("lifecycle", "getonlinetime");
        assertEquals("out", out.getString("way"));
        assertEquals("1", out.getString("datastate"));
        // The out record pairs the crashed session's in time with the out time stored at the
        // crash.
        assertEquals(inTime, out.getLong("intime"));
        assertEquals(outTime, out.getLong("outtime"));
        assertEquals("boom", out.getJSONObject("params").getString("exception"));
        assertTrue(out.getJSONObject("params").getString("stacktrace").contains("FTDCrashHandlerTest"));
        // The stored row is removed once the record has been posted.
        PeldevoTests.await(() -> FTDDBUtil.getInstance().selectEventData().isEmpty());
    }
}
