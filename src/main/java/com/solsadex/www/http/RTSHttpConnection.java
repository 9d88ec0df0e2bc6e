/*
 * Sends JSON POST bodies and GET requests through HttpURLConnection and hands each result to an
 * RTSHttpCallBack as an RTSResponse. For POST, getConnection(url, ext, type) opens and configures
 * one connection in the constructor, the chained setters adjust it, and doPost encodes the JSON
 * and passes it to request, which writes it, reads the reply and reports. For GET,
 * HttpURLConnectionGet opens a new connection on each call and follows 301 and 302 redirects by
 * calling itself. Errors on both paths are reported with code -101 and the exception message under
 * "msg". The calls do blocking network I/O on the calling thread.
 */
package com.solsadex.www.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solsadex.www.utils.LogUtil;
import com.sydatix.www.http.FtHttpType;
import com.sydatix.www.http.TlsSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RTSHttpConnection {

    public static boolean debugMiss;
    private static String TAG = "FThttpConnection";
    /**
     * Opened by the URL constructor and reused by the setters and doPost; the no-argument
     * constructor leaves it unset.
     */
    private HttpURLConnection urlConn;
    /**
     * Echoed unchanged into every RTSResponse and every callback, so callers can match replies to
     * requests.
     */
    private String ext;
    private SSLSocketFactory socketFactory;
    private Handler mHandler;
    private int handleTag;

    /**
     * 请求方式
     */
    public enum RequestMethod {
        /**
         * Each constant carries the exact method string passed to setRequestMethod.
         */
        POST("POST"), GET("GET");
        String value;

        RequestMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 创建连接对象
     */
    private RTSHttpConnection() {
        // Sets a new TlsSocketFactory as the process-wide default for HttpsURLConnection, which
        // affects HTTPS connections created after this call in any code.
        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
    }

    /**
     * 创建连接对象
     *
     * @param url  链接地址
     * @param type 请求方式
     */
    private RTSHttpConnection(String url, RequestMethod type) {
        // Runs first so the default socket factory is in place before openConnection below creates
        // an HTTPS connection.
        this();
        try {
            LogUtil.i(TAG, "HttpUrl = " + url);
            URL mURL = new URL(url);

            URLConnection connection = mURL.openConnection();
            if (connection instanceof HttpsURLConnection) {
                urlConn = (HttpsURLConnection) connection;
                HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
            } else {
                urlConn = (HttpURLConnection) connection;
            }

            // Output is enabled only for POST, because request later writes the body through
            // getOutputStream.
            if (RequestMethod.POST == type) {
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setUseCaches(false);
            }
            urlConn.setRequestMethod(type.getValue());
            urlConn.setInstanceFollowRedirects(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RTSHttpConnection(String url, String ext, RequestMethod type) {
        this(url, type);
        this.ext = ext;
    }

    /**
     * Copies a header map into a mutable HashMap and turns the null key that getHeaderFields uses
     * for the status line into the string "null", so {null=[HTTP/1.1 200 OK]} becomes
     * {"null"=[HTTP/1.1 200 OK]}. The value lists are the same objects, not copies.
     */
    private static Map<String, List<String>> collectionsMap2HashMap(Map<String, List<String>> map) {
        Map<String, List<String>> result = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                result.put("null", entry.getValue());
            } else {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * The returned object has no connection, so only HttpURLConnectionGet, which opens its own,
     * works on it.
     */
    public static RTSHttpConnection getConnection() {
        return new RTSHttpConnection();
    }

    public static RTSHttpConnection getConnection(String url, String ext, RequestMethod type) {
        return new RTSHttpConnection(url, ext, type);
    }

    /**
     * 读取流返回byte[]
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1; the input stream is left open for the
        // caller to close.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    private void request(byte[] data, RTSHttpCallBack mCallBack) {
        try {
            RTSRequest request = null;
            Map<String, List<String>> requestProperties;
            Map<String, List<String>> headMap = null;
            try {
                // Request properties must be read before connect, because URLConnection throws
                // IllegalStateException once the connection is made.
                requestProperties = collectionsMap2HashMap(urlConn.getRequestProperties());
                request = new RTSRequest(requestProperties, new String(data));

                urlConn.connect();
                DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                dos.write(data);
                dos.flush();
                dos.close();
                int code = urlConn.getResponseCode();
                String body;
                // Any status other than 200 replaces the body with {"msg":"post failed"}. A 200
                // reply that is not JSON makes the parse below throw, so it is reported as -101.
                if (code == HttpURLConnection.HTTP_OK) {
                    body = streamToString(urlConn.getInputStream());
                    LogUtil.print("post return : " + body);
                } else {
                    body = new JSONObject().put("msg", "post failed").toString();
                }
                // An empty 200 body becomes "{}" so that the JSONObject parse succeeds.
                if (TextUtils.isEmpty(body)) {
                    body = "{}";
                }
                headMap = collectionsMap2HashMap(urlConn.getHeaderFields());
                RTSResponse mResponse = new RTSResponse(code, headMap, new JSONObject(body), ext);

                if (mCallBack != null) {
                    mCallBack.onResponse(urlConn.getResponseCode(), request, mResponse, ext);
                }
                urlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // headMap is still null here if the failure came before the response headers
                    // were read.
                    RTSResponse mResponse = new RTSResponse(-101, headMap, new JSONObject().put("msg", e.getMessage()), ext);
                    LogUtil.print(e.getMessage());
                    if (mCallBack != null) {
                        mCallBack.onResponse(-101, request, mResponse, ext);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Runs on every path, including after the callback throws.
            urlConn.disconnect();
        }

    }

    /**
     * 输入流转字符串
     */
    public static String streamToString(InputStream inputStream) {
        // Closes the input stream after reading and decodes the bytes with the platform default
        // charset; any read error gives null instead of an exception.
        String result = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] byteBuffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(byteBuffer)) != -1) {
                outputStream.write(byteBuffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            byte[] resultByte = outputStream.toByteArray();
            result = new String(resultByte);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return result;
    }

    /**
     * Uses only its arguments and ext, not urlConn, so it works on an instance from
     * getConnection().
     */
    public void HttpURLConnectionGet(String urlPath, HashMap<String, String> header, String ext, RTSHttpCallBack mCallBack) {
        this.ext = ext;
        LogUtil.i(TAG, "urlPath=" + urlPath);
        HttpURLConnection conn = null;

        RTSRequest request = null;
        RTSResponse mResponse;
        Map<String, List<String>> headerFields = null;
        Map<String, List<String>> requestProperties = null;

        try {
            URL url = new URL(urlPath);
            URLConnection connection = url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                conn = (HttpsURLConnection) connection;
                HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
            } else {
                conn = (HttpURLConnection) connection;
            }

            // header must not be null; an empty map adds no properties.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Read before connect for the same reason as in request.
            requestProperties = collectionsMap2HashMap(conn.getRequestProperties());
            request = new RTSRequest(requestProperties, urlPath);

            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();

            int code = conn.getResponseCode();
            LogUtil.i(TAG, "code=" + code);
            String body;
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                body = streamToString(inputStream);
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
                String location = conn.getHeaderField("location");
                HttpURLConnectionGet(location, header, ext, mCallBack);
                return;
            } else {
                body = new JSONObject().put("msg", "get failed").toString();
            }
            headerFields = collectionsMap2HashMap(conn.getHeaderFields());
            try {
                // A body that is not JSON is wrapped instead, so "OK" becomes {"body":"OK"}.
                mResponse = new RTSResponse(code, headerFields, new JSONObject(body), ext);
            } catch (JSONException e) {
                mResponse = new RTSResponse(code, headerFields, new JSONObject().put("body", body), ext);
            }
            if (mCallBack != null) {
                mCallBack.onResponse(conn.getResponseCode(), request, mResponse, ext);
            }
            // When a handler is present, the same response is also sent as a Message whose what is
            // handleTag.
            if (mHandler != null) {
                Message message = Message.obtain();
                message.what = handleTag;
                message.obj = mResponse;
                mHandler.sendMessage(message);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (mCallBack != null) {
                    // On failure the response headers field holds the request properties, or null
                    // if the failure came before they were read.
                    mResponse = new RTSResponse(-101, requestProperties,
                            new JSONObject().put("msg", e.getMessage()), ext);

                    mCallBack.onResponse(-101, request, mResponse, ext);
                }
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.what = handleTag;
                    message.obj = new RTSResponse(-101, requestProperties,
                            new JSONObject().put("msg", e.getMessage()), ext);
                    mHandler.sendMessage(message);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void doPost(JSONObject data, RTSHttpCallBack mCallBack) {
        LogUtil.print(data.toString());
        try {
            // The body is encoded as UTF-8, and Content-Type is set here, replacing any value for
            // that key given through setHttpHeader.
            byte[] content = data.toString().getBytes("utf-8");
            urlConn.setRequestProperty("Content-Type", "application/json");
            request(content, mCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setRequestProperty replaces earlier values for a key. Call this before doPost, because the
     * connection refuses new properties once it is connected.
     */
    public RTSHttpConnection setHttpHeader(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            urlConn.setRequestProperty(item.getKey(), item.getValue());
        }
        return this;
    }

    /**
     * A null type falls back to POST. A method the connection rejects is only printed, and the
     * current method stays.
     */
    public RTSHttpConnection setHttpType(FtHttpType type) {
        try {
            if (type == null) {
                type = FtHttpType.POST;
            }
            urlConn.setRequestMethod(type.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The timeout is in milliseconds; 0 means wait without limit.
     */
    public RTSHttpConnection setConnectTimeoutMills(int timeout) {
        urlConn.setConnectTimeout(timeout);
        return this;
    }

    public RTSHttpConnection setReadTimeoutMills(int timeout) {
        urlConn.setReadTimeout(timeout);
        return this;
    }

}
