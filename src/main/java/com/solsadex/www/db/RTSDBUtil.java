/*
 * Wraps one SQLite database through a single lazily created instance whose data methods are
 * synchronized. For each archive id it keeps two tables, made on first use: the archive table,
 * with one row per game table name holding that table's encoded data, and the log table, with one
 * row per change still to be sent. A key/value table holds each archive's version and the server's
 * schema, a JSON object mapping table names to their permission. Saving a schema also records in
 * schemeChangedTables which tables' permission differs from the stored one.
 */
package com.solsadex.www.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solsadex.www.db.model.ArchiveLogModel;
import com.solsadex.www.db.model.ArchiveModel;
import com.solsadex.www.logical.RTSException;
import com.solsadex.www.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存档数据库操作: per archive a table of its tables' data ('archive_%s', one row per table, data
 * encoded at rest) and a log of the changes not yet synced ('archive_log_%s'); the sp_data
 * key/value store; the server's table schema.
 */
public class RTSDBUtil {
    // sp_data keys: the schema (table -> public/protected/private) and each archive's version
    public static final String SCHEMA = "rts_schema";
    private static final String VERSION_PREFIX = "archive_version_";

    private static RTSDBUtil mRTSDBUtil = null;
    /**
     * As a field initialiser this runs in the private constructor, so the database is opened on
     * the first getInstance call and kept open.
     */
    private SQLiteDatabase db = RTSDatabaseHelper.getInstance().getWritableDatabase();
    // tables whose permission changed with the last schema saved, for ArchiveUtil
    public ArrayList<String> schemeChangedTables = new ArrayList<>();

    private RTSDBUtil() {
    }

    /**
     * 获得database实例; ApplicationContext.appContext must be set.
     */
    public static synchronized RTSDBUtil getInstance() {
        if (mRTSDBUtil == null) {
            mRTSDBUtil = new RTSDBUtil();
        }
        return mRTSDBUtil;
    }

    /**
     * The archive id is pasted into SQL text as part of a table name, so ids must hold only
     * characters valid in an unquoted SQLite name.
     */
    private static String archiveTable(String archiveId) {
        return String.format(RTSDatabaseHelper.TABALENAME_ARCHIVE, archiveId);
    }

    private static String logTable(String archiveId) {
        return String.format(RTSDatabaseHelper.TABALENAME_ARCHIVE_LOG, archiveId);
    }

