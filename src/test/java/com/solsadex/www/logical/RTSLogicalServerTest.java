/*
 * Runs RTSLogical against an in-process archive server. Before each test the server is started,
 * the app key and schema are registered, RTSLogical is initialised with the server URL, and the
 * receive, sync-failed and kick-out listeners are hooked into the shared heard list. connect binds
 * an archive id and waits for the connect callback, and sync starts the synchronize loop and waits
 * for the socket. Tests then compare local state (the device test's data helper, log rows,
 * version) with the server's stored JSON.
 */
package com.solsadex.www.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.websoket.WebSoketHeader;
import com.solsadex.www.websoket.WebSoketManager;

import example.Host;
import localserver.ArchiveServer;
import localserver.LocalServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** RTSLogical's server jobs against the local archive server. */
@RunWith(RobolectricTestRunner.class)
public class RTSLogicalServerTest {
    /**
     * Callbacks may add to this list while the test thread reads it; it is never cleared in this
     * class, so tests check it with contains rather than by position.
     */
    private static final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void start() throws Exception {
        LocalServer.start();
        ArchiveServer.appKeys.put("app", "key");
        // The server holds the schema, and a connect copies it into the local database (checked
        // through inPrivateTables and inProtectedTables).
        ArchiveServer.schema.put("player", "public").put("bag", "public").put("rank", "protected").put("pay", "private");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RTSLogical.init(activity, "app", "key", ArchiveServer.url, "device-1", true);
        RTSLogical.setReceiveServerDataListener(data -> heard.add("received " + data));
        RTSLogical.setSyncFailedListener((code, msg) -> heard.add("sync failed " + code));
        RTSLogical.setKickOutListener((code, reason) -> heard.add("kicked out " + code));
    }

    /** Binds archiveId and connects it; answers the connect's code and archive JSON. */
    private static String connect(String archiveId) throws Exception {
        RTSLogical.setUpArchiveId(archiveId);
        final String[] answer = new String[1];
        // The callback answer reads "code json", e.g. "0 {...}" on success.
        RTSLogical.connectServerArchive("r", (uuid, ok, code, msg, json) -> answer[0] = code + " " + json);
        // The assertion fails if the callback has not run within 5000 ms.
        assertTrue(Host.waitFor(() -> answer[0] != null, 5000));
        return answer[0];
    }

    private static JSONObject server(String archiveId) {
        // The server keys archives as "app/<id>"; optJSONObject answers null when there is no data
        // object.
        return ArchiveServer.archives.get("app/" + archiveId).optJSONObject("data");
    }

    private static void sync() throws Exception {
        RTSLogical.startSynchronize();
        assertTrue(Host.waitFor(() -> WebSoketManager.getInstance().isConnected(), 5000));
        // Idling Robolectric's main looper for 5 seconds runs the sync work that is scheduled on
        // it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void connectGetsTheServersArchiveAndKeepsItsSchema() throws Exception {
        String answer = connect("s1");
        assertTrue(answer.startsWith("0 {"));
        // substring(2) skips the "0 " prefix; the archive JSON carries a token.
        assertTrue(new JSONObject(answer.substring(2)).has("token"));
        assertTrue(RTSDBUtil.getInstance().inPrivateTables("pay"));
        assertTrue(RTSDBUtil.getInstance().inProtectedTables("rank"));

        // Without its app key the server refuses the connect with 403. The key is put back so the
        // state matches setUp again.
        ArchiveServer.appKeys.remove("app");
        assertTrue(connect("s1").startsWith("403 "));
        ArchiveServer.appKeys.put("app", "key");
    }

    @Test
    public void changesReachTheServerWithinTheLoopsPeriod() throws Exception {
        connect("s2");
        // pay is private, so its row is not sent and its log row stays while the others clear; the
        // server ends with the later player name and with bag.
        RTSLogical.batchSync("{\"player\":{\"name\":\"Bob\"},\"bag.gold\":5,\"pay.coins\":1}");
        RTSLogical.batchSync("{\"player.name\":\"Rob\"}");
        sync();
        assertTrue(RTSLogical.getSyncStatus());
        assertTrue(Host.waitFor(() -> RTSLogical.getLastSyncTime(activity) > 0, 5000));
        assertEquals("{\"player\":{\"name\":\"Rob\"},\"bag\":{\"gold\":5}}", server("s2").toString());
        assertEquals(1, RTSDBUtil.getInstance().selectArchiveLogByArchiveId("s2").size()); // the private table's row stays
        // One completed sync leaves version 1.
        assertEquals(1, RTSLogical.getArchiveVersion("s2"));
        RTSLogical.stopSynchronize();
        assertFalse(RTSLogical.getSyncStatus());
    }

    @Test
    public void fetchArchiveReadsBackThroughTheSocket() throws Exception {
        connect("s3");
        // The server's data is changed directly, so the client can only learn it through
        // fetchArchive; the value reaches the listener and is also stored locally.
        server("s3").put("rank", 12).put("player", new JSONObject().put("name", "Eve"));
        sync();
        RTSLogical.fetchArchive("rank");
        assertTrue(Host.waitFor(() -> heard.contains("received {\"rank\":12}"), 5000));
        assertEquals("0 12", RTSLogicalDeviceTest.data("rank"));
        RTSLogical.stopSynchronize();
    }

