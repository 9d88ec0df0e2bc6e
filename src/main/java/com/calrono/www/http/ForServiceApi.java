/*
 * Declares one POST per endpoint at its path, with the keys giving a name for each argument before
 * the callback, in order.
 */
package com.calrono.www.http;

import com.sydatix.www.http.FtPost;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad server's endpoints.
 */
public interface ForServiceApi {

    @FtPost(path = "/config", keys = {"ids", "platforms", "action", "user_tags"})
    void getConfig(String ids, JSONObject platforms, int action, JSONArray userTags, IFtHttpCallBack callBack);

    @FtPost(path = "/event", keys = {"pos_id", "step", "code", "extra"})
    void sendEvent(String posId, String step, int code, String extra, IFtHttpCallBack callBack);
}
