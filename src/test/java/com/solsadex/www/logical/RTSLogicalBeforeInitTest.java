package com.solsadex.www.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What RTSLogical does before init: refusals, deleteAllArchive; then init with a ws:// URL. */
@RunWith(RobolectricTestRunner.class)
public class RTSLogicalBeforeInitTest {

    @Test
    public void deleteAllArchiveWorksOnlyBeforeInit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] answer = new int[1];
        assertEquals(101, RTSLogicalDeviceTest.code(RTSLogical.batchSync("{\"bag\":1}")));
        // The answer is checked on the next line with no waiting, so this refusal reaches the
        // callback before the call returns.
        RTSLogical.getDataByTableName("u", "bag", (uuid, code, data) -> answer[0] = code);
        assertEquals(101, answer[0]);
        RTSLogical.deleteAllArchive("u", "old", null, (uuid, ok, code, msg) -> answer[0] = code);
        assertEquals(106, answer[0]);

        // an archive an earlier run left
        RTSLogical.deleteAllArchive("u", "old", activity, (uuid, ok, code, msg) -> answer[0] = code);
        RTSDBUtil.getInstance().insertArchive("old", "bag", "1");
        assertTrue(RTSDBUtil.getInstance().archiveTableIsExist("old"));
        // The table now exists, so this call answers 0 and the assert after it proves the table
        // was dropped.
        RTSLogical.deleteAllArchive("u", "old", activity, (uuid, ok, code, msg) -> answer[0] = code);
        assertEquals(0, answer[0]);
        assertFalse(RTSDBUtil.getInstance().archiveTableIsExist("old"));

        // Only the URLs that init builds are checked, so the test needs no server on this port.
        RTSLogical.init(activity, "app", "key", "ws://127.0.0.1:9", "device-1", false);
        assertEquals("ws://127.0.0.1:9/document", ApplicationContext.websoketUrl);
        assertEquals("http://127.0.0.1:9", ApplicationContext.basehttpsUrl);
        // The same call that answered 0 above answers 601 after init, so this step has to stay
        // after the init call.
        RTSLogical.deleteAllArchive("u", "old", activity, (uuid, ok, code, msg) -> answer[0] = code);
        assertEquals(601, answer[0]);
    }
}