    private static String push() throws Exception {
        final String[] answer = new String[1];
        RTSLogical.push("u", (uuid, ok, code, msg) -> answer[0] = "push " + code);
        assertTrue(Host.waitFor(() -> answer[0] != null, 5000));
        return answer[0];
    }

    @Test
    public void pushPullAndMergeASnapshot() throws Exception {
        connect("s4");
        RTSLogical.batchSync("{\"player\":{\"name\":\"Dan\"},\"bag\":{\"gold\":9}}");
        // Each successful push raises the version by one, so two pushes give 2.
        assertEquals("push 0", push());
        assertEquals("{\"player\":{\"name\":\"Dan\"},\"bag\":{\"gold\":9}}", server("s4").toString());
        RTSLogical.batchSync("{\"bag.gold\":2}");
        assertEquals("push 0", push());
        assertEquals(2, RTSLogical.getArchiveVersion("s4"));

        final String[] answer = new String[1];
        // The snapshot id is the archive id plus SNAPSHOT_SUFFIX. Merging it restores bag.gold 9,
        // the value from the first push, although the second push sent 2.
        RTSLogical.mergeArchiveSnapshot("u", "s4" + RTSLogical.SNAPSHOT_SUFFIX, (uuid, ok, code, msg) -> answer[0] = "merge " + code);
        assertTrue(Host.waitFor(() -> answer[0] != null, 5000));
        assertEquals("merge 0", answer[0]);
        assertEquals("0 {\"gold\":9}", RTSLogicalDeviceTest.data("bag"));
        RTSLogical.mergeArchiveSnapshot("u", "none", (uuid, ok, code, msg) -> answer[0] = "merge " + code);
        // equals is used because answer[0] still holds "merge 0"; a snapshot id the server lacks
        // answers 404.
        assertTrue(Host.waitFor(() -> answer[0].equals("merge 404"), 5000));

        server("s4").put("bag", new JSONObject().put("gold", 1));
        // pull answers the server's whole archive and replaces the local rows with it, so bag.gold
        // becomes 1.
        RTSLogical.pull("u", (uuid, ok, code, msg, data) -> answer[0] = "pull " + code + " " + data);
        // startsWith("pull") waits past the earlier "merge 404" answer.
        assertTrue(Host.waitFor(() -> answer[0].startsWith("pull"), 5000));
        assertEquals("pull 0 {\"player\":{\"name\":\"Dan\"},\"bag\":{\"gold\":1}}", answer[0]);
        assertEquals("0 {\"gold\":1}", RTSLogicalDeviceTest.data("bag"));
    }

    @Test
    public void fetchArchiveByIdNeedsTheArchivesToken() throws Exception {
        String token = new JSONObject(connect("s5").substring(2)).getString("token");
        server("s5").put("player", new JSONObject().put("name", "Fay"));
        final String[] answer = new String[1];
        // With the token from connect, fetchArchiveById answers the table's JSON as msg; with a
        // wrong token it answers 403.
        RTSLogical.fetchArchiveById("u", "s5", token, "player", (uuid, ok, code, msg) -> answer[0] = code + " " + msg);
        assertTrue(Host.waitFor(() -> answer[0] != null, 5000));
        assertEquals("0 {\"name\":\"Fay\"}", answer[0]);
        RTSLogical.fetchArchiveById("u", "s5", "wrong", "player", (uuid, ok, code, msg) -> answer[0] = code + " " + msg);
        assertTrue(Host.waitFor(() -> answer[0].startsWith("403"), 5000));
    }

    @Test
    public void anotherDeviceKicksThisOneOutAndTheNextSyncFails() throws Exception {
        connect("s6");
        sync();
        // The headers are built while deviceId is "device-2", then deviceId is set back, so this
        // process stays device-1 while a second client opens the same archive as another device.
        ApplicationContext.deviceId = "device-2";
        HashMap<String, String> headers = new HashMap<>(WebSoketHeader.getInstance().getHeader("s6"));
        ApplicationContext.deviceId = "device-1";
        new WebSocketClient(URI.create(ApplicationContext.websoketUrl), headers) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        }.connectBlocking();
        // The second device's connection makes the server kick this one with 4001, after which the
        // next sync fails with 204.
        assertTrue(Host.waitFor(() -> heard.contains("kicked out 4001"), 5000));
        RTSLogical.batchSync("{\"bag.gold\":7}");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(Host.waitFor(() -> heard.contains("sync failed 204"), 5000));
        RTSLogical.stopSynchronize();
    }

    @Test
    public void goingToTheBackgroundSyncsAtOnce() throws Exception {
        connect("s7");
        sync();
        RTSLogical.batchSync("{\"bag.gold\":3}");
        // UI_HIDDEN passed to onTrimMemory starts a sync at once; the server gains bag without the
        // test idling the looper.
        ApplicationContext.appContext.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(Host.waitFor(() -> server("s7").has("bag"), 5000));
        RTSLogical.stopSynchronize();
    }
}
