/*
 * Builds the signed handshake headers for the websocket from values held in ApplicationContext.
 * getHeader returns null until ApplicationContext.isInit is set. Otherwise it fills one shared
 * static map with ids, a timestamp in seconds and an MD5 sign, and returns that same map instance
 * on every call.
 */
package com.solsadex.www.websoket;

import android.text.TextUtils;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * websoket header
 */
public class WebSoketHeader {
    String app_id;
    String user_id;
    String db_name;
    private static WebSoketHeader mWebSoketHeader;

    private WebSoketHeader() {
    }

    public static synchronized WebSoketHeader getInstance() {

        if (null == mWebSoketHeader) {
            mWebSoketHeader = new WebSoketHeader();
            init();
        }
        return mWebSoketHeader;
    }

    private static HashMap<String, String> headers = new HashMap<>();

    private static synchronized void init() {
    }

    /**
     * 获取请求签名
     */
    private String getSignStrBySignWay(String signWay, HashMap<String, String> dicSort) {
        StringBuilder signStr = new StringBuilder();
        try {

            for (byte signByte : signWay.toLowerCase().getBytes()) {
                for (Map.Entry<String, String> entry : dicSort.entrySet()) {
                    if (entry.getKey().toLowerCase().getBytes()[0] == signByte) {
                        signStr.append(entry.getValue());
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.print("getSignStrBySignWay = " + signStr.toString());
        return signStr.toString();
    }

    /**
     * 获取header头信息
     */
    public synchronized HashMap<String, String> getHeader(String archive_id) {

        if (!ApplicationContext.isInit) {
            LogUtil.print("FORADS was not init.");
            return null;
        }

        try {
            // Seconds since the epoch, e.g. 12345678 ms gives "12345"; the same string is signed
            // and sent as "random".
            String random = System.currentTimeMillis() / 1000 + "";
            // Sign inputs go in a fixed order: archive id, app id, app key, device id, owner id,
            // random, with empty optional ones left out. The app key is signed but never put in
            // the headers.
            ArrayList<String> signList = new ArrayList<>();

            if(!TextUtils.isEmpty(archive_id)){
                signList.add(archive_id);
            }
            signList.add(ApplicationContext.appId);
            signList.add(ApplicationContext.appkey);
            if (!TextUtils.isEmpty(ApplicationContext.deviceId)) {
                signList.add(ApplicationContext.deviceId);
            }

            if (!TextUtils.isEmpty(ApplicationContext.OWNER_ID)) {
                signList.add(ApplicationContext.OWNER_ID);
            }
            signList.add(random);
            headers.put("archive_id", archive_id);
            headers.put("app_id", ApplicationContext.appId);

            // Empty optional values are removed because the map is shared and would otherwise keep
            // an earlier call's value.
            if (!TextUtils.isEmpty(ApplicationContext.deviceId)) {
                headers.put("device_id", ApplicationContext.deviceId);
            } else {
                headers.remove("device_id");
            }

            if (!TextUtils.isEmpty(ApplicationContext.OWNER_ID)) {
                headers.put("owner_id", ApplicationContext.OWNER_ID);
            } else {
                headers.remove("owner_id");
            }
            headers.put("random", random);
            headers.put("sign", MD5Util.toMD5(signList));
        }catch (Exception e){
            e.printStackTrace();
        }

        return headers;
    }
}