    /**
     * IF NOT EXISTS makes this cheap to repeat, which is why every method that reads or writes an
     * archive's rows calls it first, and a new archive id needs no setup. The UNIQUE name column
     * is what lets insertArchive replace a table's row rather than add a second one.
     */
    private void createArchiveTables(String archiveId) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + archiveTable(archiveId) + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RTSDatabaseHelper.FIELD_ARCHIVE_ID + " TEXT, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_NAME + " TEXT UNIQUE, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_DATA + " TEXT, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_TIMESTAMP + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + logTable(archiveId) + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RTSDatabaseHelper.FIELD_ARCHIVE_LOG_ARCHIVE_ID + " TEXT, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_LOG_PATH + " TEXT, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_LOG_TYPE + " INTEGER, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_LOG_DATA + " TEXT, "
                + RTSDatabaseHelper.FIELD_ARCHIVE_LOG_TIMESTAMP + " TEXT)");
    }

    /**
     * 删除存档的数据表和日志表
     */
    public synchronized void dropTableIfExists(String archiveId) throws RTSException {
        try {
            // IF EXISTS lets this run on an archive that was never created; SQL failures come back
            // as RTSException 407.
            db.execSQL("DROP TABLE IF EXISTS " + archiveTable(archiveId));
            db.execSQL("DROP TABLE IF EXISTS " + logTable(archiveId));
        } catch (SQLException e) {
            throw new RTSException(407, "ARCHIVE_DB_ERROR: " + e.getMessage());
        }
    }

    public synchronized boolean archiveTableIsExist(String archiveId) {
        // Matches the literal 'archive_' + id, which must agree with the TABALENAME_ARCHIVE
        // format, and checks only the data table, not the log table.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{"archive_" + archiveId});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * 把存档oldId（临时存档）改为newId, with its data and its log.
     */
    public synchronized void renameArchive(String newId, String oldId) throws RTSException {
        try {
            // Creating oldId's tables first keeps the renames from failing for a temporary archive
            // that never stored anything. If newId's tables already exist, ALTER fails and
            // RTSException 407 is thrown.
            createArchiveTables(oldId);
            db.execSQL("ALTER TABLE " + archiveTable(oldId) + " RENAME TO " + archiveTable(newId));
            db.execSQL("ALTER TABLE " + logTable(oldId) + " RENAME TO " + logTable(newId));
            ContentValues values = new ContentValues();
            values.put(RTSDatabaseHelper.FIELD_ARCHIVE_ID, newId);
            // After the rename the rows still carry oldId; the null where clause rewrites the id
            // column in every row.
            db.update(archiveTable(newId), values, null, null);
            db.update(logTable(newId), values, null, null);
        } catch (SQLException e) {
            throw new RTSException(407, "ARCHIVE_DB_ERROR: " + e.getMessage());
        }
    }

    /**
     * 存档的所有表
     */
    public synchronized ArrayList<ArchiveModel> selectArchiveByArchiveId(String archiveId) {
        // Tables are created when missing, so an unknown archive gives an empty list rather than
        // an error.
        createArchiveTables(archiveId);
        ArrayList<ArchiveModel> models = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + archiveTable(archiveId), null);
        try {
            while (cursor.moveToNext()) {
                ArchiveModel model = new ArchiveModel(archiveId);
                model.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                model.setArchive_name(cursor.getString(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_NAME)));
                // The data column is passed on in its stored, encoded form.
                model.setEncryptData(cursor.getString(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_DATA)));
                model.setTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_TIMESTAMP)));
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * 保存一张表的数据, replacing the row of the same name.
     */
    public synchronized void insertArchive(String archiveId, String name, String encData) {
        // encData must already be encoded. Because name is UNIQUE, CONFLICT_REPLACE deletes this
        // table's old row and inserts a new one, so the row gets a new id and the current time in
        // milliseconds as its timestamp.
        createArchiveTables(archiveId);
        ContentValues values = new ContentValues();
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_ID, archiveId);
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_NAME, name);
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_DATA, encData);
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        db.insertWithOnConflict(archiveTable(archiveId), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 记录一条修改日志, its data encoded at rest like the archive's.
     */
    public synchronized void insertArchiveLog(String archiveId, String path, int type, String data) {
        createArchiveTables(archiveId);
        // The model only converts the data: it goes in through setLog_data, and the stored form
        // comes out of getEncryptData.
        ArchiveLogModel log = new ArchiveLogModel();
        log.setLog_data(data);
        ContentValues values = new ContentValues();
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_ARCHIVE_ID, archiveId);
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_PATH, path);
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_TYPE, type);
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_DATA, log.getEncryptData());
        values.put(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        // Each change adds its own row and never replaces an earlier one; the growing
        // autoincrement id records their order.
        db.insert(logTable(archiveId), null, values);
    }

    /**
     * 未同步的修改日志, oldest first
     */
    public synchronized ArrayList<ArchiveLogModel> selectArchiveLogByArchiveId(String archiveId) {
        createArchiveTables(archiveId);
        ArrayList<ArchiveLogModel> logs = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ORDER BY id gives the changes in the order they were
        // logged.
        Cursor cursor = db.rawQuery("SELECT * FROM " + logTable(archiveId) + " ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                ArchiveLogModel log = new ArchiveLogModel();
                log.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                log.setArchvice_id(archiveId);
                log.setPath(cursor.getString(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_PATH)));
                log.setType(cursor.getInt(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_TYPE)));
                log.setEncryptData(cursor.getString(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_DATA)));
                log.setTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(RTSDatabaseHelper.FIELD_ARCHIVE_LOG_TIMESTAMP)));
                logs.add(log);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    public synchronized void deleteArchiveLogById(String archiveId, String id) {
        createArchiveTables(archiveId);
        // Deleting an id that is not there changes nothing.
        db.delete(logTable(archiveId), "id = ?", new String[]{id});
    }

    public synchronized String selectSpByKey(String key) {
        // The sp_data table is not created here, so it must already exist; an absent key gives
        // null.
        Cursor cursor = db.rawQuery("SELECT " + RTSDatabaseHelper.SP_DATA_FIELD_VALUE + " FROM " + RTSDatabaseHelper.TABALENAME_SP_DATA
                + " WHERE " + RTSDatabaseHelper.SP_DATA_FIELD_KEY + " = ?", new String[]{key});
        try {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void insertSpData(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(RTSDatabaseHelper.SP_DATA_FIELD_KEY, key);
        values.put(RTSDatabaseHelper.SP_DATA_FIELD_VALUE, value);
        // With a unique key column, CONFLICT_REPLACE overwrites the old value instead of adding a
        // second row.
        db.insertWithOnConflict(RTSDatabaseHelper.TABALENAME_SP_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long getArchiveVersion(String archiveId) {
        String version = selectSpByKey(VERSION_PREFIX + archiveId);
        // No stored version reads as 0; a stored value that is not a whole number makes parseLong
        // throw NumberFormatException.
        return version == null ? 0 : Long.parseLong(version);
    }

    public void setArchiveVersion(String archiveId, long version) {
        insertSpData(VERSION_PREFIX + archiveId, String.valueOf(version));
    }

    /**
     * 保存服务器的表权限, noting the tables whose permission changed.
     */
    public synchronized void saveSchema(JSONObject schema) {
        // Each incoming table's permission is compared as a string with the stored one. optString
        // gives "" for a table not listed, so on the first save every table counts as changed.
        // Example: with stored {"bag":"public"} and new {"bag":"protected","shop":"public"}, both
        // bag and shop are added. Tables dropped from the new schema are not noted, and the list
        // is only added to here, skipping duplicates.
        JSONObject old = getSchema();
        Iterator<String> tables = schema.keys();
        while (tables.hasNext()) {
            String table = tables.next();
            if (!schema.optString(table).equals(old.optString(table)) && !schemeChangedTables.contains(table)) {
                schemeChangedTables.add(table);
            }
        }
        // Written after the comparison, so the next save compares against this schema.
        insertSpData(SCHEMA, schema.toString());
    }

    private JSONObject getSchema() {
        String schema = selectSpByKey(SCHEMA);
        try {
            // A missing or unparsable stored schema gives an empty object, so every permission
            // check then returns false.
            return schema == null ? new JSONObject() : new JSONObject(schema);
        } catch (JSONException e) {
            LogUtil.print("schema error: " + schema);
            return new JSONObject();
        }
    }

    /**
     * 私有表: neither read nor written by the game
     */
    public boolean inPrivateTables(String tableName) {
        // Each check reads and parses the stored schema again; a table the schema does not list is
        // neither private, public nor protected.
        return "private".equals(getSchema().optString(tableName));
    }

    /**
     * 公开表: read and written by the game
     */
    public boolean inPublicTables(String tableName) {
        return "public".equals(getSchema().optString(tableName));
    }

    /**
     * 受保护表: read by the game, written by the server alone
     */
    public boolean inProtectedTables(String tableName) {
        return "protected".equals(getSchema().optString(tableName));
    }
}
