/*
 * Stores, looks up and deletes purchase order rows in a local SQLite table in which p_order_id and
 * c_order_id are unique. Each public method first runs the table's CREATE TABLE IF NOT EXISTS
 * statement, so the table is made on demand, and then issues its own statement. Every read goes
 * through dealMissOrderCursor, which turns the rows into FtOrder objects and closes the cursor.
 * Instance methods are synchronized on the one shared instance, and they all use a single database
 * handle taken from FTPDatabaseHelper.
 */
package com.welvimex.www.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvimex.www.models.FtOrder;

import java.util.ArrayList;

/**
 * One shared instance. The database handle is opened once, when that instance is created, so
 * WELVIMEXLogical.appContext must already be set.
 */
public class FTPDBUtil {

    private static FTPDBUtil mFTPDBUtil = null;
    private FTPDatabaseHelper dbHelper = FTPDatabaseHelper.getInstance();
    /**
     * Field initializers run in textual order, so dbHelper is already set when this line opens the
     * database.
     */
    private SQLiteDatabase db = dbHelper.getReadableDatabase();

    private FTPDBUtil() {
    }

    /**
     * 获得database实例
     */
    public static FTPDBUtil getInstance() {
        if (null == mFTPDBUtil) {
            mFTPDBUtil = new FTPDBUtil();
        }
        return mFTPDBUtil;
    }

    /**
     * 删除miss order
     */
    public synchronized void deletePOrderById(String p_order_id) {
        // Recreating the table first means the delete cannot fail with a missing-table error.
        db.execSQL(FTPDatabaseHelper.CREATETABLE);
        // Appending "" turns a null id into the text "null", so a null argument matches only rows
        // whose id is that text.
        db.delete(FTPDatabaseHelper.ORDER_TABALENAME, FTPDatabaseHelper.ORDER_FIELD_P_ORDER_ID + " = ?", new String[]{p_order_id + ""});
    }

