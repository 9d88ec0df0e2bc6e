/*
 * Handles HTTP replies on the looper it is built with and reads each message's obj as an
 * FtResponse. An INIT_CALLBACK reply with HTTP 200 and a body that parses as JSON is saved under
 * sp_serverlog_init_config. It then marks FtLogHttpAgency as initialized. LOG_CALLBACK replies are
 * only logged. Messages that arrive before FtServerLog is initialized, or that have no payload,
 * are ignored.
 */
package com.sydatix.www.ftlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sydatix.www.http.FtResponse;
import com.sydatix.www.utils.FtSpUtil;
import com.sydatix.www.utils.LogUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FtLogResponseHandler extends Handler {

    private static final String TAG = "FtLogResponseHandler";
    protected static final int INIT_CALLBACK = 1001;
    protected static final int LOG_CALLBACK = 1002;

    public FtLogResponseHandler(Looper looper) {
        super(looper);
    }

    /**
     * Returns true on failure so handleMessage skips setting isInit. The JSON is parsed only to
     * check it, and the raw string is what gets stored.
     */
    private boolean onInitCallBack(FtResponse cbResp) {
        int httpCode = cbResp.getCode();
        String result = cbResp.getBody();
        if (httpCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(result)) {
            try {
                new JSONObject(result);
            } catch (JSONException e) {
                LogUtil.print("FtServerLog init result error:" + e.getLocalizedMessage());
                e.printStackTrace();
                return true;
            }
            // FtLogHttpAgency.logger later reads upload_flag and level from this stored body.
            FtSpUtil.put(FtServerLog.mActivity, "sp_serverlog_init_config", result);
        } else {
            LogUtil.print("FtServerLog init http failed");
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (!FtServerLog.isInit){
            LogUtil.print("FtLogSdk not init.");
            return;
        }

        if (msg.obj == null) {
            LogUtil.print("msg.obj is null");
            return;
        }

        // Any message with a non-null obj is assumed to carry an FtResponse; other types throw
        // ClassCastException.
        FtResponse cbResp = (FtResponse) msg.obj;
        LogUtil.print(TAG + " > "+"\n"+ cbResp.getBody() +"\n");

        switch (msg.what) {
            case INIT_CALLBACK:
                LogUtil.print("INIT_CALLBACK");
                boolean failed = onInitCallBack(cbResp);
                if (failed) {
                    return;
                }
                // Until this runs, FtLogHttpAgency.logger and FtServerLog.log drop every message.
                FtLogHttpAgency.isInit = true;
                break;
            case LOG_CALLBACK:
                LogUtil.print("LOG_CALLBACK");
                break;
        }
    }
}
