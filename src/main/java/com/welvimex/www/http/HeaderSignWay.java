/*
 * Computes the request signature: the values of all fields except sign, ext and device are sorted,
 * joined with "|" and hashed with MD5. Field names play no part, so only the set of values
 * matters. The JSONObject form flattens array fields into one string and is the one the HTTP layer
 * calls through getSign. The HashMap form is used by main.
 */
package com.welvimex.www.http;

import android.text.TextUtils;

import com.sydatix.www.http.ISignWay;
import com.sysaro.customer.android.utils.FTUtils;
import com.welvimex.www.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderSignWay implements ISignWay{

    @Override
    public String getSignName() {
        return "sign";
    }

	/**
	 * Keys are matched against the excluded names ignoring case, and only the values of the
	 * remaining keys are kept. Example with main's map: the sorted values give
	 * "1|100009|1001|123|123456789|180|200|PSU" before hashing.
	 */
	public static String makeSign(HashMap<String, String> params) {
        // 不参与签名的字段
        String[] noSignFields = {"sign","ext","device"};
        
        ArrayList<String> signList = new ArrayList<String>();
        Iterator iterator = params.keySet().iterator();
        while( iterator.hasNext() ){
            String key = (String) iterator.next();
            boolean isUnsigned = false;
            for( String str : noSignFields ) {
            	if( str.equalsIgnoreCase(key))
            		isUnsigned = true;
            }
            if( isUnsigned ) continue;
            try {
                signList.add( params.get(key));
            } catch ( Exception e ){
                e.printStackTrace();
            }
        }

        Object[] signArray = signList.toArray();
        // Values are sorted as strings, so "100009" comes before "1001" and "180" before "200",
        // whatever their numeric size.
        Arrays.sort( signArray );

        StringBuilder signString = new StringBuilder();
        for( int i=0; i < signArray.length; i++ ){
            signString.append(signArray[i]).append("|");
        }
        System.out.println("before signString>>>>"+signString);
		// Removes the trailing "|" left by the loop. Math.max keeps this a no-op when no value was
		// collected, and then an empty string is hashed.
		signString.replace(Math.max(0, signString.length() - 1), signString.length(), "");
		System.out.println("after signString>>>>"+signString);

        return FTUtils.md5(signString.toString());
    }

    /**
     * An array field adds its non-empty elements joined together with no separator, or adds
     * nothing if all of them are empty. Example: {"a":["x","","y"],"b":5} contributes "xy" and
     * "5", which sort to "5|xy". TextUtils.join leaves no trailing separator, so the result
     * matches the HashMap form for the same flat values.
     */
    public static String makeSign(JSONObject jsonObject) {
		// 不参与签名的字段
		String[] noSignFields = {"sign","ext","device"};

        ArrayList<String> signList = new ArrayList<String>();
        Iterator<String> iterator = jsonObject.keys();
        while( iterator.hasNext() ){
            String key = iterator.next();
			boolean isUnsigned = false;
			for( String str : noSignFields ) {
				if( str.equalsIgnoreCase(key))
					isUnsigned = true;
			}
			if( isUnsigned ) continue;
            try {
            	// 如果是数组add参与签名的数组值
            	Object o = jsonObject.get(key);
            	if( o instanceof JSONArray ) {
            		JSONArray array = jsonObject.getJSONArray(key);
            		StringBuilder signString = new StringBuilder();
            		for( int i=0; i<array.length(); i++ ) {
            			if(TextUtils.isEmpty(array.getString(i)))
            				continue;
            			signString.append(array.getString(i));
            		}
            		if( signString.length()>0 )
            			signList.add(""+signString);
            		
            	} else {
            		if( jsonObject.get(key) != null )
            			signList.add( ""+jsonObject.get(key));
            	}
            } catch ( JSONException e ){
                e.printStackTrace();
            }
        }

        Object[] signArray = signList.toArray();
        Arrays.sort( signArray );

        String signString = TextUtils.join("|", signArray);
        LogUtil.print("signString>>>>"+signString);

        return FTUtils.md5(signString);
    }


    /**
     * "sign" is the field name from getSignName and is excluded from signing, so a sign value
     * already present never feeds into its own hash.
     */
    @Override
    public String getSign(JSONObject json) {
        return makeSign(json);
    }

    /**
     * Prints the signature of a sample map. The sign, ext and device entries show the excluded
     * fields having no effect on the result.
     */
    public static void main(String[] args){

        try {
            HashMap<String, String> map = new HashMap<>();

            map.put("app_id", "100009");
            map.put("user_id", "123");
            map.put("product_id", "1001");
            map.put("price","200");
            map.put("base_price","180");
            map.put("currency", "PSU");
            map.put("time","123456789");
            map.put("system","1");
            map.put("sign","111111");
            map.put("ext","222222");
            map.put("device","555");

            System.out.println(makeSign(map));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
