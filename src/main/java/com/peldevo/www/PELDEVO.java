package com.peldevo.www;

import android.app.Activity;

import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.logical.PELDEVOLogical;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Exposes the SDK API through a dynamic proxy that forwards calls to the logical implementation.
 */
public class PELDEVO implements InvocationHandler {
    private static String     TAG      = "InvocationHandler";
    private static IFTDSdkApi mApi;
    private        Object[]   targets;

    private PELDEVO() {
        targets = new Object[]{PELDEVOLogical.getInstance()};
    }

    public static IFTDSdkApi getApi() {
        if (mApi == null) {
            PELDEVO handler = new PELDEVO();
            mApi = (IFTDSdkApi) Proxy.newProxyInstance(IFTDSdkApi.class.getClassLoader(), new Class[]{IFTDSdkApi.class},
                    handler);
        }
        return mApi;
    }

    public synchronized static void init(Activity activity, String appId, String channelName, String cpId) {
        PELDEVOLogical.init(activity, appId, channelName, cpId);

    }

    public synchronized static void init(Activity activity, String appId, String cpId, String channelName, boolean isLog) {
        PELDEVOLogical.init(activity, appId, cpId, channelName, isLog);
    }

    // Calls the method on every non-null target and returns the last result.
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        Object result = null;
        for (Object target : targets) {
            if (null != target) {
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // The caller gets the target's own exception, not the reflective wrapper.
                    throw e.getCause();
                }
            }
        }
        return result;
    }
}
