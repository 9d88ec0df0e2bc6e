package com.sysaro.login.android.http.bean;

import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.config.FTLoginConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for the second step of every login: the user id, answered by the full user record.
 */
public class FTUserLoginHttpBean {
    private String userId;

    public FTUserLoginHttpBean() {
    }

    /**
     * http上报url
     */
    public String getReportUrl() {
        return FTLoginConst.getReportHost() + "login";
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", FTLoginConfig.APP_ID);
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