    /**
     * insert miss order
     */
    public synchronized void insertOrder(FtOrder order) {
        try {
            db.execSQL(FTPDatabaseHelper.CREATETABLE);
            ContentValues value = new ContentValues();
            value.put(FTPDatabaseHelper.ORDER_FIELD_P_ORDER_ID, order.getP_order_id());
            value.put(FTPDatabaseHelper.ORDER_FIELD_USER_ID, order.getUser_id());
            value.put(FTPDatabaseHelper.ORDER_FIELD_C_ORDER_ID, order.getC_order_id());
            value.put(FTPDatabaseHelper.ORDER_FIELD_C_ORIGINAL_JSON, order.getC_original_json());
            value.put(FTPDatabaseHelper.ORDER_FIELD_PRODUCT_ID, order.getProduct_id());
            value.put(FTPDatabaseHelper.ORDER_FIELD_C_TOKEN, order.getC_token());
            value.put(FTPDatabaseHelper.ORDER_FIELD_TYPE, order.getType());
            value.put(FTPDatabaseHelper.ORDER_FIELD_STATUS, order.getStatus());
            value.put(FTPDatabaseHelper.ORDER_FIELD_CHANNEL, order.getChannel());
            value.put(FTPDatabaseHelper.ORDER_FIELD_BASE_PRICE, order.getBase_price());
            value.put(FTPDatabaseHelper.ORDER_FIELD_PRICE, order.getPrice());
            value.put(FTPDatabaseHelper.ORDER_FIELD_CURRENCY_CODE, order.getCurrency_code());
            value.put(FTPDatabaseHelper.ORDER_FIELD_PAYLOAD, order.getPayload());
            // Because p_order_id and c_order_id are UNIQUE, REPLACE deletes any row that clashes
            // on either column and inserts this one under a new, higher autoincrement id.
            db.insertWithOnConflict(FTPDatabaseHelper.ORDER_TABALENAME, null, value, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Any failure is only printed, so the order is not stored and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * select miss Order
     */
    protected static synchronized ArrayList<FtOrder> dealMissOrderCursor(Cursor cursor) {
        final ArrayList<FtOrder> arrayList = new ArrayList<>();
        try {
            // getColumnIndex returns -1 for a missing column, and reading that index throws. The
            // catch below then returns the rows already read.
            while (cursor.moveToNext()) {
                String user_id = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_USER_ID));
                String channel = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_CHANNEL));
                String p_order_id = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_P_ORDER_ID));
                String product_id = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_PRODUCT_ID));
                String type = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_TYPE));
                String status = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_STATUS));
                String c_order_id = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_C_ORDER_ID));
                String c_token = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_C_TOKEN));
                String c_original_json = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_C_ORIGINAL_JSON));
                int price = cursor.getInt(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_PRICE));
                int basePrice = cursor.getInt(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_BASE_PRICE));
                String currencyCode = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_CURRENCY_CODE));
                String payload = cursor.getString(cursor.getColumnIndex(FTPDatabaseHelper.ORDER_FIELD_PAYLOAD));

                FtOrder order = new FtOrder();
                order.setC_order_id(c_order_id);
                order.setC_original_json(c_original_json);
                order.setC_token(c_token);
                order.setChannel(channel);
                order.setProduct_id(product_id);
                order.setP_order_id(p_order_id);
                order.setStatus(status);
                order.setType(type);
                order.setUser_id(user_id);
                order.setBase_price(basePrice);
                order.setPrice(price);
                order.setCurrency_code(currencyCode);
                order.setPayload(payload);
                arrayList.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here in finally releases the cursor on success and on error, so callers
            // never close it themselves.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 拿到miss order
     */
    public synchronized ArrayList<FtOrder> selectOrder() {
        db.execSQL(FTPDatabaseHelper.CREATETABLE);
        Cursor cursor = db.rawQuery("select * from " + FTPDatabaseHelper.ORDER_TABALENAME, null);
        return dealMissOrderCursor(cursor);
    }

    /**
     * 通过P_order_id 查询
     */
    public synchronized FtOrder selectOrderByPOrderId(String p_order_id) {
        db.execSQL(FTPDatabaseHelper.CREATETABLE);
        Cursor cursor = db.rawQuery("select * from " + FTPDatabaseHelper.ORDER_TABALENAME + " where " + FTPDatabaseHelper.ORDER_FIELD_P_ORDER_ID + " = ?", new String[]{p_order_id + ""});
        ArrayList<FtOrder> ftOrderArray = dealMissOrderCursor(cursor);
        // p_order_id is UNIQUE, so at most one row can match; null means no row matched.
        if (ftOrderArray.size() > 0) {
            return ftOrderArray.get(0);
        } else {
            return null;
        }
    }

    /**
     * 通过user_id 查询
     */
    public synchronized ArrayList<FtOrder> selectOrderByUserId(String user_id) {
        db.execSQL(FTPDatabaseHelper.CREATETABLE);
        // Orders made with no user id (init(Activity)) are stored with user_id NULL.
        Cursor cursor = user_id == null
                ? db.rawQuery("select * from " + FTPDatabaseHelper.ORDER_TABALENAME + " where " + FTPDatabaseHelper.ORDER_FIELD_USER_ID + " is null", null)
                : db.rawQuery("select * from " + FTPDatabaseHelper.ORDER_TABALENAME + " where " + FTPDatabaseHelper.ORDER_FIELD_USER_ID + " = ?", new String[]{user_id + ""});
        return dealMissOrderCursor(cursor);
    }
    /**
     * 通过user_id、ProductID 查询
     */
    public synchronized ArrayList<FtOrder> selectOrderByUserIdAndProductId(String user_id, String product_id) {
        db.execSQL(FTPDatabaseHelper.CREATETABLE);
        // Unlike selectOrderByUserId, this has no "is null" branch: a null user_id is bound as the
        // text "null" and matches only rows storing that text.
        Cursor cursor = db.rawQuery("select * from " + FTPDatabaseHelper.ORDER_TABALENAME + " where " + FTPDatabaseHelper.ORDER_FIELD_USER_ID + " = ? and " + FTPDatabaseHelper.ORDER_FIELD_PRODUCT_ID + " = ?", new String[]{user_id + "", product_id});
        return dealMissOrderCursor(cursor);
    }

    /**
     * 通过 limit 查询
     */
    public synchronized ArrayList<FtOrder> selectOrderLimit(int limit) {
        db.execSQL(FTPDatabaseHelper.CREATETABLE);
        // The limit clause reads "offset,count", newest rows first by id. For example, limit 5
        // gives "0,5", the five rows with the highest ids. Limit 0 returns no rows, and in SQLite
        // a negative count means no upper bound.
        Cursor cursor = db.query(FTPDatabaseHelper.ORDER_TABALENAME, null, null, null, null, null, "id" + " DESC", 0 + "," + limit);
        return dealMissOrderCursor(cursor);
    }
}
