/*
 * Wraps one private SharedPreferences file, keeping a single Editor created in the constructor for
 * all writes. Reads pick the typed getter from the runtime class of the default value, and writes
 * pick the typed setter from the runtime class of the value. A key should therefore be read with a
 * default of the same type it was written with. Otherwise SharedPreferences throws
 * ClassCastException. Every write method commits synchronously before it returns.
 */
package com.selvotro.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;
    /**
     * The same editor is reused for every change, and each mutating method commits right after its
     * change.
     */
    private SharedPreferences.Editor editor;
    private static final String sharePreFileName = "SELVOTRO_SHAREPRE";

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(sharePreFileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    public void clear() {
        editor.clear();
        // commit writes to disk synchronously, so the cleared state is persisted before this
        // returns.
        editor.commit();
    }


    /**
     * 查询某个key是否存在
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * 得到保存数据的方法，我们根据默认值的到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key          要获取的key
     * @param defaultValue 默认值
     */
    public Object getSharedPreference(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        // Any other default, null included, falls back to a String lookup with a null default. For
        // example, getSharedPreference("k", 2.5d) returns the stored string or null, and it throws
        // if "k" holds a non-String.
        return sharedPreferences.getString(key, null);
    }

    /**
     * Stores a value by its runtime type; other types are stored as their string form.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as text. For example, Double 1.5 becomes "1.5" and must be
            // read back with a String default. A null value reaches this branch and throws
            // NullPointerException from toString.
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * 移除某个key值已经对应的值
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
