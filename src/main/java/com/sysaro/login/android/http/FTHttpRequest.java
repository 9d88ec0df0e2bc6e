/*
 * Base class for the server calls: request posts a JSON body with signed headers and wraps the
 * status, message and body in an FTHttpRequestBean. getHeader builds the signature from the app
 * id, the secret and the current time, all read from FTLoginConfig. Load or the debug setters must
 * therefore run before the first request. The action classes below call request from their own
 * worker threads, so it blocks only that thread.
 */
package com.sysaro.login.android.http;

import com.sysaro.login.android.config.FTLoginConfig;
import com.sysaro.login.android.http.bean.FTHttpRequestBean;
import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.utils.SYSAROUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FTHttpRequest {

    /**
     * 请求Header参数
     * */
    public Map<String, String> getHeader() {
        // The time is in seconds since the epoch. The same value goes into both the sign and the
        // timestamp header, so the two agree.
        long timestamp = System.currentTimeMillis()/1000;
        List<String> sortList = new ArrayList<>();
        sortList.add(FTLoginConfig.APP_ID);
        sortList.add(FTLoginConfig.APP_SECRET);
        sortList.add(timestamp+"");
        // The three strings are sorted lexicographically and joined with "|", so the result does
        // not depend on insertion order. Example: id "b1", secret "a2" and a timestamp of 100 sort
        // to "100|a2|b1", and the MD5 of that string becomes the sign header.
        Collections.sort(sortList);
        String sign = "";

        for (int i=0;i<sortList.size();i++){
            if(sign == ""){
                sign = sortList.get(i);
            }
            else {
                sign = sign +"|"+ sortList.get(i);
            }
        }
        String signMd5 = SYSAROUtils.md5(sign);

        Map<String, String> headMap = new HashMap<>(4);
        headMap.put("Content-Type","application/json");
        headMap.put("app_id", FTLoginConfig.APP_ID);
        headMap.put("timestamp", timestamp+"");
        headMap.put("sign", signMd5);

        SYSAROLog.d("Request Header Sign(MD5):"+signMd5);

        return headMap;
    }

    /**
     * 请求服务器
     * @param urlString 请求 url地址
     * @param jsonString 请求内容
     * */
    public FTHttpRequestBean request(String urlString, String jsonString){

        SYSAROLog.d("请求URL: \n" + urlString);
        SYSAROLog.d("请求信息: \n" + jsonString);

        // The entity is preset to code 20004 with the timeout message. These values survive only
        // when an IOException skips the assignments after the response, so a failed connect, write
        // or read reports them.
        FTHttpRequestBean entity = new FTHttpRequestBean();
        entity.setCode(20004);
        entity.setMessage("网络请求超时");

        HttpURLConnection connection = null;
        try{
            URL realURL = new URL(urlString);
            connection = (HttpURLConnection) realURL.openConnection();
            // Connect and read each get 3000 ms. A server slower than that ends in the IOException
            // path and the preset timeout result.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");

            Map<String, String> headerMap = getHeader();
            for (Map.Entry<String, String> item:headerMap.entrySet()){
                connection.setRequestProperty(item.getKey(), item.getValue());
            }

            connection.connect();
            OutputStream out = connection.getOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            os.write(jsonString.getBytes());
            os.flush();
            os.close();

            // For any status other than 200, the result stays unset. Callers detect failure by an
            // empty result and then use the code and message set below.
            int executeCode = connection.getResponseCode();
            String executeMessage = connection.getResponseMessage();

            if(executeCode == HttpURLConnection.HTTP_OK){
                String result = SYSAROUtils.inputStreamToString(connection.getInputStream());
                SYSAROLog.d("请求结果: \n" + result);
                entity.setResult(result);
            }
            else {
                SYSAROLog.d("网络请求失败[状态码:"+executeCode+"][错误信息:]"+executeMessage);
            }

            entity.setCode(executeCode);
            entity.setMessage(executeMessage);
        }
        catch (IOException e){
            e.printStackTrace();
        }
        finally {
            if(connection != null){
                // The connection is released whether the exchange succeeded or threw.
                connection.disconnect();
            }
        }
        return entity;
    }
}
