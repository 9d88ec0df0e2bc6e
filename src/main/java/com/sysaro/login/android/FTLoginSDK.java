/*
 * Serves as the one entry point for login, logout and platform bind and unbind, routing each
 * request by enum to the FTGuestLogin or FTFacebookLogin singleton. init stores the context, loads
 * FTLoginConfig, sets logging and initialises the user database and both channels, and only then
 * sets the static isInit flag. Each other request except setAPIEnvironment checks that flag first.
 * When it is unset, the listener's onFailed gets code -1 instead of an exception. An unsupported
 * type gets code 20001.
 */
package com.sysaro.login.android;

import android.content.Context;

import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.ways.FTFacebookLogin;
import com.sysaro.login.android.ways.FTGuestLogin;
import com.sysaro.login.android.ways.bean.FTBindPlatformBean;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;
import com.sysaro.login.android.ways.bean.FTLogoutUserBean;
import com.sysaro.login.android.ways.bean.FTUnBindPlatformBean;
import com.sysaro.login.android.ways.listener.FTBindPlatformListener;
import com.sysaro.login.android.ways.listener.FTLoginUserListener;
import com.sysaro.login.android.ways.listener.FTLogoutUserListener;
import com.sysaro.login.android.ways.listener.FTUnBindPlatformListener;

public class FTLoginSDK {

    /**
     * Within this class only init sets this to true.
     */
    public static boolean isInit = false;

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static FTLoginSDK instance = new FTLoginSDK();

    private Context mContext;

    public static FTLoginSDK getInstance() {
        return instance;
    }

