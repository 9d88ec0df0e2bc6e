/*
 * Stores key/value pairs through RTSDBUtil as the String.valueOf text of each value, and reads
 * them back converted to the type of the default the caller gives.
 */
package com.solsadex.www.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;

/**
 * SharedPreferencesHelper 辅助类: key/value pairs kept in RTS_DB's sp_data table.
 */
public class SharedPreferencesHelper {
    // 设备上的存档拥有者id
    public static final String OWNER_ID = "owner_id";
    // 最后一次同步成功的服务器时间（毫秒）
    public static final String LAST_SYNC_TIME = "last_sync_time";

    /**
     * Works before init too: the database then opens on the given context's application.
     */
    public SharedPreferencesHelper(Context context) {
        // Sets the application context only when none is set yet, so RTSDBUtil has a context for
        // its database before init.
        if (ApplicationContext.appContext == null) {
            ApplicationContext.appContext = (Application) context.getApplicationContext();
        }
    }

    /**
     * 读取数据，按默认值的类型转换，出错时返回默认值
     */
    public Object getSharedPreference(String key, Object defaultValue) {
        try {
            String s = RTSDBUtil.getInstance().selectSpByKey(key);
            // A missing or empty value returns the default.
            if (TextUtils.isEmpty(s)) {
                return defaultValue;
            }
            // Example: "12" with default 0 gives Integer 12, and with 0L gives Long 12. "abc" with
            // an Integer default fails to parse and gives the default. Any other default type gets
            // the raw string.
            if (defaultValue instanceof Integer) {
                return Integer.parseInt(s);
            } else if (defaultValue instanceof Long) {
                return Long.parseLong(s);
            } else if (defaultValue instanceof Boolean) {
                // parseBoolean never throws: only "true", in any case, gives true.
                return Boolean.parseBoolean(s);
            }
            return s;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 存入数据
     */
    public void put(String key, Object value) {
        // A null value is stored as the text "null".
        RTSDBUtil.getInstance().insertSpData(key, String.valueOf(value));
    }
}
