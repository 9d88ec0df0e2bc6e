/*
 * Drives RTSLogical through a whole game session against the local ArchiveServer. It registers the
 * app key and table permissions, sets the three listeners, and plays on a temporary archive before
 * binding ARCHIVE_ID. It then reads a stored row straight from the database, connects, and steps
 * the sync loop by moving the Robolectric clock. After that it fetches, pushes, merges, pulls,
 * goes to the background, opens the same archive from a second device, and stops. Every result
 * goes through print, which also keeps the line in answer. await clears answer and waits for the
 * next print, so each await has to follow a call whose callback or listener prints later.
 */
package example;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.database.Cursor;

import com.solsadex.www.db.RTSDatabaseHelper;
import com.solsadex.www.logical.RTSLogical;
import com.solsadex.www.utils.MD5Util;

import localserver.ArchiveServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The example's calls of com.solsadex: RTSLogical, as a game makes them. */
final class SolsadexExample {

    /**
     * APP_ID and APP_KEY are the pair put into ArchiveServer.appKeys and passed to init, and both
     * are hashed with ARCHIVE_ID into the second device's sign.
     */
    static final String APP_ID = "demo-app";
    static final String APP_KEY = "demo-app-key";
    static final String ARCHIVE_ID = "archive-1001";

    private SolsadexExample() {
    }

    /**
     * Holds only the most recent printed line: await polls it, and the connect answer's token is
     * parsed out of it.
     */
    private static final String[] answer = new String[1];

    private static void print(String line) {
        System.out.println("solsadex: " + line);
        // Overwrites the previous line, so only the last print is seen by await and by the token
        // parse.
        answer[0] = line;
    }

    /** Runs the host until the next answer arrives. */
    private static void await() throws InterruptedException {
        // Cleared first so a line printed by an earlier call cannot satisfy this wait; a callback
        // that printed before this point is lost.
        answer[0] = null;
        Host.waitFor(() -> answer[0] != null, 10000);
    }

    /** The sync loop's period passes (Robolectric's clock moves only when the host moves it). */
    private static void loopPeriod() throws InterruptedException {
        // Moves the main looper's clock five seconds so the sync loop's delayed work runs, then
        // lets the host run 500 ms more.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Host.settle(500);
    }

