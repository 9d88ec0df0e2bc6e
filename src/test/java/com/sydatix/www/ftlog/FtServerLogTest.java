/*
 * Drives FtServerLog against the local LogServer. initLog points FtLogHttpAgency at the server's
 * /log path, sets the upload flag and level that the server hands back as config, runs init and
 * polls until the config is stored. linesHandled then makes sure every line posted so far has left
 * the log handler. The test checks that with level "2" only the warning reaches the server, with
 * all its fields.
 */
package com.sydatix.www.ftlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.LogServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server log's init and lines, against the local log server (level "2": warn and error). */
@RunWith(RobolectricTestRunner.class)
public class FtServerLogTest {

    /** Starts the log with the server's config set as given; answers once the config is stored. */
    static void initLog(boolean uploadFlag, String level) throws Exception {
        // httpUrl is set before init, so init's config request goes to the local server.
        FtLogHttpAgency.httpUrl = LocalServer.start() + "/log";
        LogServer.uploadFlag = uploadFlag;
        LogServer.level = level;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FtServerLog.init(activity, "test-app", false);
        // isInit is polled every 20 ms for up to 10 s, because init finishes off the test thread.
        long end = System.currentTimeMillis() + 10000;
        while (!FtLogHttpAgency.isInit && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(FtLogHttpAgency.isInit);
        assertTrue(LogServer.apps.containsKey("test-app"));
    }

    /** Waits until the log's handler has dealt with every line sent before. */
    static void linesHandled() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is posted after the earlier lines, so when it runs the handler has
        // already processed them.
        FtLogHandler.getInstance().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void sendsTheLinesThatTheConfigsLevelAdmits() throws Exception {
        initLog(true, "2");
        // With level "2", the info line is dropped and the warning is sent.
        FtServerLog.i("Google", "u1-purchase", "below the level");
        FtServerLog.w("Google", "u1-purchase", "warned");
        linesHandled();
        // Delivery to the server can lag behind the handler, so the line list is polled for up to
        // 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (LogServer.lines.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Exactly one line arrives, carrying the message, level, platform, tag and the app id
        // given to init.
        assertEquals(1, LogServer.lines.size());
        JSONObject line = LogServer.lines.get(0);
        assertEquals("warned", line.getString("msg"));
        assertEquals("2", line.getString("level"));
        assertEquals("Google", line.getString("platform"));
        assertEquals("u1-purchase", line.getString("tag"));
        assertEquals("test-app", line.getString("app_id"));
    }
}
