/*
 * Bridges native code to a hosting Unity player purely through reflection, so it needs no
 * compile-time Unity dependency. callUnity looks up UnityPlayer.UnitySendMessage on every call and
 * reports success as a boolean. getActivity reads UnityPlayer.currentActivity and caches it in
 * _unityActivity. showDialog and showToast build their UI on that cached Activity. When the dialog
 * is confirmed, its trimmed numeric input goes back through callUnity.
 */
package com.sysaro.ftforward.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.sydatix.www.utils.DisplayUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity2Android
{

	/**
	 * 用于多次获取UnityActivity
	 */
	private static Activity _unityActivity = null;

	/**
	 * Unity3D反射调用方法
	 * @param objName GameObject的全路径
	 * @param methodName 接收消息的脚本的方法名
	 * @param message 消息内容
	 * @return 是否传递并执行成功
	 */
	public static boolean callUnity(String objName, String methodName, String message) {
		try {
			Class<?> mUnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			Method mSendMessageMethod = mUnityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
			// UnitySendMessage is static, so Method.invoke ignores the receiver argument and
			// passing the class there works.
			mSendMessageMethod.invoke(mUnityPlayerClass, objName, methodName, message);
			return true;
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		// Every lookup or invocation failure is swallowed and reported only as false.
		return false;
	}

	/**
	 * 获取Unity的Activity
	 * @return _UnityActivity
	 */
	public static Activity getActivity() {
		// Once cached, the Activity is not looked up again; if the lookup fails it stays null and
		// is retried on the next call.
		if(_unityActivity == null) {
			try {
				Class<?> mUnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				_unityActivity = (Activity) mUnityPlayerClass.getDeclaredField("currentActivity").get(mUnityPlayerClass);
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
		}
		return _unityActivity;
	}

	/**
	 * 显示对话框，并传入按钮点击事件回调
	 * @param title 标题
	 * @param message 内容（未显示）
	 * @param callbackObjName 回调接口所在GameObject
	 * @param callbackMethodName 回调的函数名
	 */
	public static void showDialog(String title, String message, final String callbackObjName, final String callbackMethodName) {
		final EditText editText = new EditText(getActivity());
		// The field accepts only numeric input, which limits what the callback can receive.
		editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		.setTitle(title)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(editText)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String editInputStr =  editText.getText().toString().trim();
				// The trimmed text, possibly empty, is the message delivered to the given
				// GameObject method.
				callUnity(callbackObjName, callbackMethodName, editInputStr);
			}
		})
		.setNegativeButton("取消", null);
		DisplayUtil.setDialogFullScreen(dialog.show());
	}

	/**
	 * 弹出Toast消息
	 * @param message 消息内容
	 */
	public static void showToast(final String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

}
