package com.solsadex.www.websoket;

import com.solsadex.www.websoket.protobuf.RequestOuterClass;

/**
 * 请求过滤器: changes a request in place before it is sent.
 */
public interface IWebsoketRequestFilter {
    RequestOuterClass.Request.Builder requestFilter(RequestOuterClass.Request.Builder task);
}
