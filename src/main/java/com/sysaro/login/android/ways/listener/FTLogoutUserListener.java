/*
 * Success and failure both receive an FTLogoutUserBean, so failure details use the same type.
 */
package com.sysaro.login.android.ways.listener;

import com.sysaro.login.android.ways.bean.FTLogoutUserBean;

/**
 * 注销用户回调
 */
public interface FTLogoutUserListener {

    void onSuccess(FTLogoutUserBean bean);

    void onFailed(FTLogoutUserBean bean);
}
