/*
 * Gives the connection its header through a lazily created singleton whose getHeader builds a
 * fresh map on each call, so the id, key and sign way are read from PELDEVOLogical at send time.
 */
package com.peldevo.www.http;

import com.peldevo.www.logical.PELDEVOLogical;
import com.sydatix.www.http.IFtHttpHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * The header of every post: the app's id, key and sign way given at init.
 */
public class HttpServiceHeader implements IFtHttpHeader {

    private static HttpServiceHeader mHttpServiceHeader;

    private HttpServiceHeader() {
    }

    public static synchronized HttpServiceHeader getInstance() {
        if (mHttpServiceHeader == null) {
            mHttpServiceHeader = new HttpServiceHeader();
        }
        return mHttpServiceHeader;
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        // Appending "" turns any value into a string, so a value that is not set is sent as
        // "null".
        header.put("appid", PELDEVOLogical.getAppId() + "");
        header.put("appkey", PELDEVOLogical.getAppKey() + "");
        header.put("signway", PELDEVOLogical.getSignWay() + "");
        return header;
    }
}
