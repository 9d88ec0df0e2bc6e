/*
 * Supplies the common parameters sent with every request: platform, package name, app version and
 * app id, all read once on first getInstance. getParams adds a fresh timestamp and returns the
 * same shared static map.
 */
package com.welvimex.www.http;

import android.content.Context;

import com.sydatix.www.http.IFtHttpCommParams;
import com.welvimex.www.logical.WELVIMEXLogical;
import com.welvimex.www.models.FTPConfig;
import com.welvimex.www.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class FTPCommParams implements IFtHttpCommParams {

    private static FTPCommParams mFTPCommParams;
    private static Map<String, Object> commParams = new HashMap<>();

    private FTPCommParams() {
    }

    public static synchronized FTPCommParams getInstance(Context context) {
        if (mFTPCommParams == null) {
            mFTPCommParams = new FTPCommParams();
            initCommParams(context);
        }
        return mFTPCommParams;
    }

    //1android
    private static void initCommParams(Context context) {
        try {
            commParams.put("system", "1");
            commParams.put("package_name", WELVIMEXLogical.appContext.getPackageName());
            commParams.put("appver", Util.getVersionName(WELVIMEXLogical.appContext));
            commParams.put("app_id",FTPConfig.getInstance(WELVIMEXLogical.appContext).getFTP().getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Map<String, Object> getParams() {
        // Unix time in whole seconds, overwritten on every call so each request carries the
        // current time rather than the init time.
        commParams.put("time", "" + System.currentTimeMillis() / 1000);
        return commParams;
    }
}
