/*
 * Exposes the analytics SDK's public API as a single-instance facade whose state is kept entirely
 * in static fields. A caller must run init first. It records the Activity and Application, sets up
 * configuration, crash handling and the AppflyerManager bridge, then starts a background thread
 * with a DataProcessHandler bound to its looper. Each event method builds a HashMap of named
 * arguments, wraps it in a Message with a numeric code and posts it to that handler, and many also
 * forward the same call to AppflyerManager. Every public method that posts to the handler returns
 * early while isInit is false. The String overloads turn a JSON string into a map and call the Map
 * overload, using an empty map when the string is empty or cannot be parsed.
 */
package com.peldevo.www.logical;

import android.app.Activity;
import android.app.Application;
import android.os.Message;
import android.text.TextUtils;

import com.sydatix.www.http.IFtHttpCallBack;
import com.peldevo.www.api.AFPurchaseValidatorListener;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.api.IGetDeviceInfoCallback;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.http.SydaTixParams;
import com.peldevo.www.thirdevent.appflyer.AppflyerManager;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.SharedPreferencesHelper;
import com.peldevo.www.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IFTDSdkApi through a private singleton, but every field it uses is static, so the
 * instance methods and the static entry points read and write one shared set of values.
 */
public class PELDEVOLogical implements IFTDSdkApi {

    /**
     * Preference key under which setOnlineTimeParams stores the merged online parameters, and from
     * which it reads them back as a String before merging.
     */
    public static String SPONLINETIMEPARAMSNAME = "onlineTimeParams";
    private static String TAG = PELDEVOLogical.class.getSimpleName();
    /**
     * Set by init, and also overwritten from the Activity passed to isAgreePrivacyPolicy,
     * setUserIsAgreePrivacyPolicy, getAttributionData and setOnlineTimeParams, so the last of
     * these calls decides which Application is held.
     */
    public static Application appContext = null;
    public static AppflyerManager mAppflyerManager = null;
    public static Activity mActivity = null;
    /**
     * Created only in the private init, on the looper of mDataProcessThread, and null until then;
     * the isInit checks in the event methods keep them from posting to a null handler.
     */
    public static DataProcessHandler mDataProcessHandler = null;
    /**
     * Created lazily by whichever method first needs it, whether init or one of the preference
     * methods, and reused afterwards; each of them applies the same null check.
     */
    public static SharedPreferencesHelper mSharedPreferencesHelper = null;
    /**
     * Stored by setHttpCallback and handed on to AppflyerManager at the same moment; this class
     * never reads it back.
     */
    public static IFtHttpCallBack callback = null;
    /**
     * Copied from the host application's ApplicationInfo during init and stays 0 until then.
     */
    public static int targetSdkVersion;
    public static FTAttributionListener mFTAttributionListener = null;
    /**
     * Becomes true only after the background thread and the handler exist, and is never reset
     * here; it gates event reporting and makes every later init call return immediately.
     */
    public static boolean isInit = false;
    public static String unitySDKVer;//unity sdk版本标识
    private static String unityVer;//unitysdk版本标识
    private static IFTDSdkApi mPeldeVoApiInstance = null;
    /**
     * Started in init; its looper backs mDataProcessHandler, so messages posted there are handled
     * away from the caller's thread.
     */
    private static DataProcessThread mDataProcessThread = null;
    /**
     * appId, appKey and signWay are stored once by init and read through the static getters; they
     * are null before init.
     */
    private static String appId;
    private static String appKey;
    private static String signWay;


    /**
     * Private, so the only instance is the one that getInstance creates.
     */
    private PELDEVOLogical() {

    }

    /**
     * @Description 获取单例对象--java层调用方式
     */
    public static IFTDSdkApi getInstance() {
        // The instance is created on the first call and returned unchanged on every later call.
        if (mPeldeVoApiInstance == null) {
            mPeldeVoApiInstance = new PELDEVOLogical();
        }
        return mPeldeVoApiInstance;
    }

    /**
     * sdk初始化--java层调用方式
     */
    public static synchronized void init(Activity mactivity, final String _appid, final String _appkey, final String _signway) {
        // Same as the five-argument init with isDebug set to false.
        init(mactivity, _appid, _appkey, _signway, false);
    }

