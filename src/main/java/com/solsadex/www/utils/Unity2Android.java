package com.solsadex.www.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Unity2Android
 */
public class Unity2Android {

    /**
     * @param gameObjectName    //接收消息的GameObject
     * @param functionName      //方法名
     * @param message           //发送的信息
     */
    public static boolean callUnity(final String gameObjectName, final String functionName, final String message) {
        // Returns false when the UnityPlayer class is absent or the call throws.
        boolean success = false;
        try {
            Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = classType.getMethod("UnitySendMessage", String.class, String.class, String.class);
            unitySendMessage.invoke(classType, gameObjectName, functionName, message);
            success = true;
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        return success;
    }
}
