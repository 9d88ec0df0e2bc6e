/*
 * Exercises RTSLogical's on-device work under Robolectric. Before each test an activity is built,
 * init is pointed at a local address, and a schema marks player public, rank protected and pay
 * private. Tests write through batchSync, then read the result three ways: through the public
 * getter (data), through the archive log rows (logs), and straight from SQLite (raw). The
 * assertions therefore compare what callers see with what is stored. PermissionFilter and JSONUtil
 * are checked against the same schema.
 */
package com.solsadex.www.logical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.db.RTSDatabaseHelper;
import com.solsadex.www.db.model.ArchiveLogModel;
import com.solsadex.www.encrypt.EncodeUtil;
import com.solsadex.www.utils.JSONUtil;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.websoket.PermissionFilter;
import com.solsadex.www.websoket.protobuf.Common;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import testsupport.Captured;

/** The device-side jobs of RTSLogical: the archive in SQLite, its log, its encoding at rest. */
@RunWith(RobolectricTestRunner.class)
public class RTSLogicalDeviceTest {
    /**
     * batchSync's success answer is compared as a whole string, so its field order and spacing
     * must match exactly.
     */
    static final String OK = "{\"code\":0,\"msg\":\"RTS_SUCCESS\"}";
    private Activity activity;

    @Before
    public void init() throws Exception {
        // The set-up activity supplies the package and application that the init broadcast and the
        // shared preferences are checked against later.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RTSLogical.init(activity, "app", "key", "http://127.0.0.1:9", "device-1", true);
        // This schema decides visibility in the tests below: pay reads answer 103 and drop out of
        // filtered requests, rank can be read but not written.
        RTSDBUtil.getInstance().saveSchema(new JSONObject("{\"player\":\"public\",\"rank\":\"protected\",\"pay\":\"private\"}"));
    }

    /** getDataByTableName's answer, as "code data". */
    static String data(String table) {
        // A one-element array lets the lambda hand its result out; answer is read right after the
        // call, so the callback must run before getDataByTableName returns, otherwise data answers
        // null.
        final String[] answer = new String[1];
        RTSLogical.getDataByTableName("u", table, (uuid, code, data) -> answer[0] = code + " " + data);
        return answer[0];
    }

    private static List<String> logs(String archiveId) {
        List<String> logs = new ArrayList<>();
        // Each log row becomes "type path data", e.g. "1 player {"name":"Ann"}", so whole log
        // histories compare as string lists.
        for (ArchiveLogModel log : RTSDBUtil.getInstance().selectArchiveLogByArchiveId(archiveId)) {
            logs.add(log.getType() + " " + log.getPath() + " " + log.getLog_data());
        }
        return logs;
    }

    private static String raw(String sql) {
        // The result of moveToNext is ignored and only column 0 of the first row is read, so each
        // query passed here must match at least one row.
        try (Cursor cursor = RTSDatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            cursor.moveToNext();
            return cursor.getString(0);
        }
    }

    @Test
    public void initKeepsOneOwnerAndASecondInitOnlyLogs() {
        // The owner id is taken before the second init so the test can show that the second init
        // leaves it unchanged.
        String owner = RTSLogical.getCurrentOwnerId(activity);
        try (Captured out = new Captured()) {
            RTSLogical.init(activity, "other", "k", "http://127.0.0.2:1", "d", true);
            assertTrue(out.contains("UnitySendMessage RTS.UnityPrint"));
            assertTrue(out.contains("RTSService was already init."));
        }
        // The second init's message also goes out as a broadcast; the last one sent must carry the
        // log action.
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(LogUtil.LOG_TEXT_ACTION, sent.get(sent.size() - 1).getAction());
        assertEquals(activity.getPackageName(), sent.get(sent.size() - 1).getPackage()); // the log stays in the app
        assertEquals("app", ApplicationContext.appId);
        assertEquals("ws://127.0.0.1:9/document", ApplicationContext.websoketUrl);
        assertEquals(36, owner.length());
        assertEquals(owner, RTSLogical.getCurrentOwnerId(activity));
    }

