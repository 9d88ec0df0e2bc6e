/*
 * Sends purchase, validation and custom events to the AppsFlyer library on behalf of the SDK's
 * analytics interface; most interface overrides are empty. init reads the dev key from
 * AdEventConfigManager, applies the sharing filter, and registers a conversion listener before
 * starting the library. That listener saves the attribution JSON in shared preferences, posts it
 * to PELDEVOLogical's data handler and notifies the attribution listener. logEventPurchase later
 * reads a stored attribution to decide whether a purchase is forwarded. The static dev key and the
 * instance-wide available flag are written by init, and every working method checks isAvailable
 * first.
 */
package com.peldevo.www.thirdevent.appflyer;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.sydatix.www.http.IFtHttpCallBack;
import com.peldevo.www.api.AFPurchaseValidatorListener;
import com.peldevo.www.api.AvailableApi;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.api.IGetDeviceInfoCallback;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.http.SydaTixParams;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.thirdevent.FTAdChannel;
import com.sydatix.www.utils.ClazzUtils;
import com.peldevo.www.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppflyerManager implements IFTDSdkApi, AvailableApi {

    /**
     * Filled by init from the AppsFlyer config; stays null until init runs.
     */
    private static String AF_DEV_KEY;

    /**
     * Starts true; init clears it when the config has no dev key, and nothing here sets it back to
     * true.
     */
    private boolean available = true;

    private AppflyerManager (){}

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, so the private
     * constructor runs once.
     */
    private static class AppflyerManagerHolder {
        private static final AppflyerManager INSTANCE = new AppflyerManager();
    }

    public static final synchronized AppflyerManager getInstance(){
        return AppflyerManagerHolder.INSTANCE;
    }


    /**
     * Passes the fully qualified AppsFlyerLib class name to ClazzUtils.classIsValid; isAvailable
     * depends on this result.
     */
    public static boolean isSdkValid(){
        return ClazzUtils.classIsValid("com.appsflyer.AppsFlyerLib");
    }
    @Override
    public boolean isAvailable(){
        // All three must hold; the && chain stops at the first false, so the config is not
        // consulted when the class check fails.
        return isSdkValid() && AdEventConfigManager.getInstance().appsflyerConfigIsAvailable() && available;
    }

    /**
     * This and the other empty overrides below fulfil IFTDSdkApi but do nothing for this channel.
     */
    @Override
    public void setHttpCallback(IFtHttpCallBack callBack) {

    }

    @Override
    public void setTags(String... tags) {

    }

    @Override
    public void sendNewUserEvent(Map<String, String> params) {

    }

    @Override
    public void logEventLogin(String type, String loginChannel, String name, long intime, long outtime, String toplevelid, String userlevel, int coinnum, int diamondnum, int starnum, Map<String, String> params) {

    }

    @Override
    public void logEventRegist(String channel, String name, Map<String, String> params) {

    }

    @Override
    public void logEventCompletedTutorial(String type, String state, String channel, String levelid, String userlevel, String abtest, int times, String userfrom, Map<String, String> params) {

    }

    @Override
    public void logEventPurchase(String level, String amount, String paymentGold, int status, int Totalgold, String deviceID, boolean isInterruption, boolean isFakeIAP, boolean isDebug, Map<String, String> params) {
        if (!isAvailable()) {
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return;
        }
        // Interrupted, fake or debug purchases are always dropped, even when media-source checking
        // is off.
        if(isInterruption || isFakeIAP || isDebug){
            LogUtil.sendMessageReceiver("测试或问题订单.不转发appsflyer");
            return;
        }
        // With media-source checking disabled, every remaining purchase is forwarded with no
        // attribution lookup.
        if(!AdEventConfigManager.getInstance().getAppsflyer().isCheckMediaSources()){
            sendAfPurchase(level, amount, status, params);
            LogUtil.sendMessageReceiver("不匹配归因.直接转发Af");
            return;
        }
        // The empty-string default means no attribution has been saved yet, and the purchase is
        // then dropped rather than sent.
        String agentdata = (String) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("attribute_" + FTAdChannel.APPFLYER.getValue(), "");
        if(TextUtils.isEmpty(agentdata)){
            LogUtil.sendMessageReceiver("没有归因信息，不转发支付事件给appsflyer");
            return ;
        }
        JSONObject agentObj ;
        // Stored text that is not valid JSON also drops the purchase.
        try {
            agentObj  = new  JSONObject(agentdata);
        } catch (JSONException e) {
            LogUtil.sendMessageReceiver("归因信息解析失败，不转发支付事件");
            return ;
        }
        ArrayList<String> mediaSources = AdEventConfigManager.getInstance().getAppsflyer().getPurchaseMediaSource();
        // A null or empty source list drops the purchase instead of forwarding it.
        if(mediaSources ==null || mediaSources.size()<1){
            LogUtil.sendMessageReceiver("没有配置转发来源，不转发支付事件给appsflyer");
            return;
        }
        // Each configured source is compared case-insensitively with media_source, then af_status,
        // and the first match sends once and returns. Example: sources ["facebook ads", "Organic"]
        // and attribution {"af_status":"organic"}: the first entry matches neither key, the second
        // matches af_status, so one event is sent.
        for(String mediaSouce : mediaSources){
            try {
                if(agentObj.has("media_source") && mediaSouce.equalsIgnoreCase(agentObj.getString("media_source"))){
                    sendAfPurchase(level, amount, status, params);
                    return;
                }else if(agentObj.has("af_status") && mediaSouce.equalsIgnoreCase(agentObj.getString("af_status"))){
                    sendAfPurchase(level, amount, status, params);
                    return;
                }
            } catch (JSONException e) {
                // Any JSON error ends the whole loop, so later sources are not tried.
                LogUtil.sendMessageReceiver("归因信息匹配Error，不转发支付事件");
                return;
            }
        }
        // Reached only when no configured source matched either field.
        LogUtil.sendMessageReceiver("归因信息不匹配，不转发支付事件");
    }

    /**
     * Builds an af_purchase event: level becomes af_content_type, amount becomes af_content_id,
     * and the currency is fixed to USD.
     */
    private void sendAfPurchase(String level, String amount, int status, Map<String, String> params){
        LogUtil.sendMessageReceiver("Appsflyer上报支付事件");
        Map<String, Object> eventValue = new HashMap<>();
        try {
            Map<String, String> customParams = new HashMap<>();
            if (params != null)
                customParams.putAll(params);
            // Put after putAll, so a caller-supplied "channel" key is overwritten by level.
            customParams.put("channel", level);
            float ratio = AdEventConfigManager.getInstance().getAppsflyer().getPriceRatio();
            // int times float is computed in float precision before widening to double. Example:
            // status 499 and ratio 1.0 give 499.0, then 4.99 after the division.
            double revenue = status * ratio;
            revenue = revenue / 100D;
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_content_type", level);
            eventValue.put("af_content_id", amount);
            eventValue.put("af_currency", "USD");
            // Custom parameters travel as one nested map under the "customs" key, not as top-level
            // event values.
            eventValue.put("customs", customParams);
            // The outcome arrives later through the listener and is only logged; the caller is not
            // told about success or failure.
            AppsFlyerLib.getInstance().logEvent(PELDEVOLogical.appContext, "af_purchase",
                    eventValue, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.sendMessageReceiver("Appsflyer上报支付事件成功");
                        }

                        @Override
                        public void onError(int i, @NonNull String s) {
                            LogUtil.sendMessageReceiver("Appsflyer上报支付事件失败，code=" + i + " | msg=" + s);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or submitting the event are printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void trackLevel(String type, String levelid, String userlevel, String activityid, int playtimes, String leveltype, String result, String source, String abtest, String usepropcont, String toplevelid, int coinnum, int diamondnum, int starnum, Map<String, String> params) {

    }

    @Override
    public void logCustomEvent(String eventName, String eventId, Map<String, String> params) {

    }

    @Override
    public void setOnlineTimeParams(Activity act, Map<String, String> params) {

    }

    @Override
    public void setOnAttributeListener(FTAttributionListener attributeListener) {

    }

    @Override
    public void getDeviceInfo(IGetDeviceInfoCallback callback) {

    }

    @Override
    public void trackAd(String type, String adtype, String entryid, String adid, String adplatform, String positionid, String levelid, String userlevel, String toplevelid, int coinnum, int diamondnum, int starnum, Map<String, String> params) {

    }

    @Override
    public String getAttributionData(Activity activity, String key) {
        return null;
    }

    @Override
    public void sendAttributeData(String channel, JSONObject attribution) {

    }

    @Override
    public void trackEventLoading(boolean isSuccess, Map<String, String> params) {

    }

    public void init() {
        if (!isAvailable()) {
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return;
        }
        // An empty key sets available to false, so later calls to this module return early.
        AF_DEV_KEY = AdEventConfigManager.getInstance().getAppsflyer().getAfDevkey();
        if(TextUtils.isEmpty(AF_DEV_KEY)){
            LogUtil.sendErrorMessage("AF_DEV_KEY==null");
            available = false;
            return;
        }

        try {
            // Callbacks from AppsFlyer connect the stored attribution to the rest of the SDK.
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    LogUtil.i("AppsFlyer", "onAppOpenAttribution " + conversionData);
                    // Forwarded only when both the listener and the data exist, with the map
                    // turned into a JSON string.
                    if(PELDEVOLogical.mFTAttributionListener != null && conversionData != null){
                        PELDEVOLogical.mFTAttributionListener.onAppOpenAttribution(FTAdChannel.APPFLYER.getValue(), new JSONObject(conversionData).toString());
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    LogUtil.i("AppsFlyer", "error onAttributionFailure : " + errorMessage);
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    LogUtil.i("AppsFlyer", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // resultJson wraps channel, device id and raw attribution; the handler message
                    // and the UI-thread callback both use this same object.
                    final JSONObject resultJson = new JSONObject();
                    final JSONObject attributionObj = new JSONObject(conversionData);
                    try {
                        LogUtil.i("AppsFlyer", attributionObj.toString(4));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // This saved text is what logEventPurchase reads later. When the helper is
                    // null, nothing is stored and purchases filtered by media source are dropped.
                    if(PELDEVOLogical.mSharedPreferencesHelper != null){
                        PELDEVOLogical.mSharedPreferencesHelper.put("attribute_appsflyer",  attributionObj.toString());
                    }

                    final FTAdChannel finalChannel = FTAdChannel.APPFLYER;
                    try {
                        resultJson.put("channel",  finalChannel.getValue());
                        resultJson.put("deviceid", SydaTixParams.getAdid());
                        resultJson.put("attribution", attributionObj);
                        // Message.obtain reuses a pooled message; the handler receives the code
                        // 120002 with resultJson as its payload.
                        Message msg = Message.obtain();
                        msg.what = 120002;
                        msg.obj = resultJson;
                        PELDEVOLogical.mDataProcessHandler.sendMessage(msg);
                        LogUtil.sendMessageReceiver("收到AppsFlyer归因回调");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if(PELDEVOLogical.mFTAttributionListener != null ){
                        // The attribution listener is called on the main thread through
                        // PELDEVOLogical.mActivity.
                        PELDEVOLogical.mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PELDEVOLogical.mFTAttributionListener.onAttributionChanged(finalChannel.getValue(), resultJson.toString());
                            }
                        });
                    }
                }
            };
            LogUtil.print("appsflyer test modle : " + AdEventConfigManager.getInstance().getAppsflyer().isDebug());
            // Debug logging follows the config flag that is logged just above.
            AppsFlyerLib.getInstance().setDebugLog(AdEventConfigManager.getInstance().getAppsflyer().isDebug());
            // Called before init and start, so the privacy choice is applied before the library
            // starts.
            setSharingFilterForAllPartners();//默认设置禁止
            AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, PELDEVOLogical.appContext);
            // start uses the shared Activity, while init uses the application context.
            AppsFlyerLib.getInstance().start(PELDEVOLogical.mActivity);
        } catch (NoSuchMethodError e) {
            // Logs the installed library version for a missing method, then rethrows so the
            // failure still reaches the caller.
            android.util.Log.e("[BISDK]", "AppsFlyer error: AppsFlyer SDK version must be higher than"+" 6.1.0"+",current version is "+ AppsFlyerLib.getInstance().getSdkVersion());
            throw e;
        }
    }

    @Override
    public void trackProduct(String type, String proptype, String propid, String propname, int propnum, int propnewnum, String scene, String levelid, String userlevel, String uniqueid, String source, String abtest, String toplevelid, String inlevel, Map<String, String> params) {

    }

    @Override
    public void trackccpa(boolean isAgree, Map<String, String> params) {

    }


    @Override
    public void afValidateAndTrackInAppPurchase(final String publicKey, final String signature,
                                                final String purchaseData, final String price,
                                                final String currency, final Map<String, String> additionalParameters,
                                                final AFPurchaseValidatorListener listener){
        if(!isAvailable()){
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return ;
        }
        // Each call registers a fresh validator listener, which passes success or failure on to
        // the caller's listener.
        AppsFlyerLib.getInstance().registerValidatorListener(PELDEVOLogical.appContext, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                LogUtil.sendMessageReceiver("AppsFlyer Purchase validated successfully");
                listener.onValidateInApp();
            }

            @Override
            public void onValidateInAppFailure(String error) {
                LogUtil.sendMessageReceiver("AppsFlyer onValidateInAppFailure called: " + error);
                listener.onValidateInAppFailure(error);
            }
        });
        // The validation result comes back asynchronously through the listener registered above.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(PELDEVOLogical.appContext,
                publicKey, signature, purchaseData, price, currency, additionalParameters);



    }

    public void sendEvent(final String eventName, Map<String, String> customParams){
        if(!isAvailable()){
            LogUtil.sendErrorMessage("AppsFlyer 模块不可用.");
            return;
        }
        LogUtil.sendMessageReceiver("Appsflyer_sendEvent");
        Map<String, Object> eventValue = new HashMap<>();
        try{
            // A null map sends the event with no values; string values are copied into an Object
            // map as the library's logEvent takes it.
            if(customParams!=null) eventValue.putAll(customParams);
            AppsFlyerLib.getInstance().logEvent(PELDEVOLogical.appContext, eventName, eventValue,new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    LogUtil.sendMessageReceiver("Appsflyer_sendEvent SUCCESS : "+eventName);
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    // Failures are logged with the error message only; the numeric code is not
                    // included.
                    LogUtil.sendErrorMessage("Appsflyer_sendEvent Failure : "+eventName+" | msg="+s);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 不分享data到任何第三方
     */
    public void setSharingFilterForAllPartners(){
        // Does nothing when the module is unavailable, including when init found no dev key.
        if(!isAvailable()){
            return ;
        }
        // Sharing is restricted only while the user has not agreed to the privacy policy; after
        // agreement no filter call is made here.
        if (!PELDEVOLogical.isAgreePrivacyPolicy(PELDEVOLogical.mActivity)){
            AppsFlyerLib.getInstance().setSharingFilterForAllPartners();
        }
    }
}
