package com.peldevo.www.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ReflectionUtils {

    /**
     * Calls the method, private or inherited, on target; null when it is missing or throws.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // 继续查找父类
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads a dotted path such as "params.customparams.level" from a JSON object text; null when
     * the path is absent.
     */
    public static Object getValueFromJsonByFieldPath(String json, String path) {
        try {
            Object value = new JSONObject(json);
            for (String field : path.split("\\.")) {
                if (!(value instanceof JSONObject)) {
                    return null;
                }
                value = ((JSONObject) value).opt(field);
            }
            return value == JSONObject.NULL ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a dotted path of fields, private or inherited, from an object; null when absent.
     */
    public static Object getValueByFieldPath(Object obj, String path) {
        Object value = obj;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = null;
            for (Class<?> clazz = value.getClass(); clazz != null && field == null; clazz = clazz.getSuperclass()) {
                try {
                    field = clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // 继续查找父类
                }
            }
            if (field == null) {
                return null;
            }
            try {
                field.setAccessible(true);
                value = field.get(value);
            } catch (Exception e) {
                return null;
            }
        }
        return value;
    }
}
