/*
 * Reads and writes single values in one private preferences file. The typed put or get is chosen
 * by testing the value's runtime type in a fixed order: Integer, Boolean, Float, Long, then
 * everything else.
 */
package com.sydatix.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access; the value's (or the default's) type picks the typed getter and setter.
 */
public class FtSpUtil {
    private static final String FILE_NAME = "SYDATIX_SHAREPRE";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Each put opens its own editor and commits just this one key.
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text. A
            // null value is therefore saved as the string "null", and a Double can be read back
            // only as a string.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, blocking the calling thread until the file is saved.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default falls through to the string read.
        return sp.getString(key, (String) defaultValue);
    }
}
