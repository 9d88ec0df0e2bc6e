/*
 * Bridges a Unity game to FTCustomerSDK. The singleton forwards init and openWebView calls
 * together with its own listeners, and those listeners turn each SDK callback into a JSON string
 * sent to the Unity object FTCustomerManager. It also maps numeric environment strings to
 * EnvironmentType. It reads and writes the FTCustomerConfig credentials directly, so these setters
 * change the values the SDK later uses.
 */
package com.sysaro.customer.android.unity;

import android.app.Activity;

import com.sysaro.customer.android.FTCustomerSDK;
import com.sysaro.customer.android.config.FTConst;
import com.sysaro.customer.android.config.FTCustomerConfig;
import com.sysaro.customer.android.listener.FTMessageListener;
import com.sysaro.customer.android.listener.FTOpenWebViewListener;
import com.sysaro.customer.android.utils.FTLog;
import com.sysaro.customer.android.utils.FTUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FTCustomerUnitySDK {

  private static FTCustomerUnitySDK instance = new FTCustomerUnitySDK();
  /**
   * Sends an empty JSON object, so the Unity side learns only that a message arrived.
   */
  private FTMessageListener messageListener = new FTMessageListener() {
    @Override
    public void onReceiveNewMessage() {
      FTLog.d("Unity onReceiveNewMessage");
      FTUtils.unitySendMessage("FTCustomerManager", "OnReceiveNewMessage",
          new JSONObject().toString());
    }
  };
  private FTOpenWebViewListener openWebViewListener = new FTOpenWebViewListener() {
    @Override
    public void onActionBeforeOpen() {
      FTLog.d("Unity onActionOpen");
      FTUtils.unitySendMessage("FTCustomerManager", "OnWebViewBeforeOpen",
          new JSONObject().toString());
    }

    @Override
    public void onActionClose() {
      FTLog.d("Unity onActionClose");
      FTUtils.unitySendMessage("FTCustomerManager", "OnWebViewClosed",
          new JSONObject().toString());
    }

    @Override
    public void onActionError(int errorCode, String errorMessage) {
      FTLog.d("Unity onActionError:" + errorCode + " " + errorMessage);
      // The error payload is {"code": errorCode, "desc": errorMessage}; a put failure is only
      // printed, and whatever object was built is still sent.
      JSONObject json = new JSONObject();
      try {
        json.put("code", errorCode);
        json.put("desc", errorMessage);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      FTUtils.unitySendMessage("FTCustomerManager", "OnWebViewError", json.toString());
    }
  };

  public static FTCustomerUnitySDK getInstance() {
    return instance;
  }

  /**
   * The argument must be an Activity, or the cast throws ClassCastException; only its application
   * context reaches the SDK, along with the Unity message listener.
   */
  public void init(Object object, boolean isOpenLog) {
    Activity activity = (Activity) object;
    FTCustomerSDK.getInstance().init(activity.getApplicationContext(), isOpenLog, messageListener);
  }

  public void openWebView(String language, String playerId, String playerName, String playerInfo) {
    FTCustomerSDK.getInstance()
        .openWebView(language, playerId, playerName, playerInfo, openWebViewListener);
  }

  public void setAPIEnvironment(String environment) {
    // "0" selects LOCAL, "1" DEVELOP and "2" PRE_PRODUCT; any other string, such as "3" or "",
    // selects PRODUCT.
    switch (environment) {
      case "0":
        FTCustomerSDK.getInstance().setAPIEnvironment(FTConst.EnvironmentType.LOCAL);
        break;
      case "1":
        FTCustomerSDK.getInstance().setAPIEnvironment(FTConst.EnvironmentType.DEVELOP);
        break;
      case "2":
        FTCustomerSDK.getInstance().setAPIEnvironment(FTConst.EnvironmentType.PRE_PRODUCT);
        break;
      default:
        FTCustomerSDK.getInstance().setAPIEnvironment(FTConst.EnvironmentType.PRODUCT);
        break;
    }
  }

  public String getTestGameID() {
    return FTCustomerConfig.Game_ID;
  }

  public String getTestAppID() {
    return FTCustomerConfig.APP_ID;
  }

  public String getTestAppSecret() {
    return FTCustomerConfig.APP_SECRET;
  }

  /**
   * These setters write the shared static fields, so a later successful FTCustomerConfig.load
   * replaces these values.
   */
  public void setTestGameID(String gameID) {
    FTCustomerConfig.Game_ID = gameID;
  }

  public void setTestAppID(String appID) {
    FTCustomerConfig.APP_ID = appID;
  }

  public void setTestAppSecret(String appSecret) {
    FTCustomerConfig.APP_SECRET = appSecret;
  }
}
