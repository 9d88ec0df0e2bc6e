/*
 * Success and failure both receive an FTUnBindPlatformBean, so failure details use the same type.
 */
package com.sysaro.login.android.ways.listener;

import com.sysaro.login.android.ways.bean.FTUnBindPlatformBean;

/**
 * 解绑渠道回调
 */
public interface FTUnBindPlatformListener {

    void onSuccess(FTUnBindPlatformBean bean);

    void onFailed(FTUnBindPlatformBean bean);
}
