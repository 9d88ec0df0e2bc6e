/*
 * A checked exception that carries a numeric code beside its message; getErrorJSON turns the pair
 * into a two-field JSON object.
 */
package com.solsadex.www.logical;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RTS错误: a code and a message, answered to Unity as {"code":..,"msg":..}.
 */
public class RTSException extends Exception {
    private int code;

    public RTSException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Each call builds a new object. A JSONException is only printed, so the object is returned
     * even then.
     */
    public JSONObject getErrorJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
