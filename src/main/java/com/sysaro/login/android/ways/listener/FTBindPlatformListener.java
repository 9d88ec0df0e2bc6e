/*
 * Success and failure both carry an FTBindPlatformBean, so failure details travel in the same
 * type.
 */
package com.sysaro.login.android.ways.listener;

import com.sysaro.login.android.ways.bean.FTBindPlatformBean;

/**
 * 绑定渠道回调
 */
public interface FTBindPlatformListener {

    void onSuccess(FTBindPlatformBean bean);

    void onFailed(FTBindPlatformBean bean);
}
