/*
 * Converts between JSON text, org.json trees and Java values. addValue writes into a nested
 * JSONObject along a dotted key path and turns the raw string into a typed value through
 * convert2Object, which hands quoted text to unicode2native. json2Object fills a fresh instance's
 * declared fields by reflection. The lineToHump and humpToLine pair rewrites names between
 * underscore and camel case, recursing through nested objects and arrays for JSON input.
 */
package com.solsadex.www.utils;

import android.text.TextUtils;

import com.solsadex.www.logical.RTSException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class JSONUtil {

    // Matches an underscore and captures the next word character, which lineToHump upper-cases.
    private static Pattern linePattern = Pattern.compile("_(\\w)");
    private static Pattern humpPattern = Pattern.compile("[A-Z]");

    // Reads every element as a string with getString; a null array yields an empty list, and a
    // JSONException stops the loop and returns what was collected so far.
    public static ArrayList JSONArray2Array(JSONArray jArr) {
        ArrayList array = new ArrayList();
        if (null != jArr) {
            try {
                if (jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        array.add(jArr.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    // Walks the dotted path, creating intermediate objects as needed, and stores the converted
    // value under the last segment: keyPath "a.b.c" with value "5" turns {} into
    // {"a":{"b":{"c":5}}}. A null value removes the key instead.
    public static void addValue(JSONObject json, String keyPath, String value) throws RTSException {

        LogUtil.print("keyPath == " + keyPath);
        LogUtil.print("value == " + value);

        if (keyPath == null) {
            return;
        }

        if (json == null) {
            json = new JSONObject();
        }

        String key = "";
        String[] keys = new String[0];

        // Without a dot, keys stays empty, so the loop is skipped and the key is written on json
        // itself.
        if (keyPath.contains(".")) {
            keys = keyPath.split("\\.");
            key = keys[keys.length - 1];
        } else {
            key = keyPath;
        }

        if (keys.length > 0) {
            for (int i = 0; i < keys.length - 1; i++) {
                String child = keys[i];
                LogUtil.print("child==" + child);
                try {
                    // A missing or string-valued segment is replaced with an empty object; any
                    // other non-object value makes getJSONObject throw, and the catch block below
                    // replaces it the same way.
                    if (!json.has(child) || json.get(child) instanceof String) {
                        json.put(child, new JSONObject());
                    }
                    json = json.getJSONObject(child);
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        json.put(child, new JSONObject());
                        json = json.getJSONObject(child);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        if (value == null) {
            json.remove(key);
        } else {
            try {
                json.put(key, JSONUtil.convert2Object(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    //变量类型自适应，可以加其他的类型
    public static Object convert2Object(String value) throws RTSException {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            JSONObject json = new JSONObject(value);
            LogUtil.print("JSONObject 类型");
            return json;
        } catch (JSONException e) {
            if (!(value.startsWith("\"") || value.startsWith("'"))) {
                try {
                    long longValue = Long.parseLong(value);
                    LogUtil.print("Long 类型");
                    return longValue;
                } catch (Exception e1) {
                    try {
                        double doubleValue = Double.parseDouble(value);
                        LogUtil.print("Double 类型");
                        return doubleValue;
                    } catch (Exception e2) {
                        try {
                            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                                LogUtil.print("Boolean 类型");
                                return Boolean.parseBoolean(value);
                            }
                        } catch (Exception e3) {

                        }

                        if ("null".equalsIgnoreCase(value)) {
                            return null;
                        }

                        LogUtil.print("类型转换非法数据：" + value);
                        throw new RTSException(406, "ARCHIVE_DATATYPE_ERROR");
                    }
                }
            }
            String stringValue = value.substring(1, value.length() - 1);
            LogUtil.print("String 类型");
            return unicode2native(stringValue);
        }
    }

    /**
     * 驼峰转下划线
     */
    public static String humpToLine(String str) {
        Matcher matcher = humpPattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "_" + matcher.group(0).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString().toUpperCase();
    }

    /**
     * JSONObject转Object
     */
    public static Object json2Object(String json, Class clazz) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        Field field[] = clazz.getDeclaredFields();
        Object object = clazz.newInstance();

        if (object instanceof Map) {
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsonObject.getString(key);
                ((Map) object).put(key, value);
            }
            return object;
        }

        for (Field f : field) {
            f.setAccessible(true);
            String key = f.getName();
            try {
                // get throws for a missing key, so absent fields keep their default value.
                jsonObject.get(key);
            } catch (Exception e) {
                continue;
            }
            if (jsonObject.get(key) == null) {
                continue;
            }
            // A JSON null reads back as the text "null", so both it and empty strings leave the
            // field untouched; field types not listed below are also skipped.
            if (TextUtils.isEmpty(jsonObject.getString(key)) || "null".equals(jsonObject.getString(key))) {
                continue;
            } else if (f.getType().equals(Long.class) || f.getType().equals(Long.TYPE)) {
                f.set(object, Long.parseLong(jsonObject.getString(key)));
            } else if (f.getType().equals(String.class)) {
                f.set(object, jsonObject.getString(key));
            } else if (f.getType().equals(Double.class) || f.getType().equals(Double.TYPE)) {
                f.set(object, Double.parseDouble(jsonObject.getString(key)));
            } else if (f.getType().equals(Integer.class) || f.getType().equals(Integer.TYPE)) {
                f.set(object, Integer.parseInt(jsonObject.getString(key)));
            } else if (f.getType().equals(Boolean.class) || f.getType().equals(Boolean.TYPE)) {
                f.set(object, Boolean.parseBoolean(jsonObject.getString(key)));
            } else if (f.getType().equals(Date.class)) {
                // Date.parse expects a textual date form, not epoch milliseconds, and throws on
                // text it cannot parse.
                f.set(object, new Date(Date.parse(jsonObject.getString(key))));
            }
        }
        return object;
    }

    /**
     * 下划线转驼峰
     */
    public static String lineToHump(String str) {
        // Drops each underscore and upper-cases the character after it, leaving the rest
        // unchanged: "user_name" becomes "userName" and "USER_NAME" becomes "USERNAME".
        Matcher matcher = linePattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 下划线转驼峰
     */
    public static JSONArray lineToHump(JSONArray jsonArray) {
        try {
            JSONArray retJsonArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                if (value instanceof JSONObject) {
                    value = lineToHump((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = lineToHump((JSONArray) value);
                }
                retJsonArray.put(i, value);
            }
            jsonArray = retJsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 下划线转驼峰
     */
    public static JSONObject lineToHump(JSONObject jsonObject) {
        try {
            Iterator it = jsonObject.keys();
            JSONObject retJsonObject = new JSONObject();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = jsonObject.get(key);
                key = JSONUtil.lineToHump(key);
                if (value instanceof JSONObject) {
                    value = lineToHump((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = lineToHump((JSONArray) value);
                }
                retJsonObject.put(key, value);
            }
            jsonObject = retJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String unicode2native(String unicodeStr) {
        if (TextUtils.isEmpty(unicodeStr)) {
            return unicodeStr;
        }
        String ret = "";
        String[] hex = unicodeStr.split("\\\\u");
        ret += hex[0];
        try {
            for (int i = 1; i < hex.length; i++) {
                int data = Integer.parseInt(hex[i].substring(0, 4), 16);
                ret += (char) data;
                if (hex[i].length() > 4) {
                    ret += hex[i].substring(4, hex[i].length());
                }
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return unicodeStr;
        }
        return ret;
    }

}