    /**
     * sdk初始化--java层调用方式
     */
    public static synchronized void init(Activity mactivity, final String _appid, final String _appkey, final String _signway, boolean isDebug) {
        // After one successful init, any later call returns here, so a different Activity, app id
        // or key passed later is ignored.
        if (isInit) {
            return;
        }
        // mactivity must not be null, because the Application is taken from it on the next line
        // and every later step depends on appContext.
        mActivity = mactivity;
        appContext = mActivity.getApplication();
        // The config manager is initialized with appContext before getFTD().setDebug is called on
        // it, and the same debug flag is then given to LogUtil.
        AdEventConfigManager.getInstance().init(appContext);
        AdEventConfigManager.getInstance().getFTD().setDebug(isDebug);
        LogUtil.setDebug(isDebug);
        // Continues to the private init, which depends on appContext having been set above.
        init(_appid, _appkey, _signway);
    }

    /**
     * sdk初始化--java层调用方式
     */
    private static synchronized void init(final String _appid, final String _appkey, final String _signway) {
        // The whole setup sits inside one try. If an exception is thrown before isInit is set, it
        // stays false, so later event calls are dropped with a log line and a fresh init call will
        // try again.
        try {
            targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
            // Keeps any helper that a privacy or attribution call created before init, so values
            // stored through it stay on the same instance.
            mSharedPreferencesHelper = (mSharedPreferencesHelper == null ? new SharedPreferencesHelper(appContext) : mSharedPreferencesHelper);
            FTDApplication.getInstance().init(appContext);
            // 崩溃时记录 out 事件，下次启动时补报
            new FTDCrashHandler().init(appContext);
            // A failure while setting up the AppsFlyer manager is swallowed so the SDK's own
            // reporting still starts. mAppflyerManager may then be null, which is why every
            // forward below checks it and catches exceptions.
            try {
                mAppflyerManager = AppflyerManager.getInstance();
                mAppflyerManager.init();
            } catch (Exception e) {
            }
            // The credentials are stored after the AppflyerManager setup and before the thread
            // starts, so the getters return them once messages begin to be handled.
            appId = _appid;
            appKey = _appkey;
            signWay = _signway;
            // The thread is started before its looper is requested, and the handler is bound to
            // that looper, so every message sent to mDataProcessHandler is handled on this thread
            // in the order it was queued.
            mDataProcessThread = new DataProcessThread("DataProcessThread");
            mDataProcessThread.start();
            mDataProcessHandler = new DataProcessHandler(mDataProcessThread.getLooper());
            // isInit is set before the first message goes out. Message 120001 is therefore the
            // first one this class queues, and every event message sent later is queued behind it
            // on the same looper.
            isInit = true;
            // Message.obtain takes a pooled Message rather than allocating a new one; what holds
            // the code that the handler dispatches on.
            Message temp = Message.obtain();
            temp.what = 120001;
            mDataProcessHandler.sendMessage(temp);
            // This only logs the name and id of the UI thread for debugging and has no effect on
            // setup.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.print("init Thread.currentThread().getName() = " + Thread.currentThread().getName());
                    LogUtil.print("init Thread.currentThread().getId() = " + Thread.currentThread().getId());
                }
            });
        } catch (Exception e) {
            // The failure is printed and not rethrown, so a caller can only tell that init failed
            // from isInit staying false.
            e.printStackTrace();
        }
    }

    /**
     * These getters return what init stored and give null before init; the Unity version setters
     * and getters below only hold whatever strings callers supply.
     */
    public static String getSignWay() {
        return signWay;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setUnitySDKVer(String _unityVer) {
        unitySDKVer = _unityVer;
    }

    public static void setUnityVer(String _unityVer) {
        unityVer = _unityVer;
    }

    public static String getUnitySDKVer() {
        return unitySDKVer;
    }

    public static String getUnityVer() {
        return unityVer;
    }

    /**
     * AF 发送自定义事件--java层调用方式
     */
    public static void afSendEvent(String eventName, HashMap<String, String> eventVaus) {
        // This goes to AppflyerManager.getInstance() directly rather than through
        // mAppflyerManager, and any exception is logged, not thrown.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            AppflyerManager.getInstance().sendEvent(eventName, eventVaus);
        } catch (Exception e) {
            LogUtil.print("Af sendEvent error\n" + e.getMessage());
        }
    }

    /**
     * Works without init: it takes the Activity and Application from the argument, creates the
     * preference helper if needed and returns the stored flag. The default is true when the flag
     * has never been written.
     */
    public static boolean isAgreePrivacyPolicy(Activity activity) {
        mActivity = activity;
        appContext = mActivity.getApplication();
        mSharedPreferencesHelper = (mSharedPreferencesHelper == null ? new SharedPreferencesHelper(appContext) : mSharedPreferencesHelper);
        return (boolean) mSharedPreferencesHelper.getSharedPreference("user_isagree_privacypolicy", true);
    }

    /**
     * The new flag is saved first. After that, whenever AppflyerManager reports itself available,
     * the same sharing filter call is made, whether isAgree is true or false.
     */
    public static void setUserIsAgreePrivacyPolicy(Activity activity, boolean isAgree) {
        mActivity = activity;
        appContext = mActivity.getApplication();
        mSharedPreferencesHelper = (mSharedPreferencesHelper == null ? new SharedPreferencesHelper(appContext) : mSharedPreferencesHelper);
        mSharedPreferencesHelper.put("user_isagree_privacypolicy", isAgree);
        if (AppflyerManager.getInstance().isAvailable()) {
            AppflyerManager.getInstance().setSharingFilterForAllPartners();
        }
    }

    /**
     * AF 发送自定义事件--java层调用方式
     */
    public void afSendEvent(String eventName, String parmas) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            if (TextUtils.isEmpty(parmas)) {
                afSendEvent(eventName, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                afSendEvent(eventName, eventVaus);
            }
        } catch (Exception e) {
            // The parse error is logged and the event is sent again with an empty map, so the
            // custom values are dropped but the event name still reaches AppflyerManager.
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            afSendEvent(eventName, new HashMap<String, String>());
        }
    }

    /**
     * AF 付费通知（含验证）--java层调用方式
     */
    @Override
    public void afValidateAndTrackInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency, Map<String, String> params, AFPurchaseValidatorListener mListener) {
        // This overload is gated on AppflyerManager.isSdkValid and not on isInit. When the SDK is
        // not valid it does nothing, and it never queues a message to the handler.
        if (AppflyerManager.isSdkValid()) {
            AppflyerManager.getInstance().afValidateAndTrackInAppPurchase(publicKey, signature, purchaseData, price, currency, params, mListener);
        }
    }

    /**
     * AF 付费通知（含验证）--java层调用方式
     */
    public void afValidateAndTrackInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency, String parmas, AFPurchaseValidatorListener mListener) {
        // The String overload checks isInit before parsing, even though the Map overload it calls
        // checks only isSdkValid.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            if (TextUtils.isEmpty(parmas)) {
                afValidateAndTrackInAppPurchase(publicKey, signature, purchaseData, price, currency, new HashMap<String, String>(), mListener);
            } else {
                Map<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                afValidateAndTrackInAppPurchase(publicKey, signature, purchaseData, price, currency, eventVaus, mListener);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            afValidateAndTrackInAppPurchase(publicKey, signature, purchaseData, price, currency, new HashMap<String, String>(), mListener);
        }

    }

    /**
     * 获取af参数
     */
    @Override
    public String getAttributionData(Activity activity, String key) {
        // Works without init. It looks under "attribute_" plus key first and falls back to
        // "sendagentattribute" plus key. For key "abc" it reads "attribute_abc" and, if that is
        // empty, "sendagentattributeabc".
        mActivity = activity;
        appContext = mActivity.getApplication();
        mSharedPreferencesHelper = (mSharedPreferencesHelper == null ? new SharedPreferencesHelper(appContext) : mSharedPreferencesHelper);
        String result = (String) mSharedPreferencesHelper.getSharedPreference("attribute_" + key, "");
        if (TextUtils.isEmpty(result)) {
            result = (String) mSharedPreferencesHelper.getSharedPreference("sendagentattribute" + key, "");
        }
        if (TextUtils.isEmpty(result)) {
            // An empty result becomes null, so callers get null for a missing value and never an
            // empty string.
            result = null;
        }
        return result;
    }

    /**
     * 获取设备信息
     */
    @Override
    public void getDeviceInfo(final IGetDeviceInfoCallback callback) {
        // callback must not be null. Before init it is called at once with an empty string.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            callback.onDeviceInfo("");
            return;
        }
        // 谷歌广告id单独处理
        final String googlepre = SydaTixParams.getAdid();
        if (TextUtils.isEmpty(googlepre)) {
            Util.getGoogleAdid(appContext, new Util.GetGoogleAdidCallBack() {
                @Override
                public void onResult(String googleid) {
                    SydaTixParams.setAdid(googleid);
                    try {
                        // Builds the JSON from SydaTixParams' parameter map. Any exception while
                        // building or delivering it is printed, and the callback then receives an
                        // empty string.
                        JSONObject deviceinfojson = new JSONObject(SydaTixParams.getInstance().getParams());
                        callback.onDeviceInfo(deviceinfojson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onDeviceInfo("");
                    }
                }
            });
        } else {
            // Synchronous path: the advertising id is already cached, so the callback is called
            // before this method returns.
            try {
                JSONObject deviceinfojson = new JSONObject(SydaTixParams.getInstance().getParams());
                callback.onDeviceInfo(deviceinfojson.toString());
            } catch (Exception e) {
                e.printStackTrace();
                callback.onDeviceInfo("");
            }
        }
    }

    /**
     * 自定义事件
     */
    public void logCustomEvent(String eventName, String eventId, String params) {
        // This String overload does not check isInit; the Map overload it calls does the check and
        // returns early before init.
        try {
            if (TextUtils.isEmpty(params)) {
                logCustomEvent(eventName, eventId, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(params, HashMap.class);
                logCustomEvent(eventName, eventId, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            logCustomEvent(eventName, eventId, new HashMap<String, String>());
        }
    }

    /**
     * 自定义事件
     */
    @Override
    public void logCustomEvent(String eventName, String eventId, Map<String, String> params) {
        // Queues message 120008 with eventName, eventId and customparams, then forwards to
        // AppflyerManager. The caller's map is stored by reference and read later on the handler
        // thread, so changing it after the call may change what gets reported.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("eventName", eventName);
        args.put("eventId", eventId);
        // null is replaced with an empty map only inside the queued arguments; AppflyerManager
        // receives params exactly as passed, null included.
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120008;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            // The forward runs after the message is queued, and any exception from it is ignored,
            // so a failure in AppflyerManager never stops the SDK's own report.
            if (mAppflyerManager != null)
                mAppflyerManager.logCustomEvent(eventName, eventId, params);
        } catch (Exception e) {
        }
    }

    /**
     * 完成教程
     */
    public void logEventCompletedTutorial(String type, String state, String channel, String levelid, String userlevel, String abtest, int times, String userfrom, String parmas) {
        // String front end for the tutorial event. An empty or unparseable string reports the
        // event with an empty custom map.
        try {
            if (TextUtils.isEmpty(parmas)) {
                logEventCompletedTutorial(type, state, channel, levelid, userlevel, abtest, times, userfrom, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                logEventCompletedTutorial(type, state, channel, levelid, userlevel, abtest, times, userfrom, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            logEventCompletedTutorial(type, state, channel, levelid, userlevel, abtest, times, userfrom, new HashMap<String, String>());
        }
    }

    /**
     * 完成教程
     */
    @Override
    public void logEventCompletedTutorial(String type, String state, String channel, String levelid, String userlevel, String abtest, int times, String userfrom, Map<String, String> params) {
        // Queues message 120007. times is boxed to an Integer in the map, and the original params,
        // possibly null, are forwarded to AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", type);
        args.put("state", state);
        args.put("channel", channel);
        args.put("levelid", levelid);
        args.put("userlevel", userlevel);
        args.put("abtest", abtest);
        args.put("times", times);
        args.put("userfrom", userfrom);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120007;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.logEventCompletedTutorial(type, state, channel, levelid, userlevel, abtest, times, userfrom, params);
        } catch (Exception e) {
        }
    }

    /**
     * 登录
     */
    public void logEventLogin(String type, String loginChannel, String name, long intime, long outtime, String toplevelid, String userlevel, int coinnum, int diamondnum, int starnum, String parmas) {
        // String front end for the login event, with the same empty-map fallback as the other
        // parsing overloads.
        try {
            if (TextUtils.isEmpty(parmas)) {
                logEventLogin(type, loginChannel, name, intime, outtime, toplevelid, userlevel, coinnum, diamondnum, starnum, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                logEventLogin(type, loginChannel, name, intime, outtime, toplevelid, userlevel, coinnum, diamondnum, starnum, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            logEventLogin(type, loginChannel, name, intime, outtime, toplevelid, userlevel, coinnum, diamondnum, starnum, new HashMap<String, String>());
        }
    }

    /**
     * 登陆事件--java层调用方式
     */
    @Override
    public void logEventLogin(String type, String loginChannel, String name, long intime, long outtime, String toplevelid, String userlevel, int coinnum, int diamondnum, int starnum, Map<String, String> params) {
        // Queues message 120004. The intime and outtime longs and the three counters are boxed
        // into the map unchanged, and no range or ordering check is made.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", type);
        args.put("loginChannel", loginChannel);
        args.put("name", name);
        args.put("intime", intime);
        args.put("outtime", outtime);
        args.put("toplevelid", toplevelid);
        args.put("userlevel", userlevel);
        args.put("coinnum", coinnum);
        args.put("diamondnum", diamondnum);
        args.put("starnum", starnum);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120004;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.logEventLogin(type, loginChannel, name, intime, outtime, toplevelid, userlevel, coinnum, diamondnum, starnum, params);
        } catch (Exception e) {
        }
    }

    /**
     * 充值
     */
    public void logEventPurchase(String orderId, String contentId, String contentType, int currency, int price, String currencyCode, boolean istrial, boolean isTest, boolean isScalp, String parmas) {
        // The arguments go by position to the Map overload, which stores them under different
        // keys. orderId goes under "channel", contentId under "itemid", contentType under
        // "itemname", currency under "usdPrice", price under "price" and currencyCode under
        // "currency".
        try {
            if (TextUtils.isEmpty(parmas)) {
                logEventPurchase(orderId, contentId, contentType, currency, price, currencyCode, istrial, isTest, isScalp, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                logEventPurchase(orderId, contentId, contentType, currency, price, currencyCode, istrial, isTest, isScalp, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            logEventPurchase(orderId, contentId, contentType, currency, price, currencyCode, istrial, isTest, isScalp, new HashMap<String, String>());
        }
    }

    /**
     * 充值事件--java层调用方式
     */
    @Override
    public void logEventPurchase(String arg1, String arg2, String arg3, int arg4, int arg5, String arg6, boolean arg7, boolean arg8, boolean arg9, Map<String, String> params) {
        // Queues message 120006 with the positional arguments under the keys written below, and
        // forwards the same arguments and params to AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("channel", arg1);
        args.put("itemid", arg2);
        args.put("itemname", arg3);
        args.put("usdPrice", arg4);
        args.put("price", arg5);
        args.put("currency", arg6);
        args.put("istrial", arg7);
        args.put("istest", arg8);
        args.put("isScalp", arg9);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120006;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.logEventPurchase(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, params);
        } catch (Exception e) {
        }
    }

    /**
     * 注册
     */
    public void logEventRegist(String channel, String name, String parmas) {
        // String front end for the registration event, with the same empty-map fallback.
        try {
            if (TextUtils.isEmpty(parmas)) {
                logEventRegist(channel, name, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                logEventRegist(channel, name, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            logEventRegist(channel, name, new HashMap<String, String>());
        }
    }

    /**
     * 注册事件--java层调用方式
     */
    @Override
    public void logEventRegist(String channel, String name, Map<String, String> params) {
        // Queues message 120005 with channel, name and customparams, then forwards to
        // AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("channel", channel);
        args.put("name", name);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120005;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.logEventRegist(channel, name, params);
        } catch (Exception e) {
        }
    }

    /**
     * 上报AF给分包回传的参数到SDK服务端
     */
    @Override
    public void sendAttributeData(String channel, JSONObject attribution) {
        // A null attribution is replaced by an empty JSONObject before both the queued message and
        // the AppflyerManager forward. channel is joined with "", so a null channel is sent as the
        // text "null".
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        attribution = attribution == null ? new JSONObject() : attribution;
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("channel", "" + channel);
            data.put("attribution", attribution);
        } catch (Exception e1) {
            e1.printStackTrace();

        }
        Message temp = Message.obtain();
        temp.what = 120002;
        temp.obj = data;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.sendAttributeData(channel, attribution);
        } catch (Exception e) {
        }
    }

    /**
     * 新用户
     */
    public void sendNewUserEvent(String parmas) {
        // String front end for the new-user event. It does not check isInit; the Map overload
        // does.
        try {
            if (TextUtils.isEmpty(parmas)) {
                sendNewUserEvent(new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                sendNewUserEvent(eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            sendNewUserEvent(new HashMap<String, String>());
        }
    }

    /**
     * 新用户事件--java层调用方式
     */
    @Override
    public void sendNewUserEvent(Map<String, String> params) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        // When the config's useSdkNewUser flag is true, this call returns before queuing or
        // forwarding anything, so the app's own new-user event is ignored in that mode.
        if (AdEventConfigManager.getInstance().getFTD().isUseSdkNewUser()) {
            LogUtil.print("Can not use the sendNewUserEvent method,The param \"useSdkNewUser\" in ad_event.json is true.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        // Message 120019 carries only the customparams map; null becomes an empty map here, while
        // AppflyerManager receives params as given.
        temp.what = 120019;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.sendNewUserEvent(params);
        } catch (Exception e) {
        }
    }

    /**
     * 设置 http 回调
     */
    @Override
    public void setHttpCallback(IFtHttpCallBack callBack) {
        // No isInit check. Called before init, mAppflyerManager is still null, so the callback is
        // only kept in the static field and does not reach AppflyerManager.
        callback = callBack;
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.setHttpCallback(callBack);
        } catch (Exception e) {

        }
    }

    /**
     * 设置Attribute 回调
     */
    @Override
    public void setOnAttributeListener(FTAttributionListener listener) {
        // Same timing rule as setHttpCallback: before init the listener is only stored in
        // mFTAttributionListener.
        mFTAttributionListener = listener;
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.setOnAttributeListener(listener);
        } catch (Exception e) {
        }
    }

    /**
     * 通过渠道设置在线参数api
     */
    public void setOnlineTimeParams(Activity activity, String parmas) {
        // String front end with no isInit check. An empty or unparseable string leads to an empty
        // map, which the Map overload ignores.
        try {
            if (TextUtils.isEmpty(parmas)) {
                setOnlineTimeParams(activity, new HashMap<String, String>());
            } else {
                Map<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                setOnlineTimeParams(activity, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            setOnlineTimeParams(activity, new HashMap<String, String>());
        }
    }

    /**
     * 通过渠道设置在线参数api--java层调用方式
     */
    @Override
    public void setOnlineTimeParams(Activity activity, Map<String, String> params) {
        // Merges the new values into the stored ones and works without init. A null or empty map
        // returns here and leaves the stored value as it was.
        if (params == null || params.isEmpty()) {
            return;
        }
        mActivity = activity;
        appContext = mActivity.getApplication();
        mSharedPreferencesHelper = (mSharedPreferencesHelper == null ? new SharedPreferencesHelper(appContext) : mSharedPreferencesHelper);
        String oldParamsStr = (String) mSharedPreferencesHelper.getSharedPreference(PELDEVOLogical.SPONLINETIMEPARAMSNAME, "");
        Map<String, String> oldParams = null;
        LogUtil.print("oldParams =>" + oldParamsStr);
        try {
            if(!TextUtils.isEmpty(oldParamsStr)){
                // If the stored text fails to parse, the error is printed and oldParams stays
                // null. It then becomes an empty map, so only the new values get written.
                oldParams = (Map<String, String>) JSONUtil.json2Object(oldParamsStr, HashMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (oldParams == null) {
            oldParams = new HashMap<String, String>();
        }
        // Values passed in replace stored ones with the same key. Stored {"a":"1","b":"2"} merged
        // with {"b":"3"} gives {"a":"1","b":"3"}.
        oldParams.putAll(params);
        JSONObject newParamsStr = new JSONObject(oldParams);
        LogUtil.print("newParams =>" + newParamsStr.toString());
        mSharedPreferencesHelper.put(PELDEVOLogical.SPONLINETIMEPARAMSNAME, newParamsStr);
    }

    /**
     * Returns after the isInit check when tags is null or empty. Otherwise the varargs array
     * itself is queued as message 120011 and forwarded to AppflyerManager.
     */
    @Override
    public void setTags(String... tags) {
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        if (tags == null || tags.length < 1) {
            return;
        }
        Message temp = Message.obtain();
        temp.what = 120011;
        temp.obj = tags;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.setTags(tags);
        } catch (Exception e) {
        }
    }

    /**
     * 广告
     */
    public void trackAd(String type, String adtype, String entryid, String adid, String adplatform, String positionid, String levelid, String userlevel, String toplevelid, int coinnum, int diamondnum, int starnum, String parmas) {
        // Unlike the sibling String overloads, a parse failure here only prints the stack trace,
        // and no ad event is queued.
        try {
            if (TextUtils.isEmpty(parmas)) {
                trackAd(type, adtype, entryid, adid, adplatform, positionid, levelid, userlevel, toplevelid, coinnum, diamondnum, starnum, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                trackAd(type, adtype, entryid, adid, adplatform, positionid, levelid, userlevel, toplevelid, coinnum, diamondnum, starnum, eventVaus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告事件--java层调用方式
     */
    @Override
    public void trackAd(String type, String adtype, String entryid, String adid, String adplatform, String positionid, String levelid, String userlevel, String toplevelid, int coinnum, int diamondnum, int starnum, Map<String, String> params) {
        // Queues message 120012 with the ad fields. This event is not forwarded to
        // AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", type);
        args.put("adtype", adtype);
        args.put("entryid", entryid);
        args.put("adid", adid);
        args.put("adplatform", adplatform);
        args.put("positionid", positionid);
        args.put("levelid", levelid);
        args.put("userlevel", userlevel);
        args.put("toplevelid", toplevelid);
        args.put("coinnum", coinnum);
        args.put("diamondnum", diamondnum);
        args.put("starnum", starnum);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120012;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
    }

    /**
     * 加载资源事件上报
     */
    public void trackEventLoading(boolean isSuccess, String parmas) {
        // This String overload checks isInit itself as well, so before init the string is never
        // parsed.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            if (TextUtils.isEmpty(parmas)) {
                trackEventLoading(isSuccess, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                trackEventLoading(isSuccess, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            trackEventLoading(isSuccess, new HashMap<String, String>());
        }
    }

    /**
     * 加载资源事件上报--java层调用方式
     */
    @Override
    public void trackEventLoading(boolean isSuccess, Map<String, String> params) {
        // Queues message 120014 with the boxed isSuccess flag, and forwards the original params to
        // AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("isSuccess", isSuccess);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120014;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
        try {
            if (mAppflyerManager != null)
                mAppflyerManager.trackEventLoading(isSuccess, params);
        } catch (Exception e) {
        }
    }

    /**
     * 关卡
     */
    public void trackLevel(String type, String levelid, String userlevel, String activityid, int playtimes, String leveltype, String result, String source, String abtest, String usepropcont, String toplevelid, int coinnum, int diamondnum, int starnum, String parmas) {
        // Checks isInit before parsing, then falls back to an empty map when the string is empty
        // or invalid.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            if (TextUtils.isEmpty(parmas)) {
                trackLevel(type, levelid, userlevel, activityid, playtimes, leveltype, result, source, abtest, usepropcont, toplevelid, coinnum, diamondnum, starnum, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                trackLevel(type, levelid, userlevel, activityid, playtimes, leveltype, result, source, abtest, usepropcont, toplevelid, coinnum, diamondnum, starnum, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            trackLevel(type, levelid, userlevel, activityid, playtimes, leveltype, result, source, abtest, usepropcont, toplevelid, coinnum, diamondnum, starnum, new HashMap<String, String>());
        }
    }

    /**
     * 关卡事件--java层调用方式
     */
    @Override
    public void trackLevel(String type, String levelid, String userlevel, String activityid, int playtimes, String leveltype, String result, String source, String abtest, String usepropcont, String toplevelid, int coinnum, int diamondnum, int starnum, Map<String, String> params) {
        // Queues message 120015 with fourteen named fields plus customparams. The int counters are
        // boxed, and the event is not forwarded to AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", type);
        args.put("levelid", levelid);
        args.put("userlevel", userlevel);
        args.put("activityid", activityid);
        args.put("playtimes", playtimes);
        args.put("leveltype", leveltype);
        args.put("result", result);
        args.put("source", source);
        args.put("abtest", abtest);
        args.put("usepropcont", usepropcont);
        args.put("toplevelid", toplevelid);
        args.put("coinnum", coinnum);
        args.put("diamondnum", diamondnum);
        args.put("starnum", starnum);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120015;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
    }

    /**
     * 获取、消耗道具
     */
    public void trackProduct(String type, String proptype, String propid, String propname, int propnum, int propnewnum, String scene, String levelid, String userlevel, String uniqueid, String source, String abtest, String toplevelid, String inlevel, String parmas) {
        // Checks isInit before parsing, with the same empty-map fallback as the other overloads.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            if (TextUtils.isEmpty(parmas)) {
                trackProduct(type, proptype, propid, propname, propnum, propnewnum, scene, levelid, userlevel, uniqueid, source, abtest, toplevelid, inlevel, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                trackProduct(type, proptype, propid, propname, propnum, propnewnum, scene, levelid, userlevel, uniqueid, source, abtest, toplevelid, inlevel, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            trackProduct(type, proptype, propid, propname, propnum, propnewnum, scene, levelid, userlevel, uniqueid, source, abtest, toplevelid, inlevel, new HashMap<String, String>());
        }
    }

    /**
     * 获取、消耗道具事件--java层调用方式
     */
    @Override
    public void trackProduct(String type, String proptype, String propid, String propname, int propnum, int propnewnum, String scene, String levelid, String userlevel, String uniqueid, String source, String abtest, String toplevelid, String inlevel, Map<String, String> params) {
        // Queues message 120017 with the item fields. propnum and propnewnum are boxed as given,
        // and the event is not forwarded to AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", type);
        args.put("proptype", proptype);
        args.put("propid", propid);
        args.put("propname", propname);
        args.put("propnum", propnum);
        args.put("propnewnum", propnewnum);
        args.put("scene", scene);
        args.put("levelid", levelid);
        args.put("userlevel", userlevel);
        args.put("uniqueid", uniqueid);
        args.put("source", source);
        args.put("abtest", abtest);
        args.put("toplevelid", toplevelid);
        args.put("inlevel", inlevel);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120017;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
    }

    /**
     * 用户同意/拒绝事件上报
     */
    public void trackccpa(boolean isAgree, String parmas) {
        // Checks isInit before parsing, with the same empty-map fallback.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        try {
            if (TextUtils.isEmpty(parmas)) {
                trackccpa(isAgree, new HashMap<String, String>());
            } else {
                HashMap<String, String> eventVaus = (HashMap<String, String>) JSONUtil.json2Object(parmas, HashMap.class);
                trackccpa(isAgree, eventVaus);
            }
        } catch (Exception e) {
            LogUtil.print("检查传参格式是否有误！\n" + e.getMessage());
            trackccpa(isAgree, new HashMap<String, String>());
        }
    }

    /**
     * 用户同意/拒绝事件上报--java层调用方式
     */
    @Override
    public void trackccpa(boolean isAgree, Map<String, String> params) {
        // Queues message 120020 with the consent flag under the key "isagree". It does not write
        // the preference that setUserIsAgreePrivacyPolicy uses, and it is not forwarded to
        // AppflyerManager.
        if (!isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("isagree", isAgree);
        args.put("customparams", params == null ? new HashMap<String, String>() : params);
        Message temp = Message.obtain();
        temp.what = 120020;
        temp.obj = args;
        mDataProcessHandler.sendMessage(temp);
    }

}
