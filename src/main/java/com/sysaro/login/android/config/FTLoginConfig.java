/*
 * Reads the bundled asset FTLoginConfiguration.json through load and copies its values into public
 * static fields, which the HTTP layer reads when it signs requests. The top-level keys AppID,
 * AppSecret and PrintLog fill the app id, the secret and the log switch. A nested Facebook object
 * fills the Facebook pair. The debug setters overwrite the same fields, so calling them after load
 * overrides the file values.
 */
package com.sysaro.login.android.config;

import android.content.Context;

import com.sysaro.login.android.utils.SYSAROLog;

import java.io.InputStream;

import org.json.JSONObject;

public class FTLoginConfig {

    public static String APP_ID = "";
    public static String APP_SECRET = "";
    public static String FACEBOOK_APP_ID = "";
    public static boolean FACEBOOK_ENABLE = false;

    public static void load(Context mContext){
        try {
            // Any failure, such as a missing asset or malformed JSON, is caught below and only
            // printed. Fields assigned before the failing step keep their new values, and the rest
            // keep their previous ones.
            InputStream is=mContext.getResources().getAssets().open("FTLoginConfiguration.json");

            int length = is.available();
            byte [] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String result = new String(buffer);

            JSONObject jo = new JSONObject(result);
            APP_ID = jo.optString("AppID");
            APP_SECRET = jo.optString("AppSecret");
            SYSAROLog.setDebug(jo.optBoolean("PrintLog"));

            // The Facebook object is fetched as text and parsed again. If the key is absent, the
            // empty string makes the JSONObject constructor throw, so the Facebook fields keep
            // their defaults.
            result = jo.optString("Facebook");
            jo = new JSONObject(result);
            FACEBOOK_ENABLE = jo.optBoolean("Enable");
            FACEBOOK_APP_ID = jo.optString("AppID");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏App应用ID
     * @return AppID
     */
    public static String getDebugAppID(){
        return APP_ID;
    }

    /**
     * 获取游戏App应用Secret
     * @return AppSecret
     */
    public static String getDebugAppSecret(){
        return APP_SECRET;
    }

    /**
     * 设置游戏App应用ID
     * @param AppID 应用ID
     */
    public static void setDebugAppID(String AppID){
        FTLoginConfig.APP_ID = AppID;
        SYSAROLog.d("设置Debug AppID: "+AppID);
    }

    /**
     * 设置游戏App应用Secret
     * @param AppSecret 应用Secret
     */
    public static void setDebugAppSecret(String AppSecret){
        FTLoginConfig.APP_SECRET = AppSecret;
        SYSAROLog.d("设置Debug AppSecret");
    }
}
