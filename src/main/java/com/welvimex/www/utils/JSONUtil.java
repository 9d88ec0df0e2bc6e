/*
 * Converts between JSON text, org.json objects and plain Java objects by reflection, and renames
 * keys between underscore and camel case. json2Object fills a new instance from a JSON string.
 * object2JSONObject and list2JSONArray go the other way, using only simple field types. The
 * lineToHump overloads rebuild whole JSON trees with camel-case keys by recursing through nested
 * objects and arrays.
 */
package com.welvimex.www.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * Matches an underscore and captures the one word character after it, which lineToHump
     * uppercases.
     */
    private static Pattern linePattern = Pattern.compile("_(\\w)");
    private static Pattern humpPattern = Pattern.compile("[A-Z]");

    /**
     * Puts an underscore before each capital and uppercases the whole result, so "userId" becomes
     * "USER_ID"; a leading capital gives a leading underscore, as "Name" becomes "_NAME".
     */
    public static String humpToLine(String str) {
        Matcher matcher = humpPattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb, "_"+matcher.group(0).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString().toUpperCase();
    }

    /**
     * Returns null for empty text. A target that is a Map receives every top-level key with its
     * string value. Otherwise each declared field is set from the key of the same name, skipping
     * missing keys, empty strings and the text "null", and parsing numbers and booleans from their
     * string form. Fields of other types, nested objects included, stay at their defaults. Parse
     * failures, such as "abc" in an int field, propagate to the caller.
     */
    public static Object json2Object(String json, Class clazz) throws Exception {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        Field[] fields = clazz.getDeclaredFields();
        // clazz must be a concrete class with an accessible no-argument constructor, since both
        // the Map path and the field path start from this instance.
        Object object_cls = clazz.newInstance();
        if(object_cls instanceof Map) {
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                String obj = object.getString(name);
                ((Map) object_cls).put(name, obj);
            }
        } else {
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                try {
                    if (object.get(name) == null) {
                        continue;
                    }
                }catch (Exception e) {
                    continue;
                }
                if (object.get(name) != null && !TextUtils.isEmpty(object.getString(name))&& !"null".equals(object.getString(name))) {
                    if (field.getType().equals(Long.class) || field.getType().equals(long.class)) {// long型
                        field.set(object_cls, Long.parseLong(object.getString(name)));
                    } else if (field.getType().equals(String.class)) {// String型
                        field.set(object_cls, object.getString(name));
                    } else if (field.getType().equals(Double.class) || field.getType().equals(double.class)) {// double型
                        field.set(object_cls, Double.parseDouble(object.getString(name)));
                    } else if (field.getType().equals(Integer.class) || field.getType().equals(int.class)) {// int型
                        field.set(object_cls, Integer.parseInt(object.getString(name)));
                    } else if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) {// boolean型
                        field.set(object_cls, Boolean.parseBoolean(object.getString(name)));
                    } else if (field.getType().equals(Date.class)) {// 日期型
                        field.set(object_cls, new Date(Date.parse(object.getString(name))));
                    }
                }
            }
        }
        return object_cls;
    }

    /**
     * Removes each underscore and uppercases the character after it, so "user_id" becomes "userId"
     * and "item_1" becomes "item1"; a trailing underscore has nothing after it and is kept.
     */
    public static String lineToHump(String str) {
        Matcher matcher = linePattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Builds a new array at the same indices, converting nested objects and arrays and copying
     * other values as they are. On a JSONException the original array is returned unchanged, not a
     * partly converted one.
     */
    public static JSONArray lineToHump(final JSONArray jsonArray) {
        try {
            final JSONArray ret = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject) {
                    obj = JSONUtil.lineToHump((JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    obj = JSONUtil.lineToHump((JSONArray) obj);
                }
                ret.put(i, obj);
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static JSONObject lineToHump(final JSONObject jsonObject) {
        try {
            final Iterator<String> iterator = jsonObject.keys();
            final JSONObject ret = new JSONObject();
            while (iterator.hasNext()){
                String key = iterator.next();
                Object obj = jsonObject.get(key);
                // Two keys that convert to the same name, such as "user_id" and "userId", collapse
                // into one entry, and the value of the key iterated later wins.
                String humpKey = lineToHump(key);
                if (obj instanceof JSONObject) {
                    obj = lineToHump((JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    obj = lineToHump((JSONArray) obj);
                }
                ret.put(humpKey, obj);
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * List 转JSONArray
     */
    public static JSONArray list2JSONArray(List<?> list){
        // A null or empty list gives an empty array, not null.
        JSONArray jsonArray = new JSONArray();
        if(list != null && list.size()>0)
        {
            for (Object o : list)
            {
                jsonArray.put(object2JSONObject(o));
            }
        }
        return jsonArray;
    }

    /**
     * Object 转JSONObject
     */
    public static JSONObject object2JSONObject(Object obj)
    {
        JSONObject jsonObject = new JSONObject();
        if(obj == null)
        {
            return jsonObject;
        }
        Class<?> cls = obj.getClass();
        // 取出bean里的所有字段
        Field[] fields = cls.getDeclaredFields();
        // The two arrays are read in pairs: a field is kept if its type name matches a primitive
        // name or its wrapper class, and String appears in both. Fields of any other type, such as
        // lists or nested beans, are left out.
        String[] types = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
        String[] typesName = {"java.lang.Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            InJson inJson = fields[i].getAnnotation(InJson.class);
            // A field with no InJson annotation is included; one annotated with value() false is
            // skipped.
            if(inJson == null || inJson.value())
            {
                // Each included field name is printed to standard output while the object is
                // built.
                System.out.print(fields[i].getName() + ":");
                for (int j = 0; j < types.length; j++)
                {
                    if (fields[i].getType().getName().equalsIgnoreCase(types[j]) || fields[i].getType().getName().equalsIgnoreCase(typesName[j]))
                    {
                        try
                        {
                            // Only fields declared by the object's own class are seen, not
                            // inherited ones. A null value removes the key, so null fields do not
                            // appear.
                            jsonObject.put(fields[i].getName(), fields[i].get(obj));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return jsonObject;
    }


}
