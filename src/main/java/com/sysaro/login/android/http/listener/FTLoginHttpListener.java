package com.sysaro.login.android.http.listener;

import com.sysaro.login.android.ways.bean.FTLoginUserBean;

/**
 * 登录请求回调, called on the request's HandlerThread
 */
public interface FTLoginHttpListener {

    void onSuccess(FTLoginUserBean bean);

    void onFailed(FTLoginUserBean bean);
}
