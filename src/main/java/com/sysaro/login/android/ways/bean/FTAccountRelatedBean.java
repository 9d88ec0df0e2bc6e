/*
 * Holds one linked login account and turns it into JSON. The bind and login beans put a list of
 * these under "accountRelateds". Each setter stores its value as given, except setPlatform, which
 * maps a platform name to a number.
 */
package com.sysaro.login.android.ways.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FTAccountRelatedBean {
    private int platform;
    private String openId;
    private String name;
    private String email;
    private String avatar;
    private String createdAtTime;
    private String updatedAtTime;

    /**
     * Maps "guest" to 2, "facebook" to 3 and any other string to 0, so "google" gives 0. A null
     * argument throws NullPointerException from equals.
     */
    public void setPlatform(String platform) {
        this.platform = 0;
        if(platform.equals("guest")) {
            this.platform = 2;
        } else if(platform.equals("facebook")) {
            this.platform = 3;
        }
    }

    public void setOpenid(String openid) {
        this.openId = openid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreatedAtTime(String createdAtTime) {
        this.createdAtTime = createdAtTime;
    }

    public void setUpdatedAtTime(String updatedAtTime) {
        this.updatedAtTime = updatedAtTime;
    }

    /**
     * The account id is written under the lower-case key "openid". A string field that was never
     * set is null, and org.json's put with a null value leaves that key out of the object.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("platform", this.platform);
            object.put("openid", this.openId);
            object.put("name", this.name);
            object.put("email", this.email);
            object.put("avatar", this.avatar);
            object.put("createdAtTime", this.createdAtTime);
            object.put("updatedAtTime", this.updatedAtTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