    @Test
    public void theTemporaryArchiveBecomesTheBoundId() {
        // The empty id is a temporary archive; rows written into it move to "guest-1" once that id
        // is set up, after which "" no longer exists.
        assertTrue(RTSLogical.setUpArchiveId(""));
        assertEquals(OK, RTSLogical.batchSync("{\"player\":{\"name\":\"Ann\"}}"));
        assertTrue(RTSLogical.isArchiveExist(""));
        assertTrue(RTSLogical.setUpArchiveId("guest-1"));
        assertTrue(RTSLogical.isArchiveExist("guest-1"));
        assertFalse(RTSLogical.isArchiveExist(""));
        assertEquals("0 {\"name\":\"Ann\"}", data("player"));
        assertEquals(Arrays.asList("1 player {\"name\":\"Ann\"}"), logs("guest-1"));
    }

    @Test
    public void batchSyncWritesTwoTablesAndLogsEachChange() {
        RTSLogical.setUpArchiveId("a3");
        // The second batch adds nested keys to player and sets bag.gold to null, which removes the
        // key and leaves bag as {}; the log records type 1 for the first batch, 2 for the new keys
        // and 3 for the null.
        assertEquals(OK, RTSLogical.batchSync("{\"player\":{\"name\":\"Bob\"},\"bag.gold\":5}"));
        assertEquals(OK, RTSLogical.batchSync("{\"player.level\":2,\"player.title\":\"Sir \\\"B\\\"\",\"bag.gold\":null}"));
        assertEquals("0 {\"name\":\"Bob\",\"level\":2,\"title\":\"Sir \\\"B\\\"\"}", data("player"));
        assertEquals("0 {}", data("bag"));
        // The title is logged as its JSON string, so its inner quotes show unescaped: "Sir "B"".
        assertEquals(Arrays.asList("1 player {\"name\":\"Bob\"}", "1 bag.gold 5", "2 player.level 2",
                "2 player.title \"Sir \"B\"\"", "3 bag.gold null"), logs("a3"));
    }

    @Test
    public void batchSyncAnswersItsErrorCodes() throws Exception {
        // With no archive bound, batchSync answers 102; malformed JSON answers 202; an array value
        // answers 406, whether it sits at a dotted path or is a whole table.
        RTSLogical.exitCurrentArchive("u", null);
        assertEquals(102, code(RTSLogical.batchSync("{\"bag.gold\":1}")));
        RTSLogical.setUpArchiveId("a4");
        assertEquals(202, code(RTSLogical.batchSync("{bag")));
        assertEquals(406, code(RTSLogical.batchSync("{\"bag.items\":[1,2]}")));
        assertEquals(406, code(RTSLogical.batchSync("{\"bag\":[1,2]}")));
        // None of the failed calls creates archive a4 or writes a log row.
        assertFalse(RTSLogical.isArchiveExist("a4"));
        assertTrue(logs("a4").isEmpty());
    }

    static int code(String answer) throws Exception {
        return new JSONObject(answer).getInt("code");
    }

    @Test
    public void getDataByTableNameRefusesAPrivateTable() {
        RTSLogical.setUpArchiveId("a5");
        assertEquals(OK, RTSLogical.batchSync("{\"pay\":{\"coins\":9},\"rank\":3}"));
        // The private table answers 103 with empty data, the protected one answers its value, and
        // an unknown table answers 0 with empty data.
        assertEquals("103 ", data("pay"));
        assertEquals("0 3", data("rank"));
        assertEquals("0 ", data("missing"));
    }

    @Test
    public void rowsAreStoredEncodedAndReadBackAsWritten() {
        RTSLogical.setUpArchiveId("a6");
        RTSLogical.setEncryptEnable(true);
        RTSLogical.batchSync("{\"player\":{\"name\":\"Cid\"}}");
        // Rows live in a table named 'archive_<id>', with the column spelled archvice_data.
        String cell = raw("SELECT archvice_data FROM 'archive_a6'");
        // With encryption on, the stored cell begins with the ISENCODE marker and hides the plain
        // text, the log cell is encoded too, and reads return the decoded JSON.
        assertTrue(cell.startsWith(EncodeUtil.ISENCODE));
        assertFalse(cell.contains("Cid"));
        assertTrue(raw("SELECT log_data FROM 'archive_log_a6'").startsWith(EncodeUtil.ISENCODE));
        assertEquals("0 {\"name\":\"Cid\"}", data("player"));
        assertEquals("{\"name\":\"Cid\"}", EncodeUtil.DecodeString(cell));

        RTSLogical.setEncryptEnable(false);
        // After encryption is turned off, new rows are stored as plain JSON.
        RTSLogical.batchSync("{\"bag\":{\"gold\":1}}");
        assertEquals("{\"gold\":1}", raw("SELECT archvice_data FROM 'archive_a6' WHERE archive_name = 'bag'"));
        RTSLogical.setEncryptEnable(true);
    }

