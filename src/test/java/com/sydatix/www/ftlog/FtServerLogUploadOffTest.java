package com.sydatix.www.ftlog;

import static org.junit.Assert.assertTrue;

import localserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server log sends nothing while the config's upload flag is off (a class of its own: init is once a process). */
@RunWith(RobolectricTestRunner.class)
public class FtServerLogUploadOffTest {

    @Test
    public void sendsNoLineWhileUploadIsOff() throws Exception {
        FtServerLogTest.initLog(false, "1");
        FtServerLog.e("Google", "u1-purchase", "not sent");
        FtServerLogTest.linesHandled();
        Thread.sleep(1000);
        assertTrue(LogServer.lines.isEmpty());
    }
}
