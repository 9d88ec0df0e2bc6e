package com.solsadex.www.http;

import java.util.List;
import java.util.Map;

/**
 * 请求信息: the headers sent and the body (or, for a GET, the URL).
 */
public class RTSRequest {
    private Map<String, List<String>> headers;
    private String body;

    public RTSRequest(Map<String, List<String>> headers, String body) {
        this.headers = headers;
        this.body = body;
    }
}
