/*
 * Builds and sends purchase events over HTTP. Once the SDK context is initialised, getInstance
 * lazily creates the shared response-handler thread, the FtRetrofit connection and the service
 * API. forwardPurchase turns an amount and an attribute object into a one-element event array and
 * posts it through that API. The base URL comes from getHttpUrl, which prefers a temporary debug
 * URL.
 */
package com.sysaro.ftforward.http;

import android.text.TextUtils;

import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;
import com.sysaro.ftforward.context.ApplicationContext;
import com.sysaro.ftforward.utils.FtHashUtil;
import com.sysaro.ftforward.utils.LogUtil;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtForwardAgency {



  /**
   * This is the base URL given to FtRetrofit.getConnection unless a debug override applies; its
   * two %s slots are not filled in this class.
   */
  public static String httpUrl = "https://graph.facebook.com/v9.0/%s/events?access_token=%s";
  private static String tmp_httpUrl; // 提供一个调试使用临时的网络地址

  public static String getHttpUrl() {
    // The temporary URL wins only when ApplicationContext.isDebug is true and the URL is
    // non-empty.
    if (ApplicationContext.isDebug) {
      if (!TextUtils.isEmpty(tmp_httpUrl)) {
        return tmp_httpUrl;
      }
    }
    return httpUrl;
  }

  public static void setTmp_httpUrl(String tmp_httpUrl) {
    FtForwardAgency.tmp_httpUrl = tmp_httpUrl;
    // Applies the override at once if the connection already exists; otherwise getHttpUrl supplies
    // it at creation, and only in debug.
    if (mFTRetrofit != null) {
      mFTRetrofit.setBaseUrl(tmp_httpUrl);
    }
  }

  private static FtForwardAgency mForwardAgency;
  private static FtRetrofit mFTRetrofit;
  private static FtForwardServiceApi api;
  public static HttpResponseHandler mHttpResponseHandler;

  private FtForwardAgency() {
  }

  public static synchronized FtForwardAgency getInstance() {
    if (!ApplicationContext.isInit) {
      LogUtil.print("FORSdk not init.");
      // Before initialisation, a new uncached instance is returned, with no connection or API
      // built.
      return new FtForwardAgency();
    }
    if (mForwardAgency == null) {
      synchronized (FtForwardAgency.class) {
        if (mForwardAgency == null) {
          mForwardAgency = new FtForwardAgency();

          DataProcessThread mDataProcessThread = new DataProcessThread(
              "FORSDKResponseHandleThread");
          mDataProcessThread.start();
          // The handler is bound to the started thread's looper, so HTTP responses are handled off
          // the main thread.
          mHttpResponseHandler = new HttpResponseHandler(mDataProcessThread.getLooper());

          // A failure here is only printed; the instance is still cached and returned.
          try {
            mFTRetrofit = FtRetrofit
                .getConnection(getHttpUrl())
                .setConnectTimeoutMills(5000)
                .setMD5(false)
                .setmResponseHandler(mHttpResponseHandler)
                .setmAspectResponse(new IFtHttpCallBack() {
                  @Override
                  public void onResponse(int httpResponseCode, FtRequest request,
                      FtResponse response,
                      String errorMsg) {
                    LogUtil.print("ftforward request >> "+request);
                  }
                });

            api = mFTRetrofit.creatService(FtForwardServiceApi.class,true,"forsdk", ApplicationContext.mActivity);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    LogUtil.print("广告请求接口: " + getHttpUrl());
    return mForwardAgency;
  }

  public void setHttpUrl(String url) {
    mFTRetrofit.setBaseUrl(url);
  }

  /**
   * amount is in cents. All seven attribute keys are required; a missing one throws
   * JSONException.
   */
  public void forwardPurchase(int amount, JSONObject attribute, long fbLoginId) throws JSONException {
    String country = attribute.getString("country");
    String ct = attribute.getString("ct");
    String zp = attribute.getString("zp");
    String client_ip_address = attribute.getString("client_ip_address");
    String client_user_agent = attribute.getString("client_user_agent");
    String fbc = attribute.getString("fbc");
    String fbp = attribute.getString("fbp");
    // The literal string "null", in any letter case, is treated as an absent value.
    if ("null".equalsIgnoreCase(country)) {
      country = null;
    }
    if ("null".equalsIgnoreCase(ct)) {
      ct = null;
    }
    if ("null".equalsIgnoreCase(zp)) {
      zp = null;
    }
    if ("null".equalsIgnoreCase(client_ip_address)) {
      client_ip_address = null;
    }
    if ("null".equalsIgnoreCase(client_user_agent)) {
      client_user_agent = null;
    }
    if ("null".equalsIgnoreCase(fbc)) {
      fbc = null;
    }
    if ("null".equalsIgnoreCase(fbp)) {
      fbp = null;
    }

    JSONArray data = new JSONArray();
    JSONObject userData = new JSONObject();
    // country, ct and zp are hashed with FtHashUtil.shaEncrypt, while the IP address, user agent,
    // fbc and fbp are sent unhashed; putting a null value removes that key under org.json.
    userData.put("country",FtHashUtil.shaEncrypt( country));
    userData.put("ct",FtHashUtil.shaEncrypt( ct));
    userData.put("zp",FtHashUtil.shaEncrypt( zp));
    userData.put("client_ip_address",client_ip_address);
    userData.put("client_user_agent",client_user_agent);
    userData.put("fbc",fbc);
    userData.put("fbp",fbp);
    // fb_login_id is sent only when the caller supplied one; -1 means none.
    if(fbLoginId != -1){
      userData.put("fb_login_id", fbLoginId);
    }
    JSONObject customData = new JSONObject();
    // For example, 1999 / 100.00 is 19.99, which is then rounded half-up to two decimals and
    // stored as a double.
    customData.put("value", new BigDecimal(amount/100.00).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    customData.put("currency","USD");
    JSONObject arguments = new JSONObject();
    arguments.put("event_name","Purchase");
    // The event time is in whole seconds since the epoch.
    arguments.put("event_time",System.currentTimeMillis()/1000);
    arguments.put("opt_out",true);
    arguments.put("user_data",userData);
    arguments.put("custom_data",customData);
    data.put(arguments);

    LogUtil.print(data.toString(4));

    api.forwardPurchase(data, new IFtHttpCallBack() {
      @Override
      public void onResponse(int httpResponseCode, FtRequest request, FtResponse response,
          String errorMsg) {
        LogUtil.print("request ="+request);
        LogUtil.print("response ="+response);
        // Only HTTP 200 counts as success; in either case the outcome is only logged.
        if(httpResponseCode == 200){
          LogUtil.print("转发成功");
        }else {
          LogUtil.print("转发失败");
        }
      }
    });
  }
}
