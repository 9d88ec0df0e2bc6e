/*
 * Builds the unbind-platform request body from a user id and a platform, plus the app id taken
 * from FTLoginConfig.
 */
package com.sysaro.login.android.http.bean;

import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;

import org.json.JSONException;
import org.json.JSONObject;

public class FTUnBindPlatformHttpBean {
    private String userId;
    private String platform;

    public FTUnBindPlatformHttpBean() {
    }

    /**
     * http上报url
     */
    public String getReportUrl() {
        return FTLoginConst.getReportHost() + "unbind-platform";
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * APP_ID is read when this runs, not when the bean is made; a null platform or userId leaves
     * its key out of the JSON.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", FTLoginConfig.APP_ID);
            object.put("platform", platform);
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
