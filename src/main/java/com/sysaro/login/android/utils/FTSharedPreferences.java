/*
 * Keeps string values in a private preferences file, storing each value Base64-encoded and
 * decoding it again on read. saveString encodes and writes, readString reads and decodes, and
 * delete removes a key; the two writers are synchronized on the class and write with apply.
 */
package com.sysaro.login.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

/**
 * SharedPreferences
 */

public class FTSharedPreferences {

    private static String fileName = "FTLoginSharedPreferences";

    /**
     * delete string
     */
    public static synchronized void delete(Context mContext, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * getSharedPreferences
     */
    private static SharedPreferences getSharedPreferences(Context mContext) {
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * read string
     */
    public static String readString(Context mContext, String key) {
        // A missing key yields the empty default, which skips decoding and is returned as is.
        String value = getSharedPreferences(mContext).getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            value = new String(Base64.decode(value, Base64.DEFAULT));
        }
        return value;
    }

    /**
     * save string
     */
    public static synchronized void saveString(Context mContext, String key, String value) {
        // Null or empty values are not written, so an earlier value under the same key stays in
        // place; delete is the way to clear a key.
        if (!TextUtils.isEmpty(value)) {
            value = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

}
