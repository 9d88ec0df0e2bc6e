package com.welvimex.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Wraps one private preferences file. Every write goes through a single shared editor and is
 * committed before the method returns.
 */
public class SharedPreferencesHelper {
    private static final String sharePreFileName = "FORSDK_SHAREPRE";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    /**
     * 构造函数
     */
    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(sharePreFileName,Context.MODE_PRIVATE);
        // This one editor is reused by clear, put and remove, so each commit also writes whatever
        // that editor still holds.
        editor = sharedPreferences.edit();
    }

    /**
     * 清除所有内容
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * key是否存在
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     *  得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        // The runtime type of defaultObject chooses the getter. A null default, or any other type,
        // falls to the last branch and reads a String with null as the default.
        if(defaultObject instanceof String)
            return sharedPreferences.getString(key, (String)defaultObject);
        else if(defaultObject instanceof Integer)
            return sharedPreferences.getInt(key,(Integer)defaultObject);
        else if(defaultObject instanceof Boolean)
            return sharedPreferences.getBoolean(key,(Boolean)defaultObject);
        else if(defaultObject instanceof Float)
            return sharedPreferences.getFloat(key,(Float)defaultObject);
        else if(defaultObject instanceof Long)
            return sharedPreferences.getLong(key,(Long)defaultObject);
        else
            return sharedPreferences.getString(key, null);
    }

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public void put(String key, Object object) {

        // Types other than String, Integer, Boolean, Float and Long are stored as toString() text,
        // so they read back as a String. A null object throws NullPointerException here.
        if(object instanceof String)
            editor.putString(key, (String)object);
        else if(object instanceof Integer)
            editor.putInt(key,(Integer)object);
        else if(object instanceof Boolean)
            editor.putBoolean(key,(Boolean)object);
        else if(object instanceof Float)
            editor.putFloat(key,(Float)object);
        else if(object instanceof Long)
            editor.putLong(key,(Long)object);
        else
            editor.putString(key,object.toString());
        editor.commit();
    }

    /**
     * 移除对应key的值
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
