/*
 * Activity started by FTFacebookLogin.logout that deletes the locally stored user, ends the
 * Facebook SDK session and reports success code 1000 through callLogoutUserListener before
 * finishing. No server request is made and no failure is reported.
 */
package com.sysaro.login.android.ways.activity;

import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.ways.FTFacebookLogin;
import com.sysaro.login.android.ways.bean.FTLogoutUserBean;

/**
 * Facebook注销用户
 */

public class FTFacebookLogoutActivity extends FTFacebookBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logout();
    }

    /**
     * 注销渠道
     */
    private void logout() {
        FTLoginUserDB.getInstance().delete();
        LoginManager.getInstance().logOut();
        FTLogoutUserBean logoutUserBean = new FTLogoutUserBean();
        logoutUserBean.setCode(1000);
        logoutUserBean.setDesc("注销成功");
        FTFacebookLogin.getInstance().callLogoutUserListener(logoutUserBean, true);
        finish();
    }
}
