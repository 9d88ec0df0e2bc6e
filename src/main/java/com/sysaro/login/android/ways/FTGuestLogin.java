/*
 * Guest login and logout. login sends an auth request with platform "guest" and the given device
 * ID through FTLoginHttpRequest and passes the result to the caller's listener, marking guest as
 * the current login type on success. logout needs no server call: it removes the locally stored
 * user and reports success code 1000 at once.
 */
package com.sysaro.login.android.ways;

import android.content.Context;

import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.http.action.FTLoginHttpRequest;
import com.sysaro.login.android.http.bean.FTUserAuthHttpBean;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.http.listener.FTLoginHttpListener;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;
import com.sysaro.login.android.ways.bean.FTLogoutUserBean;
import com.sysaro.login.android.ways.listener.FTLoginUserListener;
import com.sysaro.login.android.ways.listener.FTLogoutUserListener;

/**
 * 游客登录相关
 */

public class FTGuestLogin {

    private static FTGuestLogin instance;

    public static FTGuestLogin getInstance() {
        if (instance == null) {
            instance = new FTGuestLogin();
        }
        return instance;
    }

    //Context
    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
    }

    public void login(String gameDeviceId, final FTLoginUserListener listener) {
        FTUserAuthHttpBean httpBean = new FTUserAuthHttpBean();
        httpBean.setPlatform("guest");
        httpBean.setGameDeviceId(gameDeviceId);
        FTLoginHttpRequest.getInstance().report(httpBean, new FTLoginHttpListener() {
            @Override
            public void onFailed(FTLoginUserBean loginUserBean) {
                listener.onFailed(loginUserBean);
            }

            @Override
            public void onSuccess(FTLoginUserBean loginUserBean) {
                // Set before the listener runs so its onSuccess already sees the guest type;
                // failures leave the previous type unchanged.
                FTLoginConst.LOGIN_TYPE_CURRENT = FTLoginConst.LoginType.GUEST;
                listener.onSuccess(loginUserBean);
            }
        });
    }

    public void logout(FTLogoutUserListener listener) {
        //删除本地信息
        FTLoginUserDB.getInstance().delete();
        //注销回调
        FTLogoutUserBean logoutUserBean = new FTLogoutUserBean();
        // Reported synchronously, before logout returns, with no failure branch.
        logoutUserBean.setCode(1000);
        logoutUserBean.setDesc("注销成功");
        listener.onSuccess(logoutUserBean);
    }

}
