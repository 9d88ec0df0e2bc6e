/*
 * Holds one HTTP result: the status code, or -101 when RTSHttpConnection reports a failure, the
 * header map, the parsed JSON body and the caller's ext tag. toString renders all four as one JSON
 * object.
 */
package com.solsadex.www.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RTSResponse {

    private int code;
    private Map<String, List<String>> headers;
    private JSONObject body;
    private String ext;

    public RTSResponse(int code, Map<String, List<String>> headers, JSONObject body, String ext) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.ext = ext;
    }

    public JSONObject getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getExt() {
        return ext;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            // A null header map is replaced by an empty one and stays that way, so the "headers"
            // key is always written.
            if (headers == null) {
                headers = new HashMap<>();
            }
            result.put("headers", new JSONObject(headers));
            // With org.json, putting a null body or ext leaves that key out of the output.
            result.put("body", body);
            result.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
