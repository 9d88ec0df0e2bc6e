/*
 * Converts org.json data into Java maps, lists and plain objects. Json2Map copies an object's
 * entries as strings, and json2List parses an array and hands each element to json2Object.
 * json2Object builds the target with its no-argument constructor. It then either fills it as a Map
 * or matches each declared field to the JSON key of the same name, parsing the value's text into
 * the field type. List, Map and nested-object fields recurse through json2Object, with list
 * element types read from ClazzUtils.getGenericFieldTypes and classified by
 * ClazzUtils.isJavaClass.
 */
package com.peldevo.www.utils;

import android.text.TextUtils;

import com.sydatix.www.utils.ClazzUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * A null object gives an empty map; a key whose value cannot be read is printed and left out.
     */
    public static HashMap<String, String> Json2Map(JSONObject messageObj) {
        HashMap<String , String> mapData = new HashMap<>();
        if (messageObj == null || TextUtils.isEmpty(messageObj.toString())){
            return mapData;
        }
        Iterator<String> it = messageObj.keys();

        //遍历jsonObject数据，添加到Map对象
        while (it.hasNext())
        {
            String key = it.next();
            try {
                // getString coerces non-string values to text, so 5 becomes "5" and a nested
                // object becomes its JSON text.
                String value = messageObj.getString(key);
                mapData.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mapData;
    }

    /**
     * 把json数组字符串转换为list
     *
     * @param json json字符串
     * @param clz  对象的class
     * @param <T>  对象型别
     */
    public static <T extends Object> List json2List(String json, Class<T> clz) throws Exception {
        // Any exception, including a malformed array string, is printed and the elements converted
        // so far are returned, so the list can be partial but is never null.
        List<T> list = new ArrayList<T>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object; getJSONObject throws otherwise, which ends
                // the loop through the catch below.
                T item = (T) json2Object(array.getJSONObject(i).toString(),clz);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 把单个json字符串转换为对象
     *
     * @param json
     * @param clz
     */
    public static Object json2Object(String json, Class clz) throws Exception {
    	// A null or empty string gives null, not an empty instance.
    	if (TextUtils.isEmpty(json)) {
    		return null;
    	}
    	JSONObject obj = new JSONObject(json);
    	// Only fields declared on clz itself are filled; inherited fields keep their defaults.
    	Field[] flist = clz.getDeclaredFields();
    	// newInstance needs an accessible no-argument constructor, otherwise it throws out of this
    	// method.
    	Object object = clz.newInstance();
    	// A Map target takes every key with its value as a string and skips field matching.
    	if (object instanceof Map) {
    		Iterator<String> iterator = obj.keys();
    		while(iterator.hasNext()){
    			String key = iterator.next();
    			String value = obj.getString(key);
    			((Map) object).put(key, value);
    		}
    		return object;
    	}
    	for(Field f : flist){
    		f.setAccessible(true);
    		String fieldName = f.getName();
    		try {
    			// get throws when the key is absent, so such fields keep whatever the constructor
    			// set.
    			obj.get(fieldName);
    		} catch (Exception e) {
    			continue;
    		}
    		// A JSON null or an empty string also leaves the field untouched.
    		if(obj.isNull(fieldName) || "".equals(obj.getString(fieldName)) ){
    			continue;
    		}
    		// Scalars are read as text and parsed, so both "count": 12 and "count": "12" set an
    		// int field to 12; text that does not parse throws out of this method.
    		if(f.getType().equals(Long.class) || f.getType().equals(long.class)){
    			f.set(object, Long.parseLong(obj.getString(fieldName)));
    		}
    		else if(f.getType().equals(String.class)){
    			f.set(object, obj.getString(fieldName));
    		}
    		else if(f.getType().equals(Double.class) || f.getType().equals(double.class)){
    			f.set(object, Double.parseDouble(obj.getString(fieldName)));
    		}
    		else if(f.getType().equals(Integer.class) || f.getType().equals(int.class)){
    			f.set(object, Integer.parseInt(obj.getString(fieldName)));
    		}
    		else if(f.getType().equals(Float.class) || f.getType().equals(float.class)){
    			f.set(object, Float.parseFloat(obj.getString(fieldName)));
    		}
    		else if (f.getType().equals(Boolean.class) || f.getType().equals(boolean.class)) {
    			// parseBoolean is true only for "true" in any letter case; any other text sets
    			// false.
    			f.set(object, Boolean.parseBoolean(obj.getString(fieldName)));
    		}
    		else if (f.getType().equals(Date.class)){
    			// The text goes through the deprecated Date.parse, which returns epoch
    			// milliseconds and throws IllegalArgumentException on a format it does not accept.
    			f.set(object,new Date(Date.parse(obj.getString(fieldName))));
    		}
    		else if(List.class.isAssignableFrom(f.getType())) {
    			// The JSON value must be an array; only the first generic type argument of the
    			// field decides how elements are converted.
    			JSONArray arr = obj.getJSONArray(fieldName);
    			Type[] ts = ClazzUtils.getGenericFieldTypes(f);
    			List listobj = new ArrayList();
    			for(int i = 0 ; i < arr.length() ; i++){
    				// An element class that isJavaClass rejects is taken as a bean, so each
    				// element must be a JSON object, which is converted recursively.
    				if(ts!=null && ts.length>0 && !ClazzUtils.isJavaClass((Class<?>) ts[0])) {
    					Object o = JSONUtil.json2Object(arr.getJSONObject(i).toString(), (Class) ts[0]);
        				listobj.add(o);
    				}else if(ts!=null && ts.length>0 && (Number.class.isAssignableFrom((Class<?>) ts[0]) || Boolean.class.equals(ts[0]))){
    					// Numbers and booleans keep the list's element type, read from their text as the fields above are.
    					listobj.add(((Class<?>) ts[0]).getMethod("valueOf", String.class).invoke(null, arr.get(i).toString()));
    				}else{
    					// Strings, other built-in element types and raw lists with no type
    					// argument get each element's text.
    					listobj.add(arr.get(i).toString());
    				}
    				
    			}
    			// A fresh ArrayList replaces any list the constructor created.
    			f.set(object, listobj);
    		} else if (Map.class.isAssignableFrom(f.getType())) {
    			// Map fields always receive a HashMap of string values, whatever the declared
    			// value type.
    			Map map = new HashMap();
    			JSONObject json2 = obj.getJSONObject(fieldName);
    			Iterator<String> iterator = json2.keys();
    			while(iterator.hasNext()){
    				String key = iterator.next();
    				map.put(key, json2.getString(key));
    			}
    			f.set(object, map);
    		}
    		else {
    			// Any other field type is treated as a nested JSON object of the field's class,
    			// which again needs a no-argument constructor.
    			f.set(object, json2Object(obj.getJSONObject(fieldName).toString(), f.getType()));
    		}
    	}
    	return object;
    }
    
}
