/*
 * Success and failure both receive an FTLoginUserBean, so both outcomes share one type.
 */
package com.sysaro.login.android.ways.listener;

import com.sysaro.login.android.ways.bean.FTLoginUserBean;

/**
 * 登录用户回调
 */
public interface FTLoginUserListener {

    void onSuccess(FTLoginUserBean bean);

    void onFailed(FTLoginUserBean bean);
}
