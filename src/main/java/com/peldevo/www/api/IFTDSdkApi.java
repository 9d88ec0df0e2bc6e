/*
 * Declares the calls a Java host makes into the SDK: the HTTP answer callback, tags, the logEvent
 * and track methods, online-time params, attribution listener and data, device info, and purchase
 * validation. Each logEvent and track method takes a params map of extra fields beside its named
 * arguments. Answers come back only through the callback and listener types declared in this
 * package and IFtHttpCallBack.
 */
package com.peldevo.www.api;

import android.app.Activity;

import com.sydatix.www.http.IFtHttpCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's java-facing API, implemented by PELDEVOLogical and forwarded to AppflyerManager.
 */
public interface IFTDSdkApi {

    /**
     * The callback given here is PELDEVOLogical.callback, which ResponseCallback in FTDHttpAgency
     * calls for every upload answer after any per-call callback.
     */
    void setHttpCallback(IFtHttpCallBack callBack);

    /**
     * DataProcessHandler casts the tags message object to String[] and posts them as a JSON array
     * under "tags", with action "tags".
     */
    void setTags(String... tags);

    void sendNewUserEvent(Map<String, String> params);

    void logEventLogin(String type, String loginChannel, String name, long intime, long outtime, String toplevelid, String userlevel, int coinnum, int diamondnum, int starnum, Map<String, String> params);

    void logEventRegist(String channel, String name, Map<String, String> params);

    void logEventPurchase(String channel, String itemid, String itemname, int usdPrice, int price, String currency, boolean istrial, boolean istest, boolean isScalp, Map<String, String> params);

    void logEventCompletedTutorial(String type, String state, String channel, String levelid, String userlevel, String abtest, int times, String userfrom, Map<String, String> params);

    void trackLevel(String type, String levelid, String userlevel, String activityid, int playtimes, String leveltype, String result, String source, String abtest, String usepropcont, String toplevelid, int coinnum, int diamondnum, int starnum, Map<String, String> params);

    void trackProduct(String type, String proptype, String propid, String propname, int propnum, int propnewnum, String scene, String levelid, String userlevel, String uniqueid, String source, String abtest, String toplevelid, String inlevel, Map<String, String> params);

    void trackAd(String type, String adtype, String entryid, String adid, String adplatform, String positionid, String levelid, String userlevel, String toplevelid, int coinnum, int diamondnum, int starnum, Map<String, String> params);

    void trackEventLoading(boolean isSuccess, Map<String, String> params);

    void trackccpa(boolean isAgree, Map<String, String> params);

    void logCustomEvent(String eventName, String eventId, Map<String, String> params);

    /**
     * The stored params are what FTDHttpAgency.lifecycle later reads back as JSON and attaches to
     * each plain online-time post.
     */
    void setOnlineTimeParams(Activity activity, Map<String, String> params);

    void setOnAttributeListener(FTAttributionListener listener);

    void getDeviceInfo(IGetDeviceInfoCallback callback);

    /**
     * The key picks one stored attribution value; the result is a string, not a callback.
     */
    String getAttributionData(Activity activity, String key);

    void sendAttributeData(String channel, JSONObject attribution);

    void afValidateAndTrackInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency, Map<String, String> params, AFPurchaseValidatorListener listener);
}
