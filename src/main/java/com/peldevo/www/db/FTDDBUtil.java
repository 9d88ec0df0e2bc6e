/*
 * Keeps one SQLite database behind a lazily created singleton, with every method synchronized on
 * it. The sp table is a string key/value store where a write replaces any row with the same key.
 * The event table queues upload bodies under an autoincrement id, so they can be read back and
 * deleted one at a time once sent. The two rule tables hold per-rule match counters and running
 * sums, each read, added to and written back in one locked call.
 */
package com.peldevo.www.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldevo.www.logical.PELDEVOLogical;

import java.util.ArrayList;

/**
 * The SDK's store: the key/values behind SharedPreferencesHelper, the cached events, and the
 * forwarding rules' match counts and sums. Opened on PELDEVOLogical.appContext, so that must be
 * set before the first getInstance call.
 */
public class FTDDBUtil {

    private static final String DBNAME = "FTDSDKDB";
    /**
     * onUpgrade is empty, so a higher VERSION leaves the existing tables as they are.
     */
    private static final int VERSION = 1;
    private static final String SP_TABLENAME = "sp_data";
    private static final String EVENT_TABLENAME = "event_data";
    private static final String TIMES_TABLENAME = "rule_match_times";
    private static final String SUM_TABLENAME = "rule_match_sum";

    private static FTDDBUtil mFTDDBUtil = null;
    private SQLiteDatabase db;

    private FTDDBUtil() {
        // getWritableDatabase opens or creates the file right away, running onCreate the first
        // time, so the first getInstance does disk work on its caller's thread.
        db = new SQLiteOpenHelper(PELDEVOLogical.appContext, DBNAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE if not exists " + SP_TABLENAME + "(sp_key TEXT PRIMARY KEY, sp_value TEXT)");
                db.execSQL("CREATE TABLE if not exists " + EVENT_TABLENAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT, header TEXT, data TEXT)");
                db.execSQL("CREATE TABLE if not exists " + TIMES_TABLENAME + "(rule_id TEXT PRIMARY KEY, times INTEGER, count TEXT)");
                db.execSQL("CREATE TABLE if not exists " + SUM_TABLENAME + "(sum_key TEXT PRIMARY KEY, sum_value REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * 获得database实例
     */
    public static synchronized FTDDBUtil getInstance() {
        if (null == mFTDDBUtil) {
            mFTDDBUtil = new FTDDBUtil();
        }
        return mFTDDBUtil;
    }

    /**
     * 读取键值，没有时返回 null
     */
    public synchronized String selectSpByKey(String key) {
        Cursor cursor = db.query(SP_TABLENAME, new String[]{"sp_value"}, "sp_key = ?", new String[]{key}, null, null, null);
        try {
            // A missing key and a stored SQL NULL both come back as null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void insertSpData(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("sp_key", key);
        values.put("sp_value", value);
        // CONFLICT_REPLACE on the sp_key primary key makes this an upsert: a second write with the
        // same key overwrites the value.
        db.insertWithOnConflict(SP_TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void removeSpData(String key) {
        db.delete(SP_TABLENAME, "sp_key = ?", new String[]{key});
    }

    /**
     * 缓存事件，下次启动时补报
     */
    public synchronized void insertEventData(String header, String data) {
        ContentValues values = new ContentValues();
        values.put("header", header);
        values.put("data", data);
        // A plain insert, so identical events are kept as separate rows, each with its own id.
        db.insert(EVENT_TABLENAME, null, values);
    }

    /**
     * The cached events, oldest first, each as {id, header, data}.
     */
    public synchronized ArrayList<String[]> selectEventData() {
        ArrayList<String[]> list = new ArrayList<>();
        // The id is read as a string so it can be passed straight back to deleteEventData.
        Cursor cursor = db.query(EVENT_TABLENAME, new String[]{"id", "header", "data"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteEventData(String id) {
        db.delete(EVENT_TABLENAME, "id = ?", new String[]{id});
    }

    /**
     * 累加求和，返回累加后的总值
     */
    public synchronized double insertRuleMatchSumValue(String key, double add) {
        // Starts from add and adds any stored sum, e.g. stored 2.5 plus add 1.0 writes and returns
        // 3.5; with no row it stores and returns add itself.
        double sum = add;
        Cursor cursor = db.query(SUM_TABLENAME, new String[]{"sum_value"}, "sum_key = ?", new String[]{key}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                sum += cursor.getDouble(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("sum_key", key);
        values.put("sum_value", sum);
        // The read above and this replace run under the same instance lock, so two calls on one
        // key can not lose an addition.
        db.insertWithOnConflict(SUM_TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return sum;
    }

    /**
     * 规则匹配次数加一，返回当前次数；count 为规则的目标次数，与次数一起保存
     */
    public synchronized int insertRuleMatchTimesData(String ruleId, String count) {
        // Starts at 1 so a rule's first match stores and returns 1, and a stored 4 becomes 5; the
        // count column is overwritten with the latest count on each call.
        int times = 1;
        Cursor cursor = db.query(TIMES_TABLENAME, new String[]{"times"}, "rule_id = ?", new String[]{ruleId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                times += cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("rule_id", ruleId);
        values.put("times", times);
        values.put("count", count);
        db.insertWithOnConflict(TIMES_TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return times;
    }
}