    static void run(Activity host, String base) throws Exception {
        // the game's archive server: the app's key and the tables' permissions
        ArchiveServer.appKeys.put(APP_ID, APP_KEY);
        // Each table gets a permission level, so the later writes and reads of pay (private) and
        // rank (protected) run under different rules from player and bag (public).
        ArchiveServer.schema.put("player", "public").put("bag", "public").put("rank", "protected").put("pay", "private");
        String url = ArchiveServer.url;
        print("archive server (socket and HTTP at one address, HTTP handed on to " + base + ") at " + url);
        // The listeners are set before init, so anything the server sends during the session is
        // printed.
        RTSLogical.setReceiveServerDataListener(data -> print("receive-server-data listener -> " + data));
        RTSLogical.setSyncFailedListener((code, msg) -> print("sync-failed listener -> " + code + " " + msg));
        RTSLogical.setKickOutListener((code, reason) -> print("kick-out listener -> " + code + " " + reason));

        // a leftover archive is cleared before init
        RTSLogical.deleteAllArchive("d1", ARCHIVE_ID, host,
                (uuid, ok, code, msg) -> print("deleteAllArchive before init -> " + ok + " " + code + " " + msg));

        // init is called twice with the same arguments, and the owner id is read twice, so the
        // printed values show how a repeated call behaves.
        RTSLogical.init(host, APP_ID, APP_KEY, url, "device-1", true);
        RTSLogical.init(host, APP_ID, APP_KEY, url, "device-1", true);
        print("getCurrentOwnerId -> " + RTSLogical.getCurrentOwnerId(host) + ", again -> " + RTSLogical.getCurrentOwnerId(host));

        // a guest plays on the temporary archive, then binds an id
        print("setUpArchiveId(\"\") -> " + RTSLogical.setUpArchiveId(""));
        // batchSync takes both a whole table as an object ("player") and a single "table.field"
        // key ("bag.gold").
        print("batchSync -> " + RTSLogical.batchSync("{\"player\":{\"name\":\"Ann\",\"level\":1},\"bag.gold\":50}"));
        print("setUpArchiveId(" + ARCHIVE_ID + ") -> " + RTSLogical.setUpArchiveId(ARCHIVE_ID)
                + ", isArchiveExist -> " + RTSLogical.isArchiveExist(ARCHIVE_ID));
        print("batchSync -> " + RTSLogical.batchSync("{\"player.level\":2,\"bag.sword\":true}"));
        // A malformed string and an array value are passed so that the printed return values show
        // how batchSync answers such input.
        print("batchSync(bad JSON) -> " + RTSLogical.batchSync("{player"));
        print("batchSync(an array) -> " + RTSLogical.batchSync("{\"bag.items\":[1,2]}"));
        RTSLogical.getDataByTableName("g1", "player", (uuid, code, data) -> print("getDataByTableName(player) -> " + code + " " + data));
        RTSLogical.getDataByTableName("g2", "bag", (uuid, code, data) -> print("getDataByTableName(bag) -> " + code + " " + data));

        RTSLogical.setEncryptEnable(true);
        // Reads the raw archvice_data column of table archive_archive-1001 directly, so the
        // printed value is the player row as stored after encryption was switched on.
        try (Cursor cursor = RTSDatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT archvice_data FROM 'archive_" + ARCHIVE_ID + "' WHERE archive_name = 'player'", null)) {
            cursor.moveToNext();
            print("setEncryptEnable(true): the player row as stored -> " + cursor.getString(0));
        }

        RTSLogical.deleteAllArchive("d2", ARCHIVE_ID, host,
                (uuid, ok, code, msg) -> print("deleteAllArchive after init -> " + ok + " " + code + " " + msg));
        print("getArchiveVersion -> " + RTSLogical.getArchiveVersion(ARCHIVE_ID) + ", getLastSyncTime -> " + RTSLogical.getLastSyncTime(host));
        RTSLogical.setIntSp("music_volume", 7);

        RTSLogical.connectServerArchive("c1", (uuid, ok, code, msg, json) -> print("connectServerArchive -> " + ok + " " + code + " " + json));
        await();
        String token = new JSONObject(answer[0].substring(answer[0].indexOf('{'))).getString("token");
        print("batchSync(pay) -> " + RTSLogical.batchSync("{\"pay.coins\":5}"));
        RTSLogical.getDataByTableName("g3", "pay", (uuid, code, data) -> print("getDataByTableName(pay) -> " + code + " " + data));

        // The status is printed right after startSynchronize. Only after the settle and one loop
        // period is the server's copy and version read.
        RTSLogical.startSynchronize();
        print("startSynchronize; getSyncStatus -> " + RTSLogical.getSyncStatus());
        Host.settle(500);
        loopPeriod();
        // The server keys its archives as app id + "/" + archive id, here "demo-app/archive-1001".
        print("after the loop's period: the server keeps -> " + ArchiveServer.archives.get(APP_ID + "/" + ARCHIVE_ID));
        print("getLastSyncTime -> " + RTSLogical.getLastSyncTime(host) + ", getArchiveVersion -> " + RTSLogical.getArchiveVersion(ARCHIVE_ID));
        // fetchArchive takes no callback, so await waits for whichever listener prints next.
        RTSLogical.fetchArchive("player");
        await();

        RTSLogical.fetchArchiveById("f1", ARCHIVE_ID, token, "bag", (uuid, ok, code, msg) -> print("fetchArchiveById(bag) -> " + ok + " " + code + " " + msg));
        await();
        // This is the same call as before but with a token the server did not issue, so its
        // printed result can be set beside the one above.
        RTSLogical.fetchArchiveById("f2", ARCHIVE_ID, "not-the-token", "bag", (uuid, ok, code, msg) -> print("fetchArchiveById(wrong token) -> " + ok + " " + code + " " + msg));
        await();
        RTSLogical.push("p1", (uuid, ok, code, msg) -> print("push -> " + ok + " " + code + " " + msg));
        await();
        print("batchSync -> " + RTSLogical.batchSync("{\"bag.gold\":10}"));
        RTSLogical.push("p2", (uuid, ok, code, msg) -> print("push -> " + ok + " " + code + " " + msg));
        await();
        // The snapshot archive's id is the archive id with RTSLogical.SNAPSHOT_SUFFIX appended.
        RTSLogical.mergeArchiveSnapshot("m1", ARCHIVE_ID + RTSLogical.SNAPSHOT_SUFFIX, (uuid, ok, code, msg) -> print("mergeArchiveSnapshot -> " + ok + " " + code + " " + msg));
        await();
        RTSLogical.pull("p3", (uuid, ok, code, msg, data) -> print("pull -> " + ok + " " + code + " " + msg + " " + data));
        await();

        print("batchSync -> " + RTSLogical.batchSync("{\"player.level\":3}") + "; the game goes to the background");
        // The game is sent to the background with TRIM_MEMORY_UI_HIDDEN right after an unsynced
        // write, then the host runs for one second.
        host.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Host.settle(1000);

        // the same archive opened on another device
        String owner = UUID.randomUUID().toString();
        // random is the current time in whole seconds, e.g. 1700000000123 ms gives "1700000000".
        String random = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> headers = new HashMap<>(Map.of("archive_id", ARCHIVE_ID, "app_id", APP_ID, "device_id", "device-2",
                "owner_id", owner, "random", random));
        // The sign is the MD5 of archive id, app id, app key, device id, owner id and random,
        // hashed in that order.
        headers.put("sign", MD5Util.toMD5(Arrays.asList(ARCHIVE_ID, APP_ID, APP_KEY, "device-2", owner, random)));
        new WebSocketClient(URI.create(url.replace("http", "ws") + "/document"), headers) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        }.connectBlocking();
        // Waits for a listener to print what the first device hears about the second device's
        // connection.
        await();
        print("batchSync -> " + RTSLogical.batchSync("{\"bag.gold\":11}"));
        loopPeriod();

        RTSLogical.stopSynchronize();
        print("stopSynchronize; getSyncStatus -> " + RTSLogical.getSyncStatus());
        RTSLogical.exitCurrentArchive("e1", (uuid, code) -> print("exitCurrentArchive -> " + code));
    }
}
