package com.sysaro.ftforward.context;

import android.app.Activity;
import android.app.Application;

/**
 * FtForward SDK 的全局状态
 */
public class ApplicationContext {

    public static boolean isInit = false;

    public static Activity mActivity;

    public static Application appContext;

    public static boolean isDebug = false;

    /**
     * 解密归因 md5 字段(访问令牌)的 AES 密钥和向量: settings that the host gives before forwarding.
     */
    public static String AES_KEY;

    public static String AES_IV;
}
