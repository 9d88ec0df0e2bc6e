package com.sysaro.ftforward.http;

import com.sydatix.www.http.FtPost;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONArray;

/**
 * 转发接口: the events are posted as {"data":[...]} to the URL set on the agency.
 */
public interface FtForwardServiceApi {

    @FtPost(keys = {"data"})
    void forwardPurchase(JSONArray data, IFtHttpCallBack callBack);
}
