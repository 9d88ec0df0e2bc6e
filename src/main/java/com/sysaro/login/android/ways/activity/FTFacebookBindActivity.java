/*
 * Activity started by FTFacebookLogin.bindPlatform to link a Facebook account to an existing user.
 * It reads the user, device and gamer IDs from the intent, reuses a current unexpired Facebook
 * token or opens the Facebook login screen, then sends a bind request with the token and Facebook
 * user ID. Every outcome, whether cancel (20002), SDK error (20003), server failure or success, is
 * passed to FTFacebookLogin.callBindPlatformListener and the activity finishes.
 */
package com.sysaro.login.android.ways.activity;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sysaro.login.android.http.action.FTBindPlatformHttpRequest;
import com.sysaro.login.android.http.bean.FTBindPlatformHttpBean;
import com.sysaro.login.android.http.listener.FTBindHttpListener;
import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.ways.FTFacebookLogin;
import com.sysaro.login.android.ways.bean.FTBindPlatformBean;

import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * Facebook 绑定渠道
 */
public class FTFacebookBindActivity extends FTFacebookBaseActivity {

    //用户ID
    private String mUserId;
    //加密设备ID
    private String mGameDeviceId;
    //游戏方角色ID
    private String mGamerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three extras are the ones put by bindPlatform; the intent must carry extras, since
        // getExtras() returns null when there are none.
        mUserId = getIntent().getExtras().getString("userId");
        mGameDeviceId = getIntent().getExtras().getString("gameDeviceId");
        mGamerId = getIntent().getExtras().getString("gamerId");
        // The callback is registered before bind() so that a result from the login screen,
        // delivered through onActivityResult to mCallbackManager, reaches it.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                String sessionId = accessToken.getToken();
                String openId = accessToken.getUserId();
                bindAuth(sessionId, openId);
            }

            @Override
            public void onCancel() {
                SYSAROLog.d("Facebook绑定取消");
                FTBindPlatformBean bindPlatformBean = new FTBindPlatformBean();
                bindPlatformBean.setCode(20002);
                bindPlatformBean.setDesc("Facebook绑定取消");
                FTFacebookLogin.getInstance().callBindPlatformListener(bindPlatformBean, false);
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                SYSAROLog.d("Facebook绑定失败: " + error.toString());
                FTBindPlatformBean bindPlatformBean = new FTBindPlatformBean();
                bindPlatformBean.setCode(20003);
                bindPlatformBean.setDesc("Facebook绑定失败");
                FTFacebookLogin.getInstance().callBindPlatformListener(bindPlatformBean, false);
                finish();
            }
        });
        bind();
    }

    /**
     * 绑定渠道
     */
    private void bind() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only when present and not expired; an expired token sends the user
        // through the login screen again, whose onSuccess then calls bindAuth with the fresh
        // token.
        boolean isValid = accessToken != null && !accessToken.isExpired();

        if (isValid) {
            //有效期内
            bindAuth(accessToken.getToken(), accessToken.getUserId());
        } else {
            //拉取用户信息
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    /**
     * 绑定授权
     */
    private void bindAuth(String sessionId, String openId) {
        FTBindPlatformHttpBean httpBean = new FTBindPlatformHttpBean();
        httpBean.setPlatform("facebook");
        httpBean.setUserId(mUserId);
        httpBean.setGameDeviceId(mGameDeviceId);
        httpBean.setGamerId(mGamerId);
        // The Facebook access token is sent as the auth code and the Facebook user ID as the open
        // ID.
        httpBean.setAuthCode(sessionId);
        httpBean.setOpenId(openId);
        FTBindPlatformHttpRequest.getInstance().report(httpBean, new FTBindHttpListener() {
            @Override
            public void onFailed(FTBindPlatformBean bindPlatformBean) {
                // On 401 the Facebook session is ended, so the next bind finds no current token
                // and asks the user to log in again; the locally stored user is left as it is.
                if (bindPlatformBean.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    SYSAROLog.d("Facebook需要重新授权.");
                    LoginManager.getInstance().logOut();
                }
                FTFacebookLogin.getInstance().callBindPlatformListener(bindPlatformBean, false);
                finish();
            }

            @Override
            public void onSuccess(FTBindPlatformBean bindPlatformBean) {
                FTFacebookLogin.getInstance().callBindPlatformListener(bindPlatformBean, true);
                finish();
            }
        });
    }


}
