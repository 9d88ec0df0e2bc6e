package com.welvimex.www.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.sydatix.www.utils.DisplayUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 *  unity调用安卓
 */
public class Unity2Android {

    /**
     * 向unity发送消息
     * @param callbackObjName unity对应对象
     * @param callbackMethodName unity对应对象接收返回信息的方法（UnityPlayer.UnitySendMessage）
     * @param message 发送的消息
     * @return 是否发送成功
     */
    public static boolean callUnity(String callbackObjName, String callbackMethodName, String message) {
        // Reflection lets this class load without the Unity player library present. A missing
        // class or method, or an exception thrown by the call, returns false instead of
        // propagating.
        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            java.lang.reflect.Method method = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the receiver argument is ignored.
            method.invoke(unityPlayerClass, callbackObjName, callbackMethodName, message);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

    /**
     * Cached after the first successful lookup. While the lookup fails it stays null and is tried
     * again on the next call.
     */
    private static Activity _unityActivity = null;

    /**
     * 获取Activity
     */
    public static Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Field currentActivityField = unityPlayerClass.getDeclaredField("currentActivity");
                // currentActivity is read as a static field, so the object passed to get is
                // ignored.
                _unityActivity = (Activity) currentActivityField.get(unityPlayerClass);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    /**
     * 显示输入框对话框
     * @param title 标题
     * @param hint 提示消息
     * @param callbackObjName unity对应对象
     * @param callbackMethodName unity对应对象接收返回信息的方法（UnityPlayer.UnitySendMessage）
     */
    public static void showDialog(final String title, String hint, final String callbackObjName, final String callbackMethodName){
        // Unity calls from its own thread; the dialog is built and shown on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText et = new EditText(getActivity());
                // Only numeric input is requested. The trimmed text, possibly empty, is what the Unity
                // callback receives.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);

                //创建一个对话框类
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(title)//设置对话框的标题
                        .setIcon(android.R.drawable.ic_dialog_info)//设置对话框的icon
                        .setView(et)
                        // ok确认按钮的单击事件
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String input = et.getText().toString().trim();
                                callUnity(callbackObjName, callbackMethodName, input);

                            }
                        })
                        // 取消按钮
                        .setNegativeButton("取消", null)
                        .show();
                DisplayUtil.setDialogFullScreen(dialog);
            }
        });
    }

    /**
     * 显示提示消息
     */
    public static void showToast(final String message){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
