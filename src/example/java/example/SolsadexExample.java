package example;

import android.app.Activity;
import android.database.Cursor;

import com.solsadex.www.db.RTSDatabaseHelper;
import com.solsadex.www.logical.RTSLogical;

/** The example's calls of com.solsadex: RTSLogical, as a game makes them. */
final class SolsadexExample {

    static final String APP_ID = "demo-app";
    static final String APP_KEY = "demo-app-key";
    static final String ARCHIVE_ID = "archive-1001";

    private SolsadexExample() {
    }

    private static void print(String line) {
        System.out.println("solsadex: " + line);
    }

    static void run(Activity host, String base) throws Exception {
        // a leftover archive is cleared before init
        RTSLogical.deleteAllArchive("d1", ARCHIVE_ID, host,
                (uuid, ok, code, msg) -> print("deleteAllArchive before init -> " + ok + " " + code + " " + msg));

        RTSLogical.init(host, APP_ID, APP_KEY, base, "device-1", true);
        RTSLogical.init(host, APP_ID, APP_KEY, base, "device-1", true);
        print("getCurrentOwnerId -> " + RTSLogical.getCurrentOwnerId(host) + ", again -> " + RTSLogical.getCurrentOwnerId(host));

        // a guest plays on the temporary archive, then binds an id
        print("setUpArchiveId(\"\") -> " + RTSLogical.setUpArchiveId(""));
        print("batchSync -> " + RTSLogical.batchSync("{\"player\":{\"name\":\"Ann\",\"level\":1},\"bag.gold\":50}"));
        print("setUpArchiveId(" + ARCHIVE_ID + ") -> " + RTSLogical.setUpArchiveId(ARCHIVE_ID)
                + ", isArchiveExist -> " + RTSLogical.isArchiveExist(ARCHIVE_ID));
        print("batchSync -> " + RTSLogical.batchSync("{\"player.level\":2,\"bag.sword\":true}"));
        print("batchSync(bad JSON) -> " + RTSLogical.batchSync("{player"));
        print("batchSync(an array) -> " + RTSLogical.batchSync("{\"bag.items\":[1,2]}"));
        RTSLogical.getDataByTableName("g1", "player", (uuid, code, data) -> print("getDataByTableName(player) -> " + code + " " + data));
        RTSLogical.getDataByTableName("g2", "bag", (uuid, code, data) -> print("getDataByTableName(bag) -> " + code + " " + data));

        RTSLogical.setEncryptEnable(true);
        try (Cursor cursor = RTSDatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT archvice_data FROM 'archive_" + ARCHIVE_ID + "' WHERE archive_name = 'player'", null)) {
            cursor.moveToNext();
            print("setEncryptEnable(true): the player row as stored -> " + cursor.getString(0));
        }

        RTSLogical.deleteAllArchive("d2", ARCHIVE_ID, host,
                (uuid, ok, code, msg) -> print("deleteAllArchive after init -> " + ok + " " + code + " " + msg));
        print("getArchiveVersion -> " + RTSLogical.getArchiveVersion(ARCHIVE_ID) + ", getLastSyncTime -> " + RTSLogical.getLastSyncTime(host));
        RTSLogical.setIntSp("music_volume", 7);
    }
}
