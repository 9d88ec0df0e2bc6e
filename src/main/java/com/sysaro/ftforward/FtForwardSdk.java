/*
 * Public entry point for forwarding purchase events. init hands off to FtForwardLogical, and
 * forwardPurchase parses a JSON string into an amount, an optional login id and an attribute
 * object before delegating.
 */
package com.sysaro.ftforward;

import android.app.Activity;
import android.text.TextUtils;

import com.sysaro.ftforward.logical.FtForwardLogical;
import com.sysaro.ftforward.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FtForwardSdk {

  /**
   * 初始化
   *
   * @param activity 上下文
   * @param isLog    是否开启log
   */
  public static void init(Activity activity, boolean isLog) {
    FtForwardLogical.init(activity, isLog);
  }

  public static void forwardPurchase(String data) {
    if (TextUtils.isEmpty(data)) {
      LogUtil.print("转发数据为null");
      return;
    }
    try {
      // The JSON needs an int "amount" and an object "attribute"; if either is missing, the
      // exception is printed and nothing is forwarded.
      JSONObject json = new JSONObject(data);
      int amount = json.getInt("amount");
      JSONObject attribute = json.getJSONObject("attribute");
      // -1 marks an absent or unparsable fbLoginId.
      long fbLoginId = -1;
      if (json.has("fbLoginId")) {
        try {
          fbLoginId = json.getLong("fbLoginId");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      forwardPurchase(amount, fbLoginId, attribute);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void forwardPurchase(int amount, long fbLoginId, JSONObject attribute) {
    try {
      FtForwardLogical.forwardPurchase(amount, fbLoginId, attribute);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


}
