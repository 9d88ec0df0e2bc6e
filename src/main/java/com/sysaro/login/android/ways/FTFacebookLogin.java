/*
 * Entry point for Facebook login, logout and account binding, held as a lazily created singleton
 * whose init must supply the Context before any call. login, logout and bindPlatform store the
 * caller's listener in a field and start a Facebook activity; that activity later reports back
 * through the matching call...Listener method, which invokes the stored listener. unBindPlatform
 * instead sends an HTTP request directly. When Facebook is disabled in FTLoginConfig or its SDK
 * classes cannot be loaded, each operation answers at once with code 20001 without starting
 * anything.
 */
package com.sysaro.login.android.ways;

import android.content.Context;
import android.content.Intent;

import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.http.action.FTUnBindPlatformHttpRequest;
import com.sysaro.login.android.http.bean.FTUnBindPlatformHttpBean;
import com.sysaro.login.android.http.listener.FTUnBindHttpListener;
import com.sysaro.login.android.ways.activity.FTFacebookBindActivity;
import com.sysaro.login.android.ways.activity.FTFacebookLoginActivity;
import com.sysaro.login.android.ways.activity.FTFacebookLogoutActivity;
import com.sysaro.login.android.ways.bean.FTBindPlatformBean;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;
import com.sysaro.login.android.ways.bean.FTLogoutUserBean;
import com.sysaro.login.android.ways.bean.FTUnBindPlatformBean;
import com.sysaro.login.android.ways.listener.FTBindPlatformListener;
import com.sysaro.login.android.ways.listener.FTLoginUserListener;
import com.sysaro.login.android.ways.listener.FTLogoutUserListener;
import com.sysaro.login.android.ways.listener.FTUnBindPlatformListener;

/**
 * Facebook登录相关
 */

public class FTFacebookLogin {

    //Context
    private Context mContext;

    private static FTFacebookLogin instance;

    //注销用户回调接口
    private FTLogoutUserListener mLogoutUserListener;

    //登录用户回调接口
    private FTLoginUserListener mLoginUserListener;

    //绑定渠道回调接口
    private FTBindPlatformListener mBindPlatformListener;

    //渠道解绑回调接口
    private FTUnBindPlatformListener mUnBindPlatformListener;



    private boolean isSdkValid = false;

    public static FTFacebookLogin getInstance() {
        if (instance == null) {
            instance = new FTFacebookLogin();
            // The SDK check runs once, when the singleton is built; its result is cached in the
            // field, so later changes to FTLoginConfig.FACEBOOK_ENABLE are not seen.
            instance.isSdkValid = instance.isSdkValid();
        }
        return instance;
    }

    public void init(Context context) {
        // Used as the starting context for every activity launch, so it must be set before login,
        // logout or bindPlatform.
        this.mContext = context;
    }

    /**
     * 登录用户
     */
    public void login(String gameDeviceId, FTLoginUserListener loginUserListener) {
        if (isSdkValid) {
            // Only the latest listener is kept: a second login started before the first activity
            // reports replaces it, so the first caller gets no callback.
            this.mLoginUserListener = loginUserListener;
            Intent intent = new Intent(mContext, FTFacebookLoginActivity.class);
            intent.putExtra("gameDeviceId", gameDeviceId);
            // NEW_TASK lets startActivity work when mContext is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            FTLoginUserBean ftLoginUserBean = new FTLoginUserBean();
            ftLoginUserBean.setCode(20001);
            ftLoginUserBean.setDesc("Facebook SDK不支持");
            loginUserListener.onFailed(ftLoginUserBean);
        }
    }

