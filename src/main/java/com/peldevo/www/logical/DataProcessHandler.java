/*
 * Turns each message on the worker thread's looper into work. 120001 replays queued online-time
 * posts and may send the new-user event, 120009 and 120010 post an in or out session, and 120011
 * posts tags. Every code that getAction maps posts an event with the message object as its params.
 * sendEvent uploads the event, then wraps it with action and device fields and gives it to the
 * forwarding rules, whose forwards go to ThirdEventManagerFactory. An exception in one message is
 * caught and printed, so the thread keeps handling the next. Session state lives in the shared
 * SharedPreferencesHelper: onForeground writes the in time, and onBackground reads and clears it.
 */
package com.peldevo.www.logical;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.http.SydaTixParams;
import com.peldevo.www.thirdevent.ThirdEventManagerFactory;
import com.peldevo.www.thirdevent.config.EventForwardRule;
import com.peldevo.www.thirdevent.config.EventForwardRulesManager;
import com.peldevo.www.thirdevent.config.ForwardData;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.SharedPreferencesHelper;
import com.sydatix.www.http.FtRequest;
import com.sydatix.www.http.FtResponse;
import com.sydatix.www.http.IFtHttpCallBack;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************
 * File Name:    DataProcessHandler.java
 *
 * File Description:
 *     在工作线程中处理 SDK 的消息：上报事件与在线时长，补报缓存的事件，按转发规则转发事件。
 *
 *******************************************************************************/
public class DataProcessHandler extends Handler {

    private static String TAG = "DataProcessHandler";

    public DataProcessHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 120001:
                    onInit();
                    break;
                case 120009:
                    onForeground();
                    break;
                case 120010:
                    onBackground();
                    break;
                case 120011:
                    // msg.obj must be a String[] here; each tag becomes one element of the array.
                    sendEvent("tags", new JSONObject().put("tags", new JSONArray(Arrays.asList((String[]) msg.obj))));
                    break;
                default:
                    String action = getAction(msg.what);
                    if (action != null) {
                        // A JSONObject is used as it is, and any other object is cast to Map, so
                        // another type throws ClassCastException and the catch drops the message.
                        sendEvent(action, msg.obj instanceof JSONObject ? (JSONObject) msg.obj : new JSONObject((Map) msg.obj));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action that the server and the forwarding rules know each event by.
     */
    private static String getAction(int what) {
        switch (what) {
            case 120002: return "attribute";
            case 120004: return "login";
            case 120005: return "regist";
            case 120006: return "purchase";
            case 120007: return "tutorial";
            case 120008: return "custom";
            case 120012: return "ad";
            case 120014: return "loading";
            case 120015: return "level";
            case 120017: return "product";
            case 120019: return "newuser";
            case 120020: return "ccpa";
            default: return null;
        }
    }

    private void onInit() throws Exception {
        SharedPreferencesHelper sp = PELDEVOLogical.mSharedPreferencesHelper;
        // 读取转发规则
        EventForwardRulesManager.getInstance().init();
        // 补报缓存的事件：崩溃时记录的 out，其 outtime 为崩溃时保存的 appOuttime
        long crashOutTime = (long) sp.getSharedPreference(SharedPreferencesHelper.APPOUTTIME, 0L);
        // Each row is {id, header, data}; only data is read, as the JSON body of an earlier
        // lifecycle post.
        for (final String[] row : FTDDBUtil.getInstance().selectEventData()) {
            JSONObject data = new JSONObject(row[2]);
            // A row with no outtime takes the stored APPOUTTIME; when that is also absent, the
            // replay is posted with outtime 0.
            long outTime = TextUtils.isEmpty(data.optString("outtime")) ? crashOutTime : data.optLong("outtime");
            LogUtil.i(TAG, "补报缓存的事件 >> " + row[2]);
            FTDHttpAgency.getInstance().lifecycle(data.optString("way"), data.optLong("intime"), outTime,
                    data.optString("datastate"), data.optJSONObject("params"), new IFtHttpCallBack() {
                        @Override
                        public void onResponse(int code, FtRequest request, FtResponse response, String ext) {
                            // 上报成功后删除缓存，失败时留待下次启动
                            if (code == 200) {
                                FTDDBUtil.getInstance().deleteEventData(row[0]);
                            }
                        }
                    });
        }
        // SDK 自行上报新用户事件（useSdkNewUser），每台设备一次
        if (AdEventConfigManager.getInstance().getFTD().isUseSdkNewUser()
                && 0L == (long) sp.getSharedPreference(SharedPreferencesHelper.NEW_USER_TIME, 0L)) {
            // Stored in seconds before the send; any nonzero value blocks the event on later
            // starts, even if this post fails.
            sp.put(SharedPreferencesHelper.NEW_USER_TIME, System.currentTimeMillis() / 1000);
            sendEvent("newuser", new JSONObject().put("customparams", new JSONObject()));
        }
    }

    /**
     * 进入前台：记录 currentInTime（秒）并上报 in
     */
    private void onForeground() {
        long inTime = System.currentTimeMillis() / 1000;
        PELDEVOLogical.mSharedPreferencesHelper.put(SharedPreferencesHelper.CURRENTINTIME, inTime);
        // The in post carries outtime 0 and datastate "0", so it is not marked as a replay.
        FTDHttpAgency.getInstance().lifecycle("in", inTime, 0, "0");
    }

    /**
     * 进入后台：上报 out 并清除本次记录，下次进入前台时不再补报
     */
    private void onBackground() {
        SharedPreferencesHelper sp = PELDEVOLogical.mSharedPreferencesHelper;
        long inTime = (long) sp.getSharedPreference(SharedPreferencesHelper.CURRENTINTIME, 0L);
        // Screen-off and UI-hidden can both report one background; only the first has an in time.
        if (inTime == 0) {
            LogUtil.i(TAG, "没有 in 事件，不上报 out");
            return;
        }
        // Pairs the saved in time with now, both in seconds, e.g. in 1000 and now 1600 sends
        // intime 1000 and outtime 1600.
        FTDHttpAgency.getInstance().lifecycle("out", inTime, System.currentTimeMillis() / 1000, "0");
        // With the in time gone, a second background message before the next foreground returns
        // early at the check above.
        sp.remove(SharedPreferencesHelper.CURRENTINTIME);
        sp.remove(SharedPreferencesHelper.APP_HEARTBEAT_END_TIME);
    }

    /**
     * 上报事件 {action, params, device}，并把它交给匹配的转发规则
     */
    private void sendEvent(String action, JSONObject params) throws Exception {
        JSONObject event = new JSONObject();
        event.put("action", action);
        event.put("params", params);
        // new JSONObject copies the shared device map, so the rules match against the values at
        // this moment.
        event.put("device", new JSONObject(SydaTixParams.getInstance().getParams()));
        LogUtil.logEvent(event.toString());
        // Only params go in this call; the device group joins the body through the connection's
        // common params.
        FTDHttpAgency.getInstance().event(action, params);
        // Forwarding has its own try, so a failing rule or channel does not affect the upload
        // already started.
        try {
            for (EventForwardRule rule : EventForwardRulesManager.getInstance().getMatchRules(event)) {
                for (ForwardData data : rule.getForwards()) {
                    ThirdEventManagerFactory.getInstance().sendEvent(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