    public void bindPlatform(FTLoginConst.BindType bindType, String userId, String gameDeviceId, String gamerId, FTBindPlatformListener listener) {
        // Before init the listener still gets a result, code -1 through onFailed, rather than the
        // call throwing.
        if (isInit == false) {
            SYSAROLog.d("登录SDK NOT INIT");
            FTBindPlatformBean bindPlatformBean = new FTBindPlatformBean();
            bindPlatformBean.setCode(-1);
            bindPlatformBean.setDesc("登录SDK没有初始化");
            listener.onFailed(bindPlatformBean);
            return;
        }

        // Only the FACEBOOK bind type is handled; any other value, null included, falls to the
        // unsupported branch with code 20001.
        if (bindType == FTLoginConst.BindType.FACEBOOK) {
            SYSAROLog.d("绑定方式 [Facebook绑定]");
            FTFacebookLogin.getInstance().bindPlatform(userId, gameDeviceId, gamerId, listener);
        } else {
            SYSAROLog.d("绑定方式 [不支持]");
            FTBindPlatformBean bindPlatformBean = new FTBindPlatformBean();
            bindPlatformBean.setCode(20001);
            bindPlatformBean.setDesc("绑定方式不支持");
            listener.onFailed(bindPlatformBean);
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Each call replaces mContext and runs every initialiser again. isInit is set last, so an
     * exception from any step leaves the SDK uninitialised.
     */
    public void init(Context context, boolean isDebug) {
        this.mContext = context;
        // Config is loaded from the application context, while the database and channels below get
        // the context as passed.
        FTLoginConfig.load(mContext.getApplicationContext());
        SYSAROLog.setDebug(isDebug);
        SYSAROLog.d("版本信息:1.1.6");

        // 用户数据库初始化
        FTLoginUserDB.getInstance().init(mContext);
        // 游客登录渠道初始化
        FTGuestLogin.getInstance().init(mContext);
        // Facebook登录渠道初始化
        FTFacebookLogin.getInstance().init(mContext);
        // 初始化完成
        isInit = true;
    }

    public void login(FTLoginConst.LoginType loginType, String gameDeviceId, FTLoginUserListener listener) {
        if (isInit == false) {
            SYSAROLog.d("登录SDK NOT INIT");
            FTLoginUserBean loginUserBean = new FTLoginUserBean();
            loginUserBean.setCode(-1);
            loginUserBean.setDesc("登录SDK 没有初始化");
            listener.onFailed(loginUserBean);
            return;
        }

        // GUEST and FACEBOOK go to their channel with the game device id; any other type, null
        // included, gets code 20001.
        if (loginType == FTLoginConst.LoginType.GUEST) {
            SYSAROLog.d("登录方式 [游客登录]");
            FTGuestLogin.getInstance().login(gameDeviceId, listener);
        } else if(loginType == FTLoginConst.LoginType.FACEBOOK) {
            SYSAROLog.d("登录方式 [Facebook登录]");
            FTFacebookLogin.getInstance().login(gameDeviceId, listener);
        } else {
            SYSAROLog.d("登录方式 [不支持]");
            FTLoginUserBean loginUserBean = new FTLoginUserBean();
            loginUserBean.setCode(20001);
            loginUserBean.setDesc("登录方式不支持");
            listener.onFailed(loginUserBean);
        }
    }

    public void logout(FTLogoutUserListener listener) {
        if (isInit == false) {
            SYSAROLog.d("登录SDK NOT INIT");
            FTLogoutUserBean logoutUserBean = new FTLogoutUserBean();
            logoutUserBean.setCode(-1);
            logoutUserBean.setDesc("登录SDK没有初始化");
            listener.onFailed(logoutUserBean);
            return;
        }

        // The channel comes from LOGIN_TYPE_CURRENT, not from the caller. If that holds neither
        // GUEST nor FACEBOOK, null included, logout fails with 20001.
        if (FTLoginConst.LOGIN_TYPE_CURRENT == FTLoginConst.LoginType.GUEST) {
            SYSAROLog.d("注销方式 [游客注销]");
            FTGuestLogin.getInstance().logout(listener);
        } else if (FTLoginConst.LOGIN_TYPE_CURRENT == FTLoginConst.LoginType.FACEBOOK) {
            SYSAROLog.d("注销方式 [Facebook注销]");
            FTFacebookLogin.getInstance().logout(listener);
        } else {
            SYSAROLog.d("注销方式 [不支持]");
            FTLogoutUserBean logoutUserBean = new FTLogoutUserBean();
            logoutUserBean.setCode(20001);
            logoutUserBean.setDesc("注销方式不支持");
            listener.onFailed(logoutUserBean);
        }
    }

    /**
     * This checks no init flag, so it can run before init. The value is stored before the
     * branches, which only log. Any type other than the three named ones is logged as production,
     * and a null argument throws NullPointerException at the first equals.
     */
    public void setAPIEnvironment(FTLoginConst.EnvironmentType environmentType) {
        FTLoginConst.ENVIRONMENT_TYPE_CURRENT = environmentType;
        if (FTLoginConst.ENVIRONMENT_TYPE_CURRENT.equals(FTLoginConst.EnvironmentType.PRE_PRODUCT)) {
            SYSAROLog.d("设置API环境: 预发布");
        } else if (FTLoginConst.ENVIRONMENT_TYPE_CURRENT.equals(FTLoginConst.EnvironmentType.DEVELOP)) {
            SYSAROLog.d("设置API环境: 测试");
        } else if (FTLoginConst.ENVIRONMENT_TYPE_CURRENT.equals(FTLoginConst.EnvironmentType.LOCAL)) {
            SYSAROLog.d("设置API环境: 本地");
        } else {
            SYSAROLog.d("设置API环境: 生产");
        }
    }

    public void unBindPlatform(FTLoginConst.BindType bindType, String userId, FTUnBindPlatformListener listener) {
        if (isInit == false) {
            SYSAROLog.d("登录SDK NOT INIT");
            FTUnBindPlatformBean unBindPlatformBean = new FTUnBindPlatformBean();
            unBindPlatformBean.setCode(-1);
            unBindPlatformBean.setDesc("登录SDK没有初始化");
            listener.onFailed(unBindPlatformBean);
            return;
        }

        // As with binding, only FACEBOOK is supported, and unbinding needs just the user id.
        if (bindType == FTLoginConst.BindType.FACEBOOK) {
            SYSAROLog.d("解绑方式 [Facebook解绑]");
            FTFacebookLogin.getInstance().unBindPlatform(userId, listener);
        } else {
            SYSAROLog.d("解绑方式 [不支持]");
            FTUnBindPlatformBean unBindPlatformBean = new FTUnBindPlatformBean();
            unBindPlatformBean.setCode(20001);
            unBindPlatformBean.setDesc("解绑方式不支持");
            listener.onFailed(unBindPlatformBean);
        }
    }

}
