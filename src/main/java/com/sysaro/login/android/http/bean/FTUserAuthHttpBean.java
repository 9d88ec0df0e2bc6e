/*
 * Builds the auth request. Callers set platform, openId, game device id and session id, then post
 * toJsonString to the auth address. Each serialization also gathers a fresh description of the
 * device from SYSAROUtils and nests it under the device key.
 */
package com.sysaro.login.android.http.bean;

import android.content.Context;

import com.sysaro.login.android.FTLoginSDK;
import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;
import com.sysaro.login.android.utils.SYSAROUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FTUserAuthHttpBean {
    private String platform;
    private String openId;
    private String gameDeviceId;
    private String avatar;
    private String email;
    private String sessionId;

    public FTUserAuthHttpBean() {
    }

    /**
     * The network and carrier lookups go through the context held by FTLoginSDK; the other values
     * are read without a context.
     */
    private JSONObject getDeviceJsonObejct() {
        Context context = FTLoginSDK.getInstance().getContext();
        JSONObject obj = new JSONObject();
        try {
            obj.put("model", SYSAROUtils.getDeviceModel());
            obj.put("make", SYSAROUtils.getDeviceManufacturer());
            obj.put("ua", SYSAROUtils.getUserAgent());
            obj.put("nw", SYSAROUtils.getNetwork(context));
            obj.put("carrier", SYSAROUtils.getCarrierName(context));
            // os and type are fixed to "0", and dvid and adid to empty strings; as non-null values
            // these keys always appear, unlike a null field in toJsonString.
            obj.put("os", "0");
            obj.put("osv", SYSAROUtils.getSystemVersion());
            obj.put("type", "0");
            obj.put("lng", SYSAROUtils.getLanguage());
            obj.put("dvid", "");
            obj.put("adid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getGameDeviceId() {
        return gameDeviceId;
    }

    public void setGameDeviceId(String gameDeviceId) {
        this.gameDeviceId = gameDeviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * http上报url
     */
    public String getReportUrl() {
        return FTLoginConst.getReportHost() + "auth";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", FTLoginConfig.APP_ID);
            object.put("game_device_id", gameDeviceId);
            object.put("platform", platform);
            object.put("openid", openId);
            // The stored sessionId is sent under auth_code, so the server receives it as the auth
            // code.
            object.put("auth_code", sessionId);
            object.put("avatar", avatar);
            object.put("email", email);
            // getDeviceJsonObejct runs on every call, so two serializations can differ if the
            // network or carrier changes between them.
            object.put("device", getDeviceJsonObejct());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
