package com.selvotro.www.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * 把单个json字符串转换为对象
     *
     * Fills the fields declared in clz (which needs a no-arg constructor) from the keys of the
     * same name: strings, booleans, lists of strings, and nested objects, filled the same way.
     * Missing and null keys leave the field as it is.
     */
    public static Object json2Object(String json, Class clz) throws Exception {
        JSONObject obj = new JSONObject(json);
        Object object = clz.newInstance();
        for (Field f : clz.getDeclaredFields()) {
            String fieldName = f.getName();
            if (Modifier.isStatic(f.getModifiers()) || obj.isNull(fieldName)) {
                continue;
            }
            f.setAccessible(true);
            if (f.getType().equals(String.class)) {
                f.set(object, obj.getString(fieldName));
            } else if (f.getType().equals(Boolean.class) || f.getType().equals(boolean.class)) {
                f.set(object, obj.getBoolean(fieldName));
            } else if (List.class.isAssignableFrom(f.getType())) {
                JSONArray arr = obj.getJSONArray(fieldName);
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(arr.getString(i));
                }
                f.set(object, list);
            } else {
                f.set(object, json2Object(obj.getJSONObject(fieldName).toString(), f.getType()));
            }
        }
        return object;
    }
}
