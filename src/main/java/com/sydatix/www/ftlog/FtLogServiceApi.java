package com.sydatix.www.ftlog;

import com.sydatix.www.http.FtPost;

/**
 * The log server's endpoints; handleTag is the message's what for FtLogResponseHandler.
 */
public interface FtLogServiceApi {

    @FtPost(path = "/init", keys = {"app_id", "distinct_id"})
    void init(String appId, String distinctId, int handleTag);

    @FtPost(path = "/logger", keys = {"platform", "app_id", "tag", "level", "msg", "gaid"})
    void logger(String platform, String appId, String tag, String level, String msg, String gaid, int handleTag);
}
