package com.peldevo.www.http;

import com.sydatix.www.http.FtPost;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONObject;

/**
 * The analytics server's endpoints; the device params join each body as "device".
 */
public interface PELDEVOServiceApi {

    @FtPost(path = "/lifecycle", keys = {"action", "way", "intime", "outtime", "datastate", "params"})
    void lifecycle(String action, String way, long intime, long outtime, String datastate, JSONObject params, IFtHttpCallBack callBack);

    @FtPost(path = "/event", keys = {"action", "params"})
    void event(String action, JSONObject params, IFtHttpCallBack callBack);
}
