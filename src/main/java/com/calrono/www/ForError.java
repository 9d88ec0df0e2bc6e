/*
 * Lists the SDK's error kinds, each with a numeric code and an English message, plus an optional
 * JSON object that records a platform's own error details for logging. Enum constants are single
 * shared instances, so a value set through setCode or setPlatformMessage is seen by every later
 * use of that constant until it is set again. toString renders the error as JSON, with Gson as a
 * fallback.
 */
package com.calrono.www;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public enum ForError {
    /**
     * FORADS内部错误
     */
    INTERNAL_ERROR(1000, "FORADS internal error."),

    INVALID_REQUEST(1001, "invalid request."),

    /**
     * 网络错误
     */
    NETWORK_ERROR(1002, "Network error."),
    /**
     * 不填充,没有广告返回
     */
    NO_FILL(1003, "No offer return."),
    /**
     * 平台内部错误
     */
    PLATFORM_INTERNAL_ERROR(1004, "Platform internal error."),
    /**
     * 无效的广告位id
     */
    INVALID_PLEAMENTID(1005, "Invalid placement id."),
    /**
     * 没有有效的广告
     */
    NO_AD_VALID(1006, "No ads available.Please load the ad first."),
    /**
     * 所有平台的广告加载都失败了
     */
    ALL_PLATFORM_AD_FAIL_ERROR(1007, "All platform ads failed to load."),
    /**
     * 没有广告返回
     */
    NO_AD_RETURN(1008, "No ad return."),
    /**
     * 平台广告类型未知
     */
    PLATFORM_AD_TYPE_UNKOWN(1009, "Platform Ad type is unkown."),
    /**
     * 平台连接超时
     */
    PLATFORM_TIMEOUT_ERROR(1010, "Platform connect timed out."),
    NOT_THE_SPECIFIED_TIME(1011, "Not at the specified time." + "Please try again later"),
    /**
     * 广告正在展示
     */
    AD_IS_ALREADY_SHOWING(1012, "The ad is already displaying."),

    /**
     * 广告正在展示，需先关闭广告
     */
    AD_IS_SHOWING(1013, "The ad is showing.Please close the ad first"),
    /**
     * 平台不可用
     */
    PLATFORM_IS_NOT_ENABLE(1014, "The platform is not enable."),
    /**
     * 平台未知
     */
    PLATFORM_UNKOWN(1015, "The platform is unkown."),
    /**
     * 获取平台广告失败，平台广告为null
     */
    GET_PLATFORM_AD_ERROR(1016, "Get platform ad error. The platform ad is null."),

    PLATFORM_IS_DISPLAYING(1017, "The platform ad is displaying."),
    PLATFORM_AD_INVALIDATED(1018, "Platform ad is invalidated."),


    /**
     * 未知错误
     */
    UNKOWN_ERROR(-1000, "Unkown error."),

    /**
     * The lone semicolon ends the constant list before the fields.
     */
    ;

    /**
     * Not final, since setCode may overwrite the code given in the constructor.
     */
    private int code;
    private String message;
    //如果是平台错误就将平台code,message记录下来.表示谁错误,用于错误日志.
    private JSONObject platformMessage;

    ForError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getPlatformMessage() {
        // Created lazily and stored, so this getter never returns null. A later toString also
        // includes the empty object.
        if (platformMessage == null) {
            platformMessage = new JSONObject();
        }
        return platformMessage;
    }

    public  void setCode(int code){
        this.code=code;
    }

    /**
     * Returns the constant itself for chaining, as in NO_FILL.setPlatformMessage(json).
     */
    public ForError setPlatformMessage(JSONObject platformMessage) {
        this.platformMessage = platformMessage;
        return this;
    }

    @Override
    public String toString() {
        try {
            // With org.json a null value removes the key, so "platformMessage" is left out until
            // it is set or read through the getter.
            return new JSONObject().put("code", code).put("message", message).put("platformMessage", platformMessage).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws. Gson then serialises the constant instead.
        return new Gson().toJson(this);
    }
}
