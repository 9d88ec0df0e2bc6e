package com.sysaro.customer.android.config;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class FTCustomerConfig {

  public static String APP_ID = "";
  public static String APP_SECRET = "";
  public static String Game_ID    = "";
  /**
   * The salt the page URL is signed with: a setting the game gives ("SignSalt" in the asset, or set
   * here), not a fixed string in the code.
   */
  public static String SIGN_SALT = "YOUR_SIGN_SALT";

  /**
   * Reads the asset as one block sized by available(). On any failure the fields keep their
   * previous values, and the exception is only printed.
   */
  public static void load(Context context) {
    try {
      InputStream inputStream = context.getResources().getAssets().open("FTCustomerConfiguration.json");
      int size = inputStream.available();//获得大小
      byte[] buffer = new byte[size];//设置数组大小
      inputStream.read(buffer);//读取文件内容
      inputStream.close();
      String result = new String(buffer);
      JSONObject json = new JSONObject(result);
      // optString gives "" for a missing key, so absent entries become empty strings, not null.
      Game_ID = json.optString("GameID");
      APP_ID = json.optString("AppID");
      APP_SECRET = json.optString("AppSecret");
      SIGN_SALT = json.optString("SignSalt", SIGN_SALT);// a missing SignSalt keeps the setting
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
