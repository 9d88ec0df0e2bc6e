/*
 * Holds one HTTP reply: status code, header lists, body text, the request string and the caller's
 * ext value. It also holds a handleTag, which the POST runnable sets after the response is built.
 * toString renders the reply as JSON.
 */
package com.sydatix.www.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FtResponse {
    private int                   code;
    private String                body;
    private Map<String, List<String>> headers;
    private String                ext;
    private String                request;
    /**
     * Not set by the constructor; stays 0 unless setHandleTag is called.
     */
    private int                   handleTag;

    public FtResponse(int code, Map<String, List<String>> headers, String body, String request, String ext) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.request = request;
        this.ext = ext;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getExt() {
        return ext;
    }

    public int getHandleTag() {
        return handleTag;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getRequest() {
        return request;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHandleTag(int handleTag) {
        this.handleTag = handleTag;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    @Override
    public String toString() {
        // The output holds only code, headers, body and ext; request and handleTag are left out.
        // org.json drops a key whose value is null, so a null body or ext does not appear.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("code", code);
            // A null header map is replaced with an empty one and kept in the field, so getHeaders
            // returns non-null after toString.
            if (headers == null)
                headers = new HashMap<>();
            mJsonObject.put("headers", new JSONObject(headers));
            mJsonObject.put("body", body);
            mJsonObject.put("ext", ext);
        } catch (JSONException e) {
            // On failure, the keys added so far are still returned.
            e.printStackTrace();
        }
        return mJsonObject.toString();
    }
}
