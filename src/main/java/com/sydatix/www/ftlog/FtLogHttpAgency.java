/*
 * Sends remote-log records over HTTP through a lazily built FtRetrofit client, gated by a config
 * fetched during init. getInstance builds the singleton only after FtServerLog.init has set
 * FtServerLog.isInit. The first such call starts a callback thread, puts an FtLogResponseHandler
 * on its looper and builds the service from the debug or release URL. The handler sets isInit once
 * the init reply is stored. Only after that does logger read the stored config and forward
 * messages whose level it allows.
 */
package com.sydatix.www.ftlog;

import android.text.TextUtils;

import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.utils.FtSpUtil;
import com.sydatix.www.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FtLogHttpAgency {

	public static String httpUrl = "https://logger.example"; // release url

	public static String httpUrl_debug = "https://logger.example"; // debug url

	/**
	 * Used only in debug mode, where a non-empty value overrides httpUrl_debug.
	 */
	private static String tmp_httpUrl = null;

	/**
	 * Set to true by FtLogResponseHandler once the init reply is saved; logger and FtServerLog.log
	 * return early while it is false.
	 */
	public static boolean isInit = false;

	private static FtLogHttpAgency mFtLogHttpAgency;

	private static FtRetrofit mFTRetrofit;
	private static FtLogServiceApi api;

	public static FtLogResponseHandler mFtLogResponseHandler;

	public static void setTmp_httpUrl(String tmp_url) {
		tmp_httpUrl = tmp_url;
		// If the client does not exist yet, the value is only kept and is picked up when
		// getInstance builds the client.
		if (mFTRetrofit != null)
			mFTRetrofit.setBaseUrl(tmp_url);
	}

	public static String getTmp_httpUrl() {
		return tmp_httpUrl;
	}

	/*
	 * *************************************************************** http Interface
	 ***************************************************************
	 */

	public void init(String appId ,String distinctId ) {
		// INIT_CALLBACK is the message code FtLogResponseHandler handles by storing the returned
		// config and setting isInit.
		api.init(appId ,distinctId, FtLogResponseHandler.INIT_CALLBACK);
	}

	public void logger(String platform, String appId ,String tag, String level ,String msg ,String gaid) {
		if (!isInit) {
			LogUtil.print("FtLogHttpAgency is not init");
			return;
		}
		// This is the raw JSON body saved by FtLogResponseHandler; an empty value means no init
		// reply has been stored.
		String init_config = (String) FtSpUtil.get(FtServerLog.mActivity,"sp_serverlog_init_config","");
		if (TextUtils.isEmpty(init_config))return;

		JSONObject json = null;
		try {
			json = new JSONObject(init_config);
			// A missing key throws JSONException, which is caught below, and the message is
			// dropped.
			boolean upload = json.getBoolean("upload_flag"); // Upload or not
			if (!upload)return;

			// For example, config level "2" (WARN) allows levels "2" and "3", so a call with level
			// "1" is dropped. An unknown id stops all uploads.
			FtLogLevel ftLevel = FtLogLevel.getLevelById(json.getString("level"));
			if (ftLevel == null)return;

			if (ftLevel.contains(level)) {
				api.logger(platform ,appId, tag, level, msg ,gaid, FtLogResponseHandler.LOG_CALLBACK);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setHttpUrl(String httpUrl) {
		// mFTRetrofit is null until getInstance has built the singleton after FtServerLog.init.
		mFTRetrofit.setBaseUrl(httpUrl);
	}

	public String getHttpUrl() {
		return mFTRetrofit.getHttpUrl();
	}

	/*
	 * *************************************************************** The Construction Method method
	 ***************************************************************
	 */

	private FtLogHttpAgency() {
	}

	public static synchronized FtLogHttpAgency getInstance() {

		if (!FtServerLog.isInit){
			LogUtil.print("FORSdk not init.");
			// This object is not stored, and its api may be null; a later call after init builds
			// and keeps the real singleton.
			return new FtLogHttpAgency();
		}

		if (null == mFtLogHttpAgency) {
			mFtLogHttpAgency = new FtLogHttpAgency();

			FtLogCallbackThread callbackThread = new FtLogCallbackThread("FtLogCallbackThread");

			callbackThread.start();

			mFtLogResponseHandler = new FtLogResponseHandler(callbackThread.getLooper());
			try {
				// Debug uses tmp_httpUrl when set, else httpUrl_debug; release always uses
				// httpUrl.
				mFTRetrofit = FtRetrofit.getConnection(FtServerLog.isDebug ? (!TextUtils.isEmpty(tmp_httpUrl) ? tmp_httpUrl : httpUrl_debug) : httpUrl)
						.setConnectTimeoutMills(10 * 1000).setMD5(false).setmResponseHandler(mFtLogResponseHandler)
						.setmAspectResponse(null);

				api = mFTRetrofit.creatService(FtLogServiceApi.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mFtLogHttpAgency;
	}
}
