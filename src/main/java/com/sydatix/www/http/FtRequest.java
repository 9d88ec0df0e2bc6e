/*
 * Keeps a request's header lists and body as given and renders both as one JSON object in
 * toString.
 */
package com.sydatix.www.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request: its headers and its body (the URL for a GET).
 */
public class FtRequest {
    private Map<String, List<String>> headers;
    private String                body;

    public FtRequest(Map<String, List<String>> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        JSONObject mJsonObject = new JSONObject();
        try {
            // A null header map becomes an empty object, so the output always has a headers key;
            // each header's list of values becomes a JSON array.
            mJsonObject.put("headers", new JSONObject(headers == null ? new HashMap<>() : headers));
            mJsonObject.put("body", body);
        } catch (JSONException e) {
            // If a put fails, the error is only printed, and toString returns whatever was added
            // before it.
            e.printStackTrace();
        }
        return mJsonObject.toString();
    }
}