    /**
     * 注销用户
     */
    public void logout(FTLogoutUserListener logoutUserListener) {
        if (isSdkValid) {
            this.mLogoutUserListener = logoutUserListener;
            Intent intent = new Intent(mContext, FTFacebookLogoutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            FTLogoutUserBean ftLogoutUserBean = new FTLogoutUserBean();
            ftLogoutUserBean.setCode(20001);
            ftLogoutUserBean.setDesc("SDK不支持");
            // Unlike the other operations, an unsupported logout is reported through onSuccess,
            // still carrying code 20001.
            logoutUserListener.onSuccess(ftLogoutUserBean);
        }
    }

    /**
     * @param userId       用户ID
     * @param gameDeviceId 加密设备ID
     * @param gamerId      游戏角色ID
     * @param listener     绑定接口回调
     */
    public void bindPlatform(String userId, String gameDeviceId, String gamerId, FTBindPlatformListener listener) {
        if (isSdkValid) {
            this.mBindPlatformListener = listener;
            Intent intent = new Intent(mContext, FTFacebookBindActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("gameDeviceId", gameDeviceId);
            intent.putExtra("gamerId", gamerId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            FTBindPlatformBean bean = new FTBindPlatformBean();
            bean.setCode(20001);
            bean.setDesc("SDK不支持");
            listener.onFailed(bean);
        }
    }


    /**
     * 解绑渠道
     */
    public void unBindPlatform(String userId, final FTUnBindPlatformListener unBindPlatformListener) {
        if (isSdkValid) {
            // The HTTP callbacks answer the listener of their own call, not this field, so each of
            // two pending unbinds reaches its own caller.
            this.mUnBindPlatformListener = unBindPlatformListener;

            // Unbinding needs no Facebook activity; the server request alone carries platform
            // "facebook" and the user ID.
            FTUnBindPlatformHttpBean httpBean = new FTUnBindPlatformHttpBean();
            httpBean.setPlatform("facebook");
            httpBean.setUserId(userId);
            FTUnBindPlatformHttpRequest.getInstance().report(httpBean, new FTUnBindHttpListener() {
                @Override
                public void onFailed(FTUnBindPlatformBean unBindPlatformBean) {
                    unBindPlatformListener.onFailed(unBindPlatformBean);
                }

                @Override
                public void onSuccess(FTUnBindPlatformBean unBindPlatformBean) {
                    unBindPlatformListener.onSuccess(unBindPlatformBean);
                }
            });
        } else {
            FTUnBindPlatformBean ftUnBindPlatformBean = new FTUnBindPlatformBean();
            ftUnBindPlatformBean.setCode(20001);
            ftUnBindPlatformBean.setDesc("SDK不支持");
            unBindPlatformListener.onFailed(ftUnBindPlatformBean);
        }
    }


    /**
     * 回调登录用户监听
     */
    public void callLoginUserListener(FTLoginUserBean loginUserBean, boolean isSuccess) {
        // Does nothing if no login has stored a listener. The field is not cleared after the
        // callback, so the same listener can be invoked again by a later activity.
        if (mLoginUserListener != null) {
            if (isSuccess) {
                // Set before the listener runs, so code inside its onSuccess already sees Facebook
                // as the current login type.
                FTLoginConst.LOGIN_TYPE_CURRENT = FTLoginConst.LoginType.FACEBOOK;
                mLoginUserListener.onSuccess(loginUserBean);
            } else {
                mLoginUserListener.onFailed(loginUserBean);
            }
        }
    }

    /**
     * 回调注销用户监听
     */
    public void callLogoutUserListener(FTLogoutUserBean logoutUserBean, boolean isSuccess) {
        if (mLogoutUserListener != null) {
            if (isSuccess) {
                mLogoutUserListener.onSuccess(logoutUserBean);
            } else {
                mLogoutUserListener.onFailed(logoutUserBean);
            }
        }
    }

    /**
     * 绑定渠道
     */
    public void callBindPlatformListener(FTBindPlatformBean bindPlatformBean, boolean isSuccess) {
        // Ignored when no bindPlatform call has stored a listener; the stored one is kept after
        // use.
        if (mBindPlatformListener != null) {
            if (isSuccess) {
                //绑定账号成功，设置最近一次使用成功的渠道
                FTLoginConst.LOGIN_TYPE_CURRENT = FTLoginConst.LoginType.FACEBOOK;
                mBindPlatformListener.onSuccess(bindPlatformBean);
            } else {
                mBindPlatformListener.onFailed(bindPlatformBean);
            }
        }
    }

    /**
     * 加载SDK
     */
    private boolean isSdkValid() {
        // Facebook counts as usable only when enabled in FTLoginConfig and both FacebookSdk and
        // LoginManager can be loaded by name. If the first lookup throws, the second is skipped,
        // both references stay null and the method returns false.
        if (!FTLoginConfig.FACEBOOK_ENABLE) {
            return false;
        }

        if (!isSdkValid) {
            Class<?> sdkClass = null;
            Class<?> loginManagerClass = null;
            try {
                sdkClass = Class.forName("com.facebook.FacebookSdk");
                loginManagerClass = Class.forName("com.facebook.login.LoginManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (sdkClass == null || loginManagerClass == null) {
                return false;
            }
            // Recording true lets any later call return without repeating the reflection lookups.
            isSdkValid = true;
        }
        return true;
    }

}
