/*
 * Opens the app's single SQLite database through one lazily created helper and defines the table
 * and column names the data layer uses. A fresh database gets the sp_data key/value table, then
 * replays the versioned upgrade steps so new and upgraded databases end with the same schema.
 */
package com.solsadex.www.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solsadex.www.context.ApplicationContext;

/**
 * 数据库辅助操作类
 */
public class RTSDatabaseHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "RTS_DB";
    private static final int VERSION = 1;

    /**
     * Shared by every caller; volatile so a thread that skips the lock still sees a fully
     * constructed helper.
     */
    private static volatile RTSDatabaseHelper mHelper = null;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from building two helpers.
     */
    public static RTSDatabaseHelper getInstance() {
        if (mHelper == null) {
            synchronized (RTSDatabaseHelper.class) {
                if (mHelper == null) {
                    mHelper = new RTSDatabaseHelper();
                }
            }
        }
        return mHelper;
    }

    private RTSDatabaseHelper() {
        super(ApplicationContext.appContext, DBNAME, null, VERSION);
    }


    /**
     * Name template with a %s slot; the single quotes make the formatted name a quoted SQL
     * identifier.
     */
    protected static String TABALENAME_ARCHIVE_LOG = "'archive_log_%s'";

    protected static String FIELD_ARCHIVE_LOG_ARCHIVE_ID = "archive_id";
    protected static String FIELD_ARCHIVE_LOG_PATH = "path";
    protected static String FIELD_ARCHIVE_LOG_TYPE = "type";
    protected static String FIELD_ARCHIVE_LOG_DATA = "log_data";
    protected static String FIELD_ARCHIVE_LOG_TIMESTAMP = "timestamp";


    protected static String TABALENAME_ARCHIVE = "'archive_%s'";
    protected static String FIELD_ARCHIVE_ID = "archive_id";
    protected static String FIELD_ARCHIVE_NAME = "archive_name";
    protected static String FIELD_ARCHIVE_DATA = "archvice_data";
    protected static String FIELD_ARCHIVE_TIMESTAMP = "timestamp";

    protected static String TABALENAME_SP_DATA = "sp_data";
    protected static String SP_DATA_FIELD_KEY = "sp_key";
    protected static String SP_DATA_FIELD_VALUE = "sp_value";


    /**
     * sp_key is UNIQUE, so a second row with the same key violates the table's constraint.
     */
    public static final String CREATETABLE_TABLE_SP_DATA = "CREATE TABLE IF NOT EXISTS '"
            + TABALENAME_SP_DATA + "'(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SP_DATA_FIELD_KEY + " TEXT UNIQUE, "
            + SP_DATA_FIELD_VALUE + " TEXT)";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLE_TABLE_SP_DATA);
        // Runs every upgrade step from version 1 up to VERSION; with VERSION at 1 the loop body
        // never runs.
        onUpgrade(db, 1, VERSION);
    }


    private void upgrade2Version2(SQLiteDatabase db) {
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each step from i to i+1 in order, so going from 1 to 3 runs case 1 and then case
        // 2 if present; versions with no case are passed over.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    upgrade2Version2(db);
                    break;
            }
        }
    }

}
