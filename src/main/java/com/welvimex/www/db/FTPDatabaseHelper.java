/*
 * Opens the FTPSDKDB SQLite database at schema version 3 through one lazily created helper, and
 * holds the column names and the CREATE TABLE statement for the purchase_order table that
 * FTPDBUtil uses. onUpgrade steps from the old version to the new one, one version per loop pass.
 * A fresh install creates the table and then also runs the step from 2 to 3.
 */
package com.welvimex.www.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.utils.LogUtil;

public class FTPDatabaseHelper extends SQLiteOpenHelper{
    private static FTPDatabaseHelper mHelper = null;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which needs a switch case for each new
     * step.
     */
    private static final int VERSION  = 3;
    private static final String DBNAME = "FTPSDKDB";
    protected static String ORDER_TABALENAME = "purchase_order";
    protected static String ORDER_FIELD_CHANNEL = "channel";
    protected static String ORDER_FIELD_USER_ID = "user_id";
    protected static String ORDER_FIELD_P_ORDER_ID = "p_order_id";
    protected static String ORDER_FIELD_PRODUCT_ID = "product_id";
    protected static String ORDER_FIELD_TYPE = "type";
    protected static String ORDER_FIELD_STATUS = "status";
    protected static String ORDER_FIELD_C_ORDER_ID = "c_order_id";
    protected static String ORDER_FIELD_C_TOKEN = "c_token";
    protected static String ORDER_FIELD_C_ORIGINAL_JSON = "c_original_json";

    protected static String ORDER_FIELD_PRICE = "price";
    protected static String ORDER_FIELD_BASE_PRICE = "base_price";
    protected static String ORDER_FIELD_CURRENCY_CODE = "currency_code";
    protected static String ORDER_FIELD_PAYLOAD = "payload";

    /**
     * Needs WELVIMEXLogical.appContext to be set before the first getInstance call.
     */
    private FTPDatabaseHelper() {
        super(WELVIMEXLogical.appContext, DBNAME, null, VERSION);
    }

    public static FTPDatabaseHelper getInstance(){
        if(mHelper == null){
            synchronized (FTPDatabaseHelper.class){
                if(mHelper == null){
                    mHelper = new FTPDatabaseHelper();
                }

            }
        }
        return mHelper;
    }

    /**
     * UNIQUE on p_order_id and c_order_id is what lets insertOrder's REPLACE overwrite a row.
     * SQLite allows several NULLs in a UNIQUE column, so rows with null ids never clash.
     */
    protected static final String CREATETABLE="CREATE TABLE if not exists "+ORDER_TABALENAME
            +"(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +ORDER_FIELD_P_ORDER_ID+" TEXT UNIQUE, "
            +ORDER_FIELD_CHANNEL+" TEXT , "
            +ORDER_FIELD_TYPE+" TEXT , "
            +ORDER_FIELD_STATUS+" TEXT , "
            +ORDER_FIELD_C_ORDER_ID+" TEXT UNIQUE, "
            +ORDER_FIELD_PRODUCT_ID+" TEXT , "
            +ORDER_FIELD_PAYLOAD+" TEXT , "
            +ORDER_FIELD_CURRENCY_CODE+" TEXT , "
            +ORDER_FIELD_BASE_PRICE+" INT , "
            +ORDER_FIELD_PRICE+" INT , "
            +ORDER_FIELD_USER_ID+" TEXT , "
            +ORDER_FIELD_C_TOKEN+" TEXT , "
            +ORDER_FIELD_C_ORIGINAL_JSON+" TEXT)";


    /**
     * db 是否表
     */
    public static  boolean tableIsExists(SQLiteDatabase db, String tableName){
        // The table name is bound as a parameter, and count is 1 when sqlite_master lists the
        // table.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
        Cursor cursor=null;
        try {
            cursor =  db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        // Reached when the table is absent or the query failed; errors are printed, not thrown.
        return false;
    }

    private void upgrade1Version2(SQLiteDatabase db){

    }

    private void upgrade2Version3(SQLiteDatabase db){
        // Removes the ftp_miss_order table and then creates purchase_order. IF NOT EXISTS keeps
        // both statements from failing when run more than once.
        db.execSQL("DROP TABLE if exists ftp_miss_order ");
        db.execSQL(CREATETABLE);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLE);
        // On a fresh database this runs only the 2-to-3 step: the drop finds nothing, and the
        // second CREATETABLE is a no-op.
        onUpgrade(db, 2, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(FTPDatabaseHelper.class.getSimpleName(),"oldVersion="+ oldVersion+" | newVersion="+newVersion);
        // Each value from oldVersion up to newVersion - 1 runs its own step. For example, 1 to 3
        // runs case 1 and then case 2, and a version with no case does nothing.
        for(int i = oldVersion; i < newVersion; i++){
            switch (i){
                case 1:
                    upgrade1Version2(db);
                    break;
                case 2:
                    upgrade2Version3(db);
                    break;
            }
        }

    }
}
