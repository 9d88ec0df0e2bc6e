package com.calrono.www.context;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide state of the SDK, set by FORADSSDKLogical.init.
 */
public class ApplicationContext {
    public static Context appContext;
    public static Activity mActivity;

    /**
     * Unity Ads' test mode follows the debug switch (LogUtil.setDebug).
     */
    public static boolean isDebug = false;

    /**
     * Whether the app has androidx, which the test screen needs.
     */
    public static boolean supportAndroidx = false;

    /**
     * true : SDK 当前是初始化状态
     */
    public static boolean isInit = false;
}
