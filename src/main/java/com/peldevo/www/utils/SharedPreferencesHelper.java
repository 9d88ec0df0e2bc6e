/*
 * Key-value settings store whose reads, writes and removals go through FTDDBUtil as string rows,
 * while the private SharedPreferences file is opened only for clear, contain and getAll. Values
 * are saved as their String.valueOf text and parsed back into Integer, Boolean, Float, Long or
 * String according to the type of the default passed when reading. Building an instance records an
 * install time in seconds if the stored one reads as 0.
 */
package com.peldevo.www.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peldevo.www.db.FTDDBUtil;

import java.util.Map;

/**
 * SharedPreferencesHelper 辅助类
 */
public class SharedPreferencesHelper {
    /**
     * Name of the SharedPreferences file; get, put and remove do not touch it, since they go
     * through FTDDBUtil.
     */
    private final static String sharePreFileName = "FTD_SHAREPRE";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    // 安装时间（秒）
    public static final String INSTALL_TIME = "install_time";
    // 第一次传入激活的时候谷歌广告id
    public static final String FIRST_GAID = "FIRST_GAID";
    public static final String CURRENTINTIME ="currentInTime" ;
    public static final String USER_ISAGREE_PRIVACYPOLICY = "user_isagree_privacypolicy";
    public static final String APPINTIME = "appIntime";
    public static final String APPOUTTIME ="appOuttime" ;
    public static final String APP_HEARTBEAT_END_TIME ="app_heartbeat_end_time";
    /** 互动大派送属性上报前缀 */
    public static final String ATTRIBUTE ="attribute_";
    /** 新用户标示时间 */
    public static final String NEW_USER_TIME = "new_user_time";
    /** 新用户标示时间字段 */
    public static final String NEW_USER_DATA = "new_user_data";
    /** 已从sp将数据拷贝到db标志 */
    public static final String ALREADY_COPY_FORMSP = "alreadyCopyFormSp";
    /** 互动大融合规则 */
    public static final String FORWARD_RULES = "forward_rules";
    /**
     * A nonzero stored install time is kept, because only a read of 0 (a missing, empty or
     * unparsable row) triggers the write; e.g. 12,345,678 ms becomes 12,345 seconds, saved as
     * "12345".
     */
    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(sharePreFileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // 缓存安装时间
        long initTime = (long) getSharedPreference(INSTALL_TIME,0L);
        if (initTime == 0L){
            // 获取当前时间
            long currentTime = System.currentTimeMillis()/1000L;
            put(INSTALL_TIME,currentTime);
        }
    }

    /**
     * Empties only the SharedPreferences file; rows held through FTDDBUtil, including the install
     * time, remain.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * 读取Sp数据，按默认值的类型转换，出错时返回默认值
     * @param key
     * @param defaultValue
     */

    public Object getSharedPreference(String key, Object defaultValue) {

        try {
            String stored = FTDDBUtil.getInstance().selectSpByKey(key) ;
            Object result = stored ;
            // A missing or empty row falls back to the default's text, so a Long default of 5 is
            // parsed from "5"; a null default becomes the string "null" and is returned as is.
            if (TextUtils.isEmpty(stored)){
                stored = String.valueOf(defaultValue) ;
                result = stored ;
            }
            if (defaultValue instanceof String){
                return result;
            }
            else if (defaultValue instanceof Integer){
                return Integer.parseInt(stored);
            }
            else if (defaultValue instanceof Boolean){
                return Boolean.parseBoolean(stored);
            }
            else if (defaultValue instanceof Float){
                return Float.parseFloat(stored);
            }
            else if (defaultValue instanceof Long){
                return Long.parseLong(stored);
            }
            // Defaults of any other type, such as Double, get the raw stored string back rather
            // than a parsed number.
            return result;
        } catch (Exception e) {
            return defaultValue;
        }
    }
    /**
     * 存入Sp数据
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
       // 使用 数据库来存储
        FTDDBUtil.getInstance().insertSpData(key,String.valueOf(value));
    }

    public void remove(String key) {

        FTDDBUtil.getInstance().removeSpData(key);
    }
}
