/*
 * Declares the house-ad server's two POST endpoints. Each key list has one name per argument
 * before the callback, in the same order.
 */
package com.selvotro.www.http;

import com.sydatix.www.http.FtPost;
import com.sydatix.www.http.IFtHttpCallBack;

import org.json.JSONObject;

/**
 * The house-ad server's endpoints.
 */
public interface FTADServiceApi {

    @FtPost(path = "/ad", keys = {"app_key", "adspace"})
    void getAd(String appKey, JSONObject adSpace, IFtHttpCallBack callBack);

    @FtPost(path = "/jump", keys = {"app_key", "posId", "bid", "adid", "jump"})
    void sendJump(String appKey, String posId, String bid, String adid, String jump, IFtHttpCallBack callBack);
}
