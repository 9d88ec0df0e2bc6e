package com.sysaro.customer.android;

import android.content.Context;
import android.text.TextUtils;

import com.sysaro.customer.android.config.FTConst;
import com.sysaro.customer.android.config.FTCustomerConfig;
import com.sysaro.customer.android.listener.FTMessageListener;
import com.sysaro.customer.android.utils.FTLog;
import com.sysaro.customer.android.utils.FTSharedPreferences;
import com.sysaro.customer.android.utils.FTUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家问题反馈SDK
 */
public class FTCustomerExecutor implements Runnable {

    /**
     * The player id is kept across restarts so polling can start before openWebView supplies one
     * again.
     */
    private final String SP_KEY_PLAYER_ID = "FTCustomer_PlayerID";// 永久保存的玩家Id

    /**
     * The LOCAL environment's work-order list: a setting, so a host points it at its own server.
     */
    public static String LOCAL_QUERY_URL = "http://127.0.0.1:60006/workorders";

    /**
     * 单例
     */
    private static FTCustomerExecutor instance;

    /**
     * Set once a new message is reported. It stops further requests until update() clears it.
     */
    private volatile boolean isNoticeNewMessage;
    /**
     * Starts true so polling can run before any WebView has been opened.
     */
    private volatile boolean isWebViewClosed = true;

    private Context mContext;
    private volatile String mPlayerId;
    private FTMessageListener mListener;

    public FTCustomerExecutor() {
    }

    /**
     * 查询结果
     *
     * @param response
     */
    private void doResult(String response) {
        FTLog.d("请求结果: \n" + response);

        try {
            // The response must have the form {"data":{"list":[...]}}. A missing key or a wrong
            // type ends in JSONException, which is logged, and no notification is sent.
            JSONObject responseJson = new JSONObject(response);
            JSONObject data = responseJson.getJSONObject("data");
            JSONArray dataList = data.getJSONArray("list");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject workOrder = dataList.getJSONObject(i);
                // The first entry with player_read_status 1 triggers the listener. The return
                // keeps it to one callback per response.
                if (workOrder != null && workOrder.getInt("player_read_status") == 1) {
                    FTLog.d("查询到新消息!");
                    isNoticeNewMessage = true;
                    mListener.onReceiveNewMessage();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取该类的对象
     *
     * @return 返回该类的对象
     */
    public static FTCustomerExecutor getInstance() {
        // 如果 instance尚未实例化，则实例化对象
        if (instance == null) {
            instance = new FTCustomerExecutor();
        }
        return instance;
    }

    /**
     * 获取请求地址
     */
    private String getQueryUrl() {
        if (FTConst.ENVIRONMENT_TYPE_CURRENT.equals(FTConst.EnvironmentType.PRE_PRODUCT)) {
            return "https://stage-player-feedback.example/workorders";
        } else if (FTConst.ENVIRONMENT_TYPE_CURRENT.equals(FTConst.EnvironmentType.DEVELOP)) {
            return "https://test52.example/player-feedback/workorders";
        } else if (FTConst.ENVIRONMENT_TYPE_CURRENT.equals(FTConst.EnvironmentType.LOCAL)) {
            return LOCAL_QUERY_URL;
        } else {
            return "https://player-feedback.example/workorders";
        }
    }

    /**
     * 查询账号下玩家是否有新消息
     *
     * @param gameId   游戏Id
     * @param playerId 玩家Id
     */
    private void request(String gameId, String playerId) {

        String url = getQueryUrl() + "?game_id=" + gameId + "&player_id=" + playerId;
        FTLog.d("请求URL: \n" + url);

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Three-second connect and read timeouts keep each request well inside the five-minute
            // polling period.
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.setInstanceFollowRedirects(true);

            // 设置请求头
            for (Map.Entry<String, String> entry : getHeader().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();
            // 请求返回
            int responseCode = conn.getResponseCode();
            // Only a 200 response is parsed. Any other status is logged and this round ends.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                doResult(FTUtils.inputStreamToString(conn.getInputStream()));
            } else {
                FTLog.d(
                        "网络请求失败[" + "状态码:" + responseCode + "]" + "[" + "错误信息:" + "]" + conn.getResponseMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 设置请求头
     */
    public Map<String, String> getHeader() {
        // The value is in seconds. The same number is used in the sign and in the timestamp
        // header.
        long timestamp = System.currentTimeMillis() / 1000;

        List<String> list = new ArrayList<>();
        list.add(FTCustomerConfig.Game_ID);
        list.add(FTCustomerConfig.APP_SECRET);
        list.add(timestamp + "");
        // The three strings are sorted in natural String order and joined with "|" before MD5. For
        // example, game id "g1", secret "s9" and timestamp "42" become "42|g1|s9", because digits
        // sort before letters.
        Collections.sort(list);

        String signSourceStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (signSourceStr == "") {
                signSourceStr = list.get(i);
            } else {
                signSourceStr += "|" + list.get(i);
            }
        }
        String signStr = FTUtils.md5(signSourceStr);

        Map<String, String> header = new HashMap<>(4);
        header.put("Content-Type", "application/json");
        header.put("game_id", FTCustomerConfig.Game_ID);
        header.put("timestamp", timestamp + "");
        header.put("sign", signStr);

        FTLog.d("Request Header Sign(MD5):" + signStr);

        return header;
    }

    /**
     * 初始化异步执行器
     *
     * @param context
     */
    public void init(Context context, FTMessageListener l) {
        mContext = context;
        mListener = l;
        mPlayerId = FTSharedPreferences.readString(mContext, SP_KEY_PLAYER_ID);

        // 每隔5分钟查询一次
        ScheduledExecutorService scheduledExecutorService =
                new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r);
                    }
                });

        // The static instance is scheduled, not this object.
        scheduledExecutorService.scheduleAtFixedRate(instance, 0, 5, TimeUnit.MINUTES);
    }

    /**
     * Each guard skips only the current round, and the scheduler keeps firing.
     */
    @Override
    public void run() {
        // 界面打开时不进行查询
        if (!isWebViewClosed) {
            return;
        }

        // 已经通知过新消息不进行查询
        if (isNoticeNewMessage) {
            return;
        }

        // 没有设置监听不进行查询
        if (mListener == null) {
            return;
        }

        // 游戏Id为空不进行查询
        if (TextUtils.isEmpty(FTCustomerConfig.Game_ID)) {
            return;
        }

        // 玩家Id为空不进行查询
        if (TextUtils.isEmpty(mPlayerId)) {
            return;
        }

        request(FTCustomerConfig.Game_ID, mPlayerId);
    }

    /**
     * 更新玩家数据
     * 打开玩家私聊界面更新玩家Id时更新
     *
     * @param playerId
     * @param isWebViewClosed 私聊界面是否已经关闭
     */
    public void update(String playerId, boolean isWebViewClosed) {

        // 把非空的玩家Id更新到本地
        if (!TextUtils.isEmpty(playerId) && !playerId.equals(mPlayerId)) {
            // Only a non-empty id that differs from the current one is saved. An empty id keeps
            // the previous id.
            mPlayerId = playerId;
            FTSharedPreferences.saveString(mContext, SP_KEY_PLAYER_ID, mPlayerId);
        }

        // 界面在打开后不进行查询，在关闭后进行查询
        this.isWebViewClosed = isWebViewClosed;

        // 私聊界面打开后重新判断是否有新消息
        isNoticeNewMessage = false;
    }
}
