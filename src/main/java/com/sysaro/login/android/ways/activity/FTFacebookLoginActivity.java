/*
 * Activity started by FTFacebookLogin.login that authenticates a user with the server through
 * Facebook. If the locally stored user is a Facebook user with a user ID, its saved session and
 * open IDs are sent straight away; otherwise the Facebook login screen is opened and its token and
 * user ID are used. The server answer, or a cancel (20002) or SDK error (20003), goes to
 * FTFacebookLogin.callLoginUserListener, after which the activity finishes.
 */
package com.sysaro.login.android.ways.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sysaro.login.android.http.action.FTLoginHttpRequest;
import com.sysaro.login.android.http.bean.FTUserAuthHttpBean;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.http.listener.FTLoginHttpListener;
import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.ways.FTFacebookLogin;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;

import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * Facebook登录用户
 */

public class FTFacebookLoginActivity extends FTFacebookBaseActivity {

    private String mGameDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by FTFacebookLogin.login and sent with every auth request from this activity.
        mGameDeviceId = getIntent().getExtras().getString("gameDeviceId");
        // Registered before login() so a result from the login screen, routed by onActivityResult
        // through mCallbackManager, reaches this callback.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                String sessionId = accessToken.getToken();
                String openId = accessToken.getUserId();
                userAuth(sessionId, openId);
            }

            @Override
            public void onCancel() {
                SYSAROLog.d("Facebook登录取消");
                FTLoginUserBean loginUserBean = new FTLoginUserBean();
                loginUserBean.setCode(20002);
                loginUserBean.setDesc("Facebook登录取消");
                FTFacebookLogin.getInstance().callLoginUserListener(loginUserBean, false);
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                SYSAROLog.d("Facebook登录失败: " + error.toString());
                FTLoginUserBean loginUserBean = new FTLoginUserBean();
                loginUserBean.setCode(20003);
                loginUserBean.setDesc("Facebook登录失败");
                FTFacebookLogin.getInstance().callLoginUserListener(loginUserBean, false);
                finish();
            }
        });
        login();
    }

    /**
     * 登录渠道
     */
    private void login() {
        String userPlatform = FTLoginUserDB.getInstance().getPlatform();
        String userId = FTLoginUserDB.getInstance().getUserId();
        // Example: a stored user with platform "guest", or a Facebook user with an empty user ID,
        // opens the Facebook login screen; a stored Facebook user with an ID skips Facebook and
        // reuses the saved credentials.
        if (!"facebook".equals(userPlatform) || TextUtils.isEmpty(userId)) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } else {
            // The saved session ID is sent as is, with no expiry check on this side; the server's
            // answer decides whether it still works.
            userAuth(FTLoginUserDB.getInstance().getSessionId(), FTLoginUserDB.getInstance().getOpenId());
        }
    }

    /**
     * 用户授权
     */
    private void userAuth(String sessionId, String openId) {
        FTUserAuthHttpBean httpBean = new FTUserAuthHttpBean();
        httpBean.setPlatform("facebook");
        httpBean.setSessionId(sessionId);
        httpBean.setOpenId(openId);
        httpBean.setGameDeviceId(mGameDeviceId);
        FTLoginHttpRequest.getInstance().report(httpBean, new FTLoginHttpListener() {
            @Override
            public void onFailed(FTLoginUserBean loginUserBean) {
                // On 401, the Facebook SDK session is ended and the locally stored user deleted
                // before the failure is reported, so the next login opens the Facebook login screen.
                if (loginUserBean.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    SYSAROLog.d("Facebook需要重新授权.");
                    LoginManager.getInstance().logOut();
                    FTLoginUserDB.getInstance().delete();
                }
                FTFacebookLogin.getInstance().callLoginUserListener(loginUserBean, false);
                finish();
            }

            @Override
            public void onSuccess(FTLoginUserBean loginUserBean) {
                // callLoginUserListener marks Facebook as the current login type before the
                // caller's onSuccess runs.
                FTFacebookLogin.getInstance().callLoginUserListener(loginUserBean, true);
                finish();
            }
        });
    }

}
