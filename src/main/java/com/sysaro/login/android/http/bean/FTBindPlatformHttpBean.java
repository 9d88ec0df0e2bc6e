/*
 * Builds the request body for binding a platform account. Callers fill fields through the setters,
 * then post toJsonString to the address from getReportUrl; nothing here reads the fields back.
 */
package com.sysaro.login.android.http.bean;

import com.sysaro.login.android.config.FTLoginConst;

import org.json.JSONException;
import org.json.JSONObject;

public class FTBindPlatformHttpBean {
    private String platform;
    private String userId;
    private String openId;
    private String authCode;
    private String avatar;
    private String email;
    private String gameDeviceId;
    private String gamerId;

    public FTBindPlatformHttpBean() {
    }

    /**
     * http上报url
     */
    public String getReportUrl() {
        // The path is appended to the report host with no separator added.
        return FTLoginConst.getReportHost() + "bind-platform";
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setGameDeviceId(String gameDeviceId) {
        this.gameDeviceId = gameDeviceId;
    }

    public void setGamerId(String gamerId) {
        this.gamerId = gamerId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Maps each field to its snake_case key. A field still null is dropped from the output, since
     * JSONObject.put with a null value removes the key; an unset authCode yields no auth_code
     * entry at all.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("platform", platform);
            object.put("user_id", userId);
            object.put("openid", openId);
            object.put("auth_code", authCode);

            object.put("avatar", avatar);
            object.put("email", email);
            object.put("game_device_id", gameDeviceId);
            object.put("gamer_id", gamerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
