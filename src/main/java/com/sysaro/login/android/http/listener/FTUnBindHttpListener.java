package com.sysaro.login.android.http.listener;

import com.sysaro.login.android.ways.bean.FTUnBindPlatformBean;

/**
 * 解绑请求回调, called on the request's HandlerThread
 */
public interface FTUnBindHttpListener {

    void onSuccess(FTUnBindPlatformBean bean);

    void onFailed(FTUnBindPlatformBean bean);
}
