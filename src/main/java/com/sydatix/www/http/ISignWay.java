package com.sydatix.www.http;

import org.json.JSONObject;

/**
 * A sign over the body, put under getSignName() in the header (setHeaderSign) or the body (setBodySign).
 */
public interface ISignWay {
    String getSignName();

    String getSign(JSONObject body);
}
