/*
 * Catches uncaught exceptions on any thread and stores an "out" lifecycle event for the current
 * session in the local event database before passing the crash on. init stores the previous
 * default handler and installs this one. uncaughtException writes the cached event first and then
 * calls the stored handler. A stored currentInTime marks an open session; without one, nothing is
 * cached.
 */
package com.peldevo.www.logical;

import android.content.Context;

import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.SydaTixParams;
import com.peldevo.www.http.HttpServiceHeader;
import com.peldevo.www.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************
 * File Name:    FTDCrashHandler.java

 * File Description:
 *    在此对异常捕获，并记录关闭事件。
 *
*******************************************************************************/
public class FTDCrashHandler implements Thread.UncaughtExceptionHandler {

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * @Description 初始化
     * @param context 上下文参数
     */
    public void init(Context context) {
        mContext = context;
        // The previous handler is kept so normal crash handling still runs after the event is
        // cached.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Caching happens before delegation, because the previous handler may end the process.
        cacheOutData(throwable);

        //if a default CrashHandler is preset, give a chance on Handler to run
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * @Description 缓存 crash 上报内容
     * @param e 异常
     */
    synchronized private void cacheOutData(Throwable e){
        long outTime = System.currentTimeMillis()/1000;
        try {
            long inTime = (long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("currentInTime", 0L);
            // 0 means no session is open, so no event is stored.
            if(inTime == 0){
                return;
            }

            // The crash time is kept only in this preference; the event's own outtime field is
            // left as an empty string.
            PELDEVOLogical.mSharedPreferencesHelper.put("appOuttime", outTime);
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("exception", e.getMessage());
            // The stack frames are serialized as a JSON array string.
            params.put("stacktrace", new JSONArray(e.getStackTrace()).toString());

            JSONObject data = new JSONObject();
            data.put("intime", inTime);
            data.put("outtime", "");
            data.put("action", "getonlinetime");
            data.put("params", new JSONObject(params));
            data.put("device", new JSONObject(SydaTixParams.getInstance().getParams()));
            data.put("way", "out");
            data.put("datastate", "1");

            LogUtil.print("FTDCrashHandler: cache data >> \n" + data.toString(4));
            // Saved with the current HTTP header so it can be sent later from the database.
            FTDDBUtil.getInstance().insertEventData(HttpServiceHeader.getInstance().getHeader().toString(), data.toString());
            // Clearing the session start makes checkAndSendMissOut in FTDApplication find inTime
            // 0, so it does not report the same exit a second time.
            PELDEVOLogical.mSharedPreferencesHelper.remove("currentInTime");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
