/*
 * Keeps the last login (user id, game device id, platform, session id and platform open id) both
 * in fields and in FTSharedPreferences under five fixed keys. A single shared instance is used:
 * init stores the context and loads the saved values, then the getters serve the fields.
 * saveLoginCache replaces everything from a server response by calling delete and then save.
 * Logging masks the session id, showing only whether one is present.
 */
package com.sysaro.login.android.http.db;

import android.content.Context;

import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.utils.FTSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息缓存
 */
public class FTLoginUserDB {
    /**
     * Null until init runs; read and save pass it to FTSharedPreferences, so init must come first.
     * Before init, delete has nothing to delete.
     */
    private Context context;
    /**
     * Hold the values from the last read, save or delete; delete sets them to empty strings rather
     * than null.
     */
    private String userId, gameDeviceId, platform, sessionId, openId;

    private final String KEY_USER_ID = "key_user_id";
    private final String KEY_GAME_DEVICE_ID = "key_game_device_id";
    private final String KEY_PLATFORM = "key_platform";
    private final String KEY_SESSION_ID = "key_session_id";
    private final String KEY_OPEN_ID = "key_open_id";

    private static FTLoginUserDB instance;

    public FTLoginUserDB() {

    }

    /**
     * Creates the instance lazily under a lock on the class, checking again inside the lock so two
     * first callers get the same object.
     */
    public static FTLoginUserDB getInstance() {
        if (instance == null) {
            synchronized (FTLoginUserDB.class) {
                if (instance == null) {
                    instance = new FTLoginUserDB();
                }
            }
        }
        return instance;
    }

    /**
     * 删除登录缓存
     */
    public void delete() {
        SYSAROLog.d("-----------删除上次登录缓存-----------");
        // With no context yet, nothing is removed and the fields keep their values.
        if (context == null) {
            return;
        }
        // 删除缓存
        FTSharedPreferences.delete(context, KEY_USER_ID);
        FTSharedPreferences.delete(context, KEY_GAME_DEVICE_ID);
        FTSharedPreferences.delete(context, KEY_PLATFORM);
        FTSharedPreferences.delete(context, KEY_SESSION_ID);
        FTSharedPreferences.delete(context, KEY_OPEN_ID);
        // 重置缓存
        openId = "";
        sessionId = "";
        platform = "";
        gameDeviceId = "";
        userId = "";
    }

    /**
     * 游戏设备号
     */
    public String getGameDeviceId() {
        return gameDeviceId;
    }

    /**
     * 平台
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 平台标识
     */
    public String getOpenId() {
        return openId;
    }

    /**
     * sessionID
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Stored before read, which passes it to every readString call.
        this.context = context;

        // 读取缓存
        read();
    }

    // 读取缓存
    public void read() {
        SYSAROLog.d("-----------读取登录缓存-----------");
        // What a missing key yields depends on FTSharedPreferences.readString; the value is kept
        // as returned.
        userId = FTSharedPreferences.readString(context, KEY_USER_ID);
        gameDeviceId = FTSharedPreferences.readString(context, KEY_GAME_DEVICE_ID);
        platform = FTSharedPreferences.readString(context, KEY_PLATFORM);
        sessionId = FTSharedPreferences.readString(context, KEY_SESSION_ID);
        openId = FTSharedPreferences.readString(context, KEY_OPEN_ID);
        SYSAROLog.d("登录缓存[用户ID]: " + userId);
        SYSAROLog.d("登录缓存[游戏设备号]: " + gameDeviceId);
        SYSAROLog.d("登录缓存[平台]: " + platform);
        SYSAROLog.d("登录缓存[平台SessionID]: " + (sessionId == null || sessionId.isEmpty() ? "" : "******"));
        SYSAROLog.d("登录缓存[平台用户ID]: " + openId);
        SYSAROLog.d("-----------读取缓存完毕-----------");
    }

    // 保存登录缓存
    public void save(String userId, String gameDeviceId, String platform, String sessionId, String openID) {
        SYSAROLog.d("-----------保存登录缓存-----------");
        // Each argument is kept as given, including null or empty, and overwrites the matching
        // stored key below.
        this.userId = userId;
        this.gameDeviceId = gameDeviceId;
        this.platform = platform;
        this.sessionId = sessionId;
        this.openId = openID;
        // 保存登录缓存
        FTSharedPreferences.saveString(context, KEY_USER_ID, userId);
        FTSharedPreferences.saveString(context, KEY_GAME_DEVICE_ID, gameDeviceId);
        FTSharedPreferences.saveString(context, KEY_PLATFORM, platform);
        FTSharedPreferences.saveString(context, KEY_SESSION_ID, sessionId);
        FTSharedPreferences.saveString(context, KEY_OPEN_ID, openID);

        SYSAROLog.d("登录缓存[用户ID]: " + userId);
        SYSAROLog.d("登录缓存[游戏设备号]: " + gameDeviceId);
        SYSAROLog.d("登录缓存[平台]: " + platform);
        SYSAROLog.d("登录缓存[平台SessionID]: " + (sessionId == null || sessionId.isEmpty() ? "" : "******"));
        SYSAROLog.d("登录缓存[平台用户ID]: " + openID);
        SYSAROLog.d("-----------保存缓存完毕-----------");
    }

    /**
     * 保存登录Cache
     *
     * @param cache
     */
    public void saveLoginCache(String cache) {
        try {
            // If cache is not valid JSON the exception is thrown here, before delete runs, so the
            // old cache stays untouched.
            JSONObject obj = new JSONObject(cache);

            // optString gives an empty string for a missing key, so absent fields are saved as
            // empty strings.
            String userID = obj.optString("user_id");
            String gameDeviceID = obj.optString("game_device_id");
            String platform = obj.optString("last_login_platform");
            String sessionID = obj.optString("session_id");

            // optString returns a JSONArray's text form, which is parsed again here; a missing or
            // empty value counts as no relations, so the user is still saved with an empty openID.
            String relationStr = obj.optString("account_related");
            JSONArray relationArray = new JSONArray(relationStr.isEmpty() ? "[]" : relationStr);
            String openID = "";
            // Every relation is checked with no break, so if several share the platform the last
            // one's openid wins. Example: last_login_platform "a" with account_related [{platform:
            // "b", openid: "x"}, {platform: "a", openid: "y"}] gives openID "y". An element that
            // is not a JSON object throws, and then nothing is deleted or saved.
            for (int i = 0; i < relationArray.length(); i++) {
                JSONObject objRel = new JSONObject(relationArray.get(i).toString());
                if (platform.equals(objRel.optString("platform"))) {
                    openID = objRel.optString("openid");
                }
            }

            // 删除上次登录缓存
            delete();

            // 保存新数据
            save(userID, gameDeviceID, platform, sessionID, openID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
