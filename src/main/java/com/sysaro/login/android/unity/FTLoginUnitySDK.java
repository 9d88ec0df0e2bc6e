/*
 * Bridges the login SDK to a Unity game. Unity calls these public methods with plain ints and
 * strings; they map them to FTLoginConst enums and call FTLoginSDK. Each listener turns the result
 * into a JSON string sent to the Unity object FTLoginManager through SYSAROUtils.unitySendMessage.
 * Login, bind and unbind reuse listener fields held by the single instance, while logout makes a
 * new listener per call. Login and unbind report both outcomes to one Unity method, where an error
 * key marks failure; bind sends success and failure to two separate methods.
 */
package com.sysaro.login.android.unity;

import android.app.Activity;

import com.sysaro.login.android.FTLoginSDK;
import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.utils.SYSAROUtils;
import com.sysaro.login.android.ways.bean.FTBindPlatformBean;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;
import com.sysaro.login.android.ways.bean.FTLogoutUserBean;
import com.sysaro.login.android.ways.bean.FTUnBindPlatformBean;
import com.sysaro.login.android.ways.listener.FTBindPlatformListener;
import com.sysaro.login.android.ways.listener.FTLoginUserListener;
import com.sysaro.login.android.ways.listener.FTLogoutUserListener;
import com.sysaro.login.android.ways.listener.FTUnBindPlatformListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity接口
 */
public class FTLoginUnitySDK {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static FTLoginUnitySDK instance = new FTLoginUnitySDK();

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static FTLoginUnitySDK getInstance() {
        return instance;
    }

    /**
     * 初始化SDK，context 需为 Activity
     */
    public void init(Object context, boolean isDebug) {
        // The cast throws ClassCastException for anything that is not an Activity; only its
        // application context is passed to FTLoginSDK.
        Activity ctx = (Activity) context;
        FTLoginSDK.getInstance().init(ctx.getApplicationContext(), isDebug);
    }

    /**
     * 登录操作
     *
     * @param loginType 登录类型 2游客/3facebook/其他为NONE
     */
    public void login(int loginType, String gameDeviceId) {
        // Every type reports through loginUserListener, so the result arrives at LoginInResult
        // whatever the type. An unknown number is still sent on as a NONE login rather than
        // rejected.
        switch (loginType) {
            case 2:     // 游客登录
                FTLoginSDK.getInstance().login(FTLoginConst.LoginType.GUEST, gameDeviceId, loginUserListener);
                break;
            case 3:     // FaceBook
                FTLoginSDK.getInstance().login(FTLoginConst.LoginType.FACEBOOK, gameDeviceId, loginUserListener);
                break;
            default:
                FTLoginSDK.getInstance().login(FTLoginConst.LoginType.NONE, gameDeviceId, loginUserListener);
                break;
        }
    }

