/*
 * Holds the result of a login and builds the JSON that reports it. code and desc can be read back,
 * while every other field leaves the object only through toJsonObject. The JSON has the same keys
 * as the bind bean's success shape plus "sessionID". The linked-account list is written under
 * "accountRelateds" when it is set.
 */
package com.sysaro.login.android.ways.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTLoginUserBean {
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
    private String sessionId;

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

    /**
     * Maps "guest" to 2, "facebook" to 3 and any other string to 0. Passing null throws
     * NullPointerException.
     */
    public void setLastLoginPlatform(String lastLoginPlatform) {
        this.lastLoginPlatform = 0;
        if (lastLoginPlatform.equals("guest")) {
            this.lastLoginPlatform = 2;
        } else if (lastLoginPlatform.equals("facebook")) {
            this.lastLoginPlatform = 3;
        }
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
     * Null string fields are left out of the output. The int fields userType, userStatus and
     * lastLoginPlatform are always written, and they default to 0 when never set.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", this.userId);
            object.put("userType", this.userType);
            object.put("gameId", this.gameId);
            object.put("userStatus", this.userStatus);
            object.put("lastLoginPlatform", this.lastLoginPlatform);
            object.put("lastLoginTime", this.lastLoginTime);
            object.put("gamePlayerId", this.gamePlayerId);
            // The session id goes out under "sessionID" with a capital D, matching the "userID"
            // spelling.
            object.put("sessionID", this.sessionId);
            object.put("gameDeviceId", this.gameDeviceId);
            // A null list leaves "accountRelateds" out, while an empty list writes an empty array.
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
}
