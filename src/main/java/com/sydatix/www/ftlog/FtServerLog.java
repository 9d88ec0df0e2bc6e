/*
 * Entry point for remote logging. init stores the activity, app id and debug flag, copies the flag
 * into LogUtil, starts an asynchronous advertising-id lookup and posts message 2001 to
 * FtLogHandler. i, w and e map to level ids "1", "2" and "3" and go through log. log packs
 * platform, level, tag and msg into a map and posts it as message 2002. Messages are dropped until
 * both this class and FtLogHttpAgency report that they are initialized.
 */
package com.sydatix.www.ftlog;

import android.app.Activity;
import android.os.Message;

import com.sydatix.www.utils.FtUtil;
import com.sydatix.www.utils.LogUtil;

import java.util.HashMap;

public class FtServerLog {

	protected static boolean isInit = false;

	protected static Activity mActivity = null;

	protected static String appId;
	protected static String gaid;
	protected static boolean isDebug = false;

	public static void init(Activity activity ,String appid ,boolean isdebug) {
		// Later init calls are ignored, so the first activity, app id and flag stay in place.
		if (isInit){
			LogUtil.print("FtServerLog already init");
			return;
		}

		FtServerLog.isDebug = isdebug;
		LogUtil.setDebug(isdebug);

		mActivity = activity;
		appId = appid;

		//get googleAdid
		FtUtil.getGoogleAdid(mActivity, new FtUtil.GetGoogleAdidCallBack() {
			@Override
			public void onResult(String googleAdid) {
				// gaid is filled in later by the callback and may still be null when the first
				// messages are sent.
				gaid = googleAdid;
			}
		});

		// This is set before the init request is posted because FtLogResponseHandler ignores
		// replies while it is false.
		isInit = true;
		// send init request
		FtLogHandler.getInstance().sendEmptyMessage(2001);
	}

	public static void i(String platform  , String tag,String msg){
		log(platform ,"1",tag,msg);
	}

	public static void w(String platform  , String tag,String msg){
		log(platform ,"2",tag,msg);
	}

	public static void e(String platform  , String tag,String msg){
		log(platform ,"3",tag,msg);
	}

	public static void log(String platform , String level,String tag,String msg){

		if (!isInit){
			LogUtil.print("FtServerLog not init");
			return;
		}
		if (!FtLogHttpAgency.isInit){
			LogUtil.print("FtLogHttpAgency not init");
			return;
		}

		HashMap<String,Object> data = new HashMap<>();
		data.put("platform",platform);
		data.put("level",level);
		data.put("tag",tag);
		data.put("msg",msg);

		Message message = Message.obtain();
		message.what = 2002;
		message.obj = data;
		FtLogHandler.getInstance().sendMessage(message);
	}

}