    @Test
    public void deleteAllArchiveAfterInitAnswers601() {
        RTSLogical.setUpArchiveId("a7");
        RTSLogical.batchSync("{\"bag\":1}");
        final int[] answer = new int[1];
        // deleteAllArchive answers 601 here and leaves the archive in place.
        RTSLogical.deleteAllArchive("u", "a7", activity, (uuid, ok, code, msg) -> answer[0] = code);
        assertEquals(601, answer[0]);
        assertTrue(RTSLogical.isArchiveExist("a7"));
    }

    @Test
    public void versionLastSyncTimeIntSpAndExit() {
        RTSLogical.setUpArchiveId("a8");
        // A new archive reads version 0, and getLastSyncTime is 0 while no sync has run.
        assertEquals(0, RTSLogical.getArchiveVersion("a8"));
        RTSDBUtil.getInstance().setArchiveVersion("a8", 4);
        assertEquals(4, RTSLogical.getArchiveVersion("a8"));
        assertEquals(0, RTSLogical.getLastSyncTime(activity));
        RTSLogical.setIntSp("level_cap", 30);
        // setIntSp writes through ApplicationContext.mSP under the given key.
        assertEquals(30, ApplicationContext.mSP.getSharedPreference("level_cap", 0));

        final int[] answer = {-1};
        // exitCurrentArchive answers 0 and clears archiveId, so later reads answer 102, the same
        // as batchSync with no archive.
        RTSLogical.exitCurrentArchive("u", (uuid, code) -> answer[0] = code);
        assertEquals(0, answer[0]);
        assertNull(ApplicationContext.archiveId);
        assertEquals("102 ", data("player"));
    }

    @Test
    public void permissionFilterKeepsReadableKeysAndWritableRows() {
        // A READ keeps only the select keys of tables that are not private: player and rank
        // remain, pay is dropped.
        RequestOuterClass.Request.Builder read = RequestOuterClass.Request.newBuilder().setType(Common.RequestType.READ)
                .addSelectKey("player").addSelectKey("rank").addSelectKey("pay");
        new PermissionFilter().requestFilter(read);
        assertEquals(Arrays.asList("player", "rank"), read.getSelectKeyList());

        RequestOuterClass.Request.Builder save = RequestOuterClass.Request.newBuilder().setType(Common.RequestType.SAVE)
                .addUpdate(row("player.name")).addUpdate(row("rank")).addInsert(row("pay.coins")).addDelete(row("player.title"));
        new PermissionFilter().requestFilter(save);
        assertArrayEquals(new Object[]{"player.name", "player.title"}, new Object[]{save.getUpdate(0).getKey(), save.getDelete(0).getKey()});
        assertEquals(1, save.getUpdateCount());
        assertEquals(0, save.getInsertCount());
    }

    public static class Stamped {
        public Date at;
    }

    @Test
    public void json2ObjectSetsADateField() throws Exception {
        // json2Object parses the date string into the public Date field; the check is against its
        // millisecond value.
        Stamped stamped = (Stamped) JSONUtil.json2Object("{\"at\":\"Sat, 12 Aug 1995 13:30:00 GMT\"}", Stamped.class);
        assertEquals(808234200000L, stamped.at.getTime());
    }

    private static RequestOuterClass.Row row(String key) {
        // Every row has the same JSON and type, so the filter tests above depend on the key alone.
        return RequestOuterClass.Row.newBuilder().setKey(key).setJson("1").setDataType(Common.DataType.Number).build();
    }
}
