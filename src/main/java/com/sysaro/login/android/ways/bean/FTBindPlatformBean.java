/*
 * Holds the outcome of a platform-bind request and renders it as one of two JSON shapes, picked by
 * the caller. Only code and desc can be read back. The other fields are set one by one and leave
 * the object only through toSuccessJsonObject or toFailedJsonObject. The success shape carries the
 * user profile and the linked accounts. The failure shape carries just hasBoundUserId, openId and
 * platform. Neither shape includes code or desc.
 */
package com.sysaro.login.android.ways.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTBindPlatformBean {
    private int code;
    private String desc;
    private String userId;
    private int userType;
    private String gameId;
    private int userStatus;
    private int lastLoginPlatform;
    private String lastLoginTime;
    private String gamePlayerId;
    private String gameDeviceId;
    private String hasBoundUserId;
    private String openId;
    private int platform;

    /**
     * The list is stored by reference. A null list leaves "accountRelateds" out of the success
     * JSON, while an empty list writes an empty array.
     */
    private List<FTAccountRelatedBean> accountRelated;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setAccountRelated(List<FTAccountRelatedBean> accountRelated) {
        this.accountRelated = accountRelated;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameDeviceId(String gameDeviceId) {
        this.gameDeviceId = gameDeviceId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGamePlayerId(String gamePlayerId) {
        this.gamePlayerId = gamePlayerId;
    }

    public void setHasBoundUserId(String hasBoundUserId) {
        this.hasBoundUserId = hasBoundUserId;
    }

    /**
     * Uses the same mapping as setPlatform: "guest" gives 2, "facebook" gives 3 and anything else
     * gives 0. Only toSuccessJsonObject reads the result.
     */
    public void setLastLoginPlatform(String platform) {
        this.lastLoginPlatform = 0;
        if(platform.equals("guest")) {
            this.lastLoginPlatform = 2;
        } else if(platform.equals("facebook")) {
            this.lastLoginPlatform = 3;
        }
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Only toFailedJsonObject reads this numeric platform. If the setter is never called, it stays
     * at 0.
     */
    public void setPlatform(String platform) {
        this.platform = 0;
        if(platform.equals("guest")) {
            this.platform = 2;
        } else if(platform.equals("facebook")) {
            this.platform = 3;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * The user id goes out under "userID" with a capital D. Each linked account is turned into
     * JSON by its own toJsonObject, in list order.
     */
    public JSONObject toSuccessJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", this.userId);
            object.put("userType", this.userType);
            object.put("gameId", this.gameId);
            object.put("userStatus", this.userStatus);
            object.put("lastLoginPlatform", this.lastLoginPlatform);
            object.put("lastLoginTime", this.lastLoginTime);
            object.put("gamePlayerId", this.gamePlayerId);
            object.put("gameDeviceId", this.gameDeviceId);
            if(this.accountRelated != null) {
                JSONArray array=new JSONArray();
                for(int i=0;i<this.accountRelated.size();i++) {
                    array.put(this.accountRelated.get(i).toJsonObject());
                }
                object.put("accountRelateds", array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * platform is an int, so it is always present, while a null hasBoundUserId or openId leaves
     * its key out.
     */
    public JSONObject toFailedJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("hasBoundUserId", this.hasBoundUserId);
            object.put("openId", this.openId);
            object.put("platform", this.platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
