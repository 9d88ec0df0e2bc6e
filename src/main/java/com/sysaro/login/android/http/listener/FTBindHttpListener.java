package com.sysaro.login.android.http.listener;

import com.sysaro.login.android.ways.bean.FTBindPlatformBean;

/**
 * 绑定请求回调, called on the request's HandlerThread
 */
public interface FTBindHttpListener {

    void onSuccess(FTBindPlatformBean bean);

    void onFailed(FTBindPlatformBean bean);
}
