/*
 * Bridge from Android code to the Unity player, reached by reflection at runtime so this class
 * loads without the Unity classes on the classpath. callUnity sends a string message to a named
 * method on a GameObject, and getActivity reads Unity's current activity. showDialog and showToast
 * show their UI on that activity, and the dialog hands the typed text back to Unity through
 * callUnity.
 */
package com.peldevo.www.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.sydatix.www.utils.DisplayUtil;

import java.lang.reflect.Field;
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
    public static  boolean callUnity(final String gameObjectName, final String functionName, final String message) {
        // Stays false when the UnityPlayer class or method is missing or the Unity call itself
        // throws, so the caller can tell whether the message went out.
        boolean success = false;
        try {
            Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = classType.getMethod("UnitySendMessage",String.class,String.class,String.class);
            // The Class object stands in the receiver slot, which Java ignores when the invoked
            // method is static.
            unitySendMessage.invoke(classType,gameObjectName,functionName,message);
            success = true;
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        return success;
    }

    public static Activity getActivity()
    {
        // Unity's current activity is read on each call and not kept here, so a recreated Unity
        // activity is found and a destroyed one is neither reused nor held.
        Activity _unityActivity = null;
        try {
            Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
            Field activity = classType.getDeclaredField("currentActivity");
            // Read as a static field, so the Class argument is ignored; the method returns null
            // when Unity is absent.
            _unityActivity = (Activity) activity.get(classType);
        } catch (ClassNotFoundException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (NoSuchFieldException ignored) {
        }
        return _unityActivity;
    }

    /**
     * 弹出数字输入框，确定后把输入内容回调给 Unity
     *
     * @param title             标题
     * @param tip              提示语（当前未显示）
     * @param callbackObjName   回调给U3dObject名字
     * @param callbackMethodName   回调给U3dObject里面的方法名称
     */
    public static void showDialog(final String title, final String tip,final String callbackObjName
            ,final String callbackMethodName){
        // Needs a live Unity activity: getActivity is called separately for the EditText and for
        // the builder, and a null context cannot build either.
        final EditText et = new EditText(getActivity());
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        DisplayUtil.setDialogFullScreen(new AlertDialog.Builder(getActivity()).setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is sent even when empty, so Unity may receive "" on
                        // confirm; the number input type limits what can be typed.
                        String input = et.getText().toString().trim();
                        // 回调
                        callUnity(callbackObjName,callbackMethodName,input);
                    }
                })
                .setNegativeButton("取消", null)
                .show());
    }

    /**
     * @param message
     */
    public static void showToast(String message){
        // Like showDialog, this relies on getActivity returning a non-null activity to use as the
        // toast context.
        Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
    }
}