    /**
     * Shared by every login call for the life of the instance; both callbacks send to the same
     * Unity method.
     */
    private FTLoginUserListener loginUserListener = new FTLoginUserListener() {
        @Override
        public void onSuccess(FTLoginUserBean bean) {
            SYSAROLog.d("登录成功");
            JSONObject obj = new JSONObject();
            try {
                // The success payload holds only a user key with the bean's JSON form and has no
                // error key.
                obj.put("user", bean.toJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "LoginInResult", obj.toString());
        }

        @Override
        public void onFailed(FTLoginUserBean bean) {
            SYSAROLog.d("登录失败");
            JSONObject obj = new JSONObject();
            try {
                // The cached login is removed on every login failure, before the payload is built.
                FTLoginUserDB.getInstance().delete();
                // user is an empty string here and error carries the bean's code and desc, which
                // lets Unity tell failure from success at the same method.
                obj.put("user", "");

                JSONObject errorObj = new JSONObject();
                errorObj.put("code", bean.getCode());
                errorObj.put("desc", bean.getDesc());
                obj.put("error", errorObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "LoginInResult", obj.toString());
        }
    };

    /**
     * 登出
     */
    public void logout() {
        // A new listener is created on each call; its result key is true on success and false on
        // failure.
        FTLoginSDK.getInstance().logout(new FTLogoutUserListener() {
            @Override
            public void onSuccess(FTLogoutUserBean bean) {
                SYSAROLog.d("注销成功");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("result", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SYSAROUtils.unitySendMessage("FTLoginManager", "LoginOutResult", obj.toString());
            }

            @Override
            public void onFailed(FTLogoutUserBean bean) {
                SYSAROLog.d("注销失败");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("result", false);

                    JSONObject errorObj = new JSONObject();
                    errorObj.put("code", bean.getCode());
                    errorObj.put("desc", bean.getDesc());
                    obj.put("error", errorObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SYSAROUtils.unitySendMessage("FTLoginManager", "LoginOutResult", obj.toString());
            }
        });
    }

    /**
     * 设置接口环境
     *
     * @param type
     */
    public void setAPIEnvironment(String type) {
        // Matches the exact strings "0", "1" and "2". Any other string, including an empty one,
        // selects PRODUCT, and a null type throws NullPointerException from the string switch.
        switch (type) {
            case "0":
                FTLoginSDK.getInstance().setAPIEnvironment(FTLoginConst.EnvironmentType.LOCAL);
                break;
            case "1":
                FTLoginSDK.getInstance().setAPIEnvironment(FTLoginConst.EnvironmentType.DEVELOP);
                break;
            case "2":
                FTLoginSDK.getInstance().setAPIEnvironment(FTLoginConst.EnvironmentType.PRE_PRODUCT);
                break;
            default:
                FTLoginSDK.getInstance().setAPIEnvironment(FTLoginConst.EnvironmentType.PRODUCT);
                break;
        }
    }

    /**
     * 绑定
     */
    public void bindPlatform(int bindType, String userId, String gameDeviceId, String gamerId) {
        // Only 3 maps to FACEBOOK; every other number is passed on as NONE.
        switch (bindType) {
            case 3:     // FaceBook
                FTLoginSDK.getInstance().bindPlatform(FTLoginConst.BindType.FACEBOOK, userId, gameDeviceId, gamerId, bindPlatformListener);
                break;
            default:
                FTLoginSDK.getInstance().bindPlatform(FTLoginConst.BindType.NONE, userId, gameDeviceId, gamerId, bindPlatformListener);
                break;
        }
    }

    /**
     * 绑定平台监听
     */
    private FTBindPlatformListener bindPlatformListener = new FTBindPlatformListener() {
        @Override
        public void onSuccess(FTBindPlatformBean bean) {
            SYSAROLog.d("绑定成功");
            JSONObject obj = new JSONObject();
            try {
                // Success is sent under bean with toSuccessJsonObject and no error key, to its own
                // Unity method.
                obj.put("bean", bean.toSuccessJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "BindPlatformSuccessResult", obj.toString());
        }

        @Override
        public void onFailed(FTBindPlatformBean bean) {
            SYSAROLog.d("绑定失败");
            JSONObject obj = new JSONObject();
            try {
                // Failure uses toFailedJsonObject and adds code and desc under error, sent to
                // BindPlatformFailedResult.
                obj.put("bean", bean.toFailedJsonObject());

                JSONObject errorObj = new JSONObject();
                errorObj.put("code", bean.getCode());
                errorObj.put("desc", bean.getDesc());
                obj.put("error", errorObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "BindPlatformFailedResult", obj.toString());
        }
    };

    /**
     * 解绑
     */
    public void unBindPlatform(int bindType, String userId) {
        // Same mapping as bindPlatform: 3 is FACEBOOK, anything else NONE.
        switch (bindType) {
            case 3:     // FaceBook
                FTLoginSDK.getInstance().unBindPlatform(FTLoginConst.BindType.FACEBOOK, userId, unBindPlatformListener);
                break;
            default:
                FTLoginSDK.getInstance().unBindPlatform(FTLoginConst.BindType.NONE, userId, unBindPlatformListener);
                break;
        }
    }

    /**
     * 解绑平台监听
     */
    private FTUnBindPlatformListener unBindPlatformListener = new FTUnBindPlatformListener() {
        @Override
        public void onSuccess(FTUnBindPlatformBean bean) {
            SYSAROLog.d("解绑成功");
            JSONObject obj = new JSONObject();
            try {
                // The success payload carries only result true; the failure payload below adds an
                // error object, and both go to UnBindPlatformResult.
                obj.put("result", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "UnBindPlatformResult", obj.toString());
        }

        @Override
        public void onFailed(FTUnBindPlatformBean bean) {
            SYSAROLog.d("解绑失败");
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", false);

                JSONObject errorObj = new JSONObject();
                errorObj.put("code", bean.getCode());
                errorObj.put("desc", bean.getDesc());
                obj.put("error", errorObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SYSAROUtils.unitySendMessage("FTLoginManager", "UnBindPlatformResult", obj.toString());
        }
    };
}
