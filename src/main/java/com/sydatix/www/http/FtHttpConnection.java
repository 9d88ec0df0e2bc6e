/*
 * Runs one HTTP GET or POST per instance, shared file downloads, and GETs on a fresh connection
 * over HttpURLConnection, and reports results through IFtHttpCallBack.onResponse with a status
 * code, an FtRequest and an FtResponse. A factory opens the connection for one URL and method.
 * Chained setters then set timeouts, headers, method and request filters on it before doGet,
 * doPost or request(map) connect, send, read and disconnect it. Exceptions in those calls become
 * callbacks with code -101 and the exception message as JSON. httpURLConnectionGet and
 * downLoadFromUrl open their own connections, and callers downloading one URL share a single fetch
 * through a static queue map.
 */
package com.sydatix.www.http;

import android.text.TextUtils;
import android.util.Log;

import com.sydatix.www.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装[HttpURLConnection]，靠RequestMethod区分请求类型
 */
public class FtHttpConnection {

    /**
     * Tag for the LogUtil and Log calls below.
     */
    private static String TAG = FtHttpConnection.class.getSimpleName();

    /**
     * Connection opened by the URL-taking constructors and used by doGet, doPost, request(map) and
     * every chained setter; it stays null after getConnection() or when opening the URL threw.
     */
    private HttpURLConnection urlConn;
    /**
     * Value handed back unchanged in each FtResponse and in most onResponse calls;
     * httpURLConnectionGet overwrites it with its own argument.
     */
    private String ext;

    /**
     * Appended by setRequestFilters and run in list order by request(byte[], ...) and doGet, each
     * filter receiving the previous one's result.
     */
    private ArrayList<IFtRequestFilter> requestFilters = new ArrayList<>();

    private SSLSocketFactory socketFactory;

    public static boolean debugMiss;


    /**
     * Copies a header map into a HashMap and stores a null key under the string "null". The header
     * map of a java.net connection keeps the status line under a null key, so {null:["HTTP/1.1 200
     * OK"]} becomes {"null":["HTTP/1.1 200 OK"]}. The lists themselves are put in as they are.
     */
    private static Map<String, List<String>> collectionsMap2HashMap(Map<String, List<String>> map) {
        Map<String, List<String>> newMap = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                newMap.put("null", entry.getValue());
            } else {
                newMap.put(entry.getKey(), entry.getValue());
            }
        }
        return newMap;
    }

    /**
     * Each construction installs a new TlsSocketFactory as the default for all HttpsURLConnection
     * objects the process opens afterwards, not only for this instance.
     */
    private FtHttpConnection() {
        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
    }

    /**
     * Opens the connection without connecting, so setters can still change timeouts, headers and
     * method until a request method runs. An exception is only printed, so a bad URL leaves
     * urlConn null.
     */
    private FtHttpConnection(String urlPath, RequestMethod method) {
        this();
        try {
            LogUtil.i(TAG, "HttpUrl = " + urlPath);

            URL url = new URL(urlPath);
            URLConnection conn = url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                urlConn = (HttpsURLConnection) conn;
                // This static call sets the process-wide default again and does not target this
                // connection object.
                HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
            } else {
                urlConn = (HttpURLConnection) conn;
            }
            // Only POST turns on output, which request(byte[], ...) needs before it calls
            // getOutputStream.
            if (RequestMethod.POST == method) {
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setUseCaches(false);
            }

            urlConn.setRequestMethod(method.getValue());
            // HttpURLConnection follows redirects itself only within one protocol, so a 301 or 302
            // that reaches doGet usually switches between http and https.
            urlConn.setInstanceFollowRedirects(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to the two-argument constructor first, then keeps ext for the responses.
     */
    private FtHttpConnection(String urlPath, String ext, RequestMethod method) {
        this(urlPath, method);
        this.ext = ext;
    }

    /**
     * Reads in to the end and returns the bytes as a new stream. An IOException is passed on, so a
     * broken read is never taken for the whole body. Does not close in.
     */
    private InputStream copyInputStream(InputStream in) throws IOException {
        // The returned ByteArrayInputStream starts with its mark at 0, which lets downLoadFromUrl
        // reset and reread it once for each queued caller.
        ByteArrayOutputStream copy = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) > -1) {
                copy.write(buffer, 0, len);
            }

            copy.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return new ByteArrayInputStream(copy.toByteArray());
    }

    /**
     * Has no connection, so it is only meant for httpURLConnectionGet and downLoadFromUrl, which
     * open their own.
     */
    public static FtHttpConnection getConnection() {
        return new FtHttpConnection();
    }

    public static FtHttpConnection getConnection(String urlPath) {
        return new FtHttpConnection(urlPath, null);
    }

    /**
     * Usual entry point: opens urlPath with the given method, and ext is later echoed in every
     * response.
     */
    public static FtHttpConnection getConnection(String urlPath, String ext, RequestMethod method) {
        return new FtHttpConnection(urlPath, ext, method);
    }

    /**
     * Reads in to its end and returns all bytes. Leaves in open, and closing the byte stream has
     * no effect.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {

        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }

        bos.close();
        return bos.toByteArray();
    }

    /**
     * 执行请求，请不要直接调用
     */
    private void request(byte[] data, IFtHttpCallBack iFtHttpCallBack) {
        FtRequest request = null;
        Map<String, List<String>> headMap = null;
        try {

            // Request headers are copied before connect, because a connection no longer reports
            // its request properties once connected. The body text decodes data with the default
            // charset.
            request = new FtRequest(collectionsMap2HashMap(urlConn.getRequestProperties()), new String(data));

            // Filters change only the FtRequest passed to the callback and the request body kept
            // in FtResponse. The bytes written below are still data as given.
            for (IFtRequestFilter filter : requestFilters) {
                request = filter.dealWithRequest(request);
            }

            // Connect, write the whole body, then close the stream so the request is complete
            // before getResponseCode waits for the answer.
            urlConn.connect();
            DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
            out.write(data);
            out.flush();
            out.close();

            int code = urlConn.getResponseCode();
            String body;
            // Only 200 reads the server body. Any other status gets the fixed JSON {"msg":"post
            // failed"}, and the error stream is not read.
            if (code == HttpURLConnection.HTTP_OK) {
                body = streamToString(urlConn.getInputStream());
                LogUtil.print("post return : " + body);
            } else {
                body = new JSONObject().put("msg", "post failed").toString();
            }
            // An empty body becomes "{}".
            if (TextUtils.isEmpty(body)) {
                body = "{}";
            }

            // Response headers are read after the body, so a status line under "null" and all
            // server headers are present.
            headMap = collectionsMap2HashMap(urlConn.getHeaderFields());
            FtResponse response = new FtResponse(code, headMap, body, request.getBody(), ext);

            if (null != iFtHttpCallBack) {
                // getResponseCode returns the cached code here, so it equals code; ext is passed
                // as the last argument.
                iFtHttpCallBack.onResponse(urlConn.getResponseCode(), request, response, ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Exceptions from building, filtering, connecting, writing or reading end here as
                // -101. headMap is still null if the failure came before the response headers were
                // read.
                FtResponse response = new FtResponse(-101, headMap, new JSONObject().put("msg", e.getMessage()).toString(), request.getBody(), ext);
                LogUtil.print(e.getMessage());
                if (iFtHttpCallBack != null) {
                    iFtHttpCallBack.onResponse(-101, request, response, ext);
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        } finally {
            // Disconnects in every case, so an instance from getConnection(url, ...) carries a
            // single request.
            urlConn.disconnect();
        }

    }

    /**
     * Decodes with the platform default charset, which is UTF-8 on Android. Closes the input
     * stream. A read error is passed on, so a broken body is answered as -101, not as a success.
     */
    public static String streamToString(InputStream in) throws IOException {
        String content = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            baos.close();
            in.close();

            content = new String(baos.toByteArray());
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            throw ex;
        }

        return content;
    }

    /**
     * Sends a GET on the factory-built connection. The FtRequest body is the URL string, since a
     * GET has no payload.
     */
    public void doGet(IFtHttpCallBack iFtHttpCallBack) {
        FtRequest request = null;
        Map<String, List<String>> headMap = null;
        try {
            String body;

            LogUtil.i(TAG, "httpURLConnectionGet urlPath=" + urlConn.getURL());
            Map<String, List<String>> requestHeadMap = collectionsMap2HashMap(urlConn.getRequestProperties());
            urlConn.connect();
            request = new FtRequest(requestHeadMap, urlConn.getURL().toString());

            // As in request(), filters run in order on the built request, each on the previous result.
            for (IFtRequestFilter filter : requestFilters) {
                request = filter.dealWithRequest(request);
            }

            // getResponseCode blocks until the status line arrives. Only 200 reads the body; 301
            // and 302 are redirected, and any other code yields {"msg":"get failed"}.
            int code = urlConn.getResponseCode();
            LogUtil.i(TAG, "code=" + code);
            if (code == HttpURLConnection.HTTP_OK) {
                body = streamToString(urlConn.getInputStream());
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
                // The redirect runs on a new connection from httpURLConnectionGet, which calls the
                // same callback and sets this.ext. A missing location header makes the URL
                // constructor throw there, and that call answers -101.
                httpURLConnectionGet(urlConn.getHeaderField("location"), iFtHttpCallBack, ext);
                return;
            } else {
                body = new JSONObject().put("msg", "get failed").toString();
            }

            headMap = collectionsMap2HashMap(urlConn.getHeaderFields());
            FtResponse response = new FtResponse(code, headMap, body, request.getBody(), ext);

            if (iFtHttpCallBack != null) {
                // The success path passes null as the last argument, while the -101 path below
                // passes ext.
                iFtHttpCallBack.onResponse(urlConn.getResponseCode(), request, response, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // request is null when the failure came before the FtRequest was built, so the
                // request body is passed as null then.
                FtResponse response = new FtResponse(-101, headMap, new JSONObject().put("msg", e.getMessage()).toString(), request == null ? null : request.getBody(), ext);
                LogUtil.print(e.getMessage());
                if (iFtHttpCallBack != null) {
                    iFtHttpCallBack.onResponse(-101, request, response, ext);
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }


    /**
     * Serialises json to UTF-8 bytes, marks it as application/json, then sends it with
     * request(byte[], ...). A Content-Type given earlier through setHttpHeader is replaced here.
     */
    public void doPost(JSONObject json, IFtHttpCallBack callBack) {
        LogUtil.print(json.toString());
        try {
            final byte[] data = json.toString().getBytes("utf-8");
            urlConn.setRequestProperty("Content-Type", "application/json");
            request(data, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One caller's download: source URL, target directory and file name, and the callback that
     * gets the result. Callers with the same URL share one fetch.
     */
    static class DownloadModel {
        String downloadUrl;
        String cacheDirPath;
        String cacheFileName;
        IFtHttpCallBack ftHttpCallBack;

        public DownloadModel(String downloadUrl, String cacheDirPath, String cacheFileName, IFtHttpCallBack ftHttpCallBack) {
            this.downloadUrl = downloadUrl;
            this.cacheDirPath = cacheDirPath;
            this.cacheFileName = cacheFileName;
            this.ftHttpCallBack = ftHttpCallBack;
        }

        public String getCacheDirPath() {
            return cacheDirPath;
        }

        public String getCacheFileName() {
            return cacheFileName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public IFtHttpCallBack getFtHttpCallBack() {
            return ftHttpCallBack;
        }

        public void setCacheDirPath(String cacheDirPath) {
            this.cacheDirPath = cacheDirPath;
        }

        public void setCacheFileName(String cacheFileName) {
            this.cacheFileName = cacheFileName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFtHttpCallBack(IFtHttpCallBack ftHttpCallBack) {
            this.ftHttpCallBack = ftHttpCallBack;
        }
    }

    /**
     * Maps each URL being fetched to every DownloadModel waiting for it. The first caller for a
     * URL does the fetch, later callers only join the list, and the fetcher removes the entry when
     * it answers them all. The map's own lock is the one synchronized on below.
     */
    private static Map<String, ArrayList<DownloadModel>> waitDownloadUrls = Collections.synchronizedMap(new HashMap<String, ArrayList<DownloadModel>>());

    /**
     * Runs on the calling thread and returns only after the queue for the URL has been answered,
     * unless another call already owns the fetch.
     */
    public void downLoadFromUrl(final DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.downloadUrl)) {
            return;
        }

        // Queueing holds the map's lock, so that a download that removes its queue meanwhile
        // neither loses this model nor leaves it unanswered.
        synchronized (waitDownloadUrls) {
            ArrayList<DownloadModel> models = waitDownloadUrls.get(model.downloadUrl);
            if (models == null) {
                models = new ArrayList<>();
            }
            models.add(model);

            // A present key means another call is fetching this URL. The model was added to that
            // list in place, so returning leaves it to be answered by that fetch. Example: A
            // queues [A] and fetches; B finds [A], makes [A, B] and returns; A's fetch then
            // answers both.
            if (waitDownloadUrls.containsKey(model.downloadUrl)) {
                waitDownloadUrls.put(model.downloadUrl, models);
                return;
            } else {
                waitDownloadUrls.put(model.downloadUrl, models);
            }
        }

        //业務處理
        URL url;
        FtRequest request = null;
        Map<String, List<String>> headMap = null;
        try {
            LogUtil.i(TAG, "urlPath=" + model.downloadUrl);

            // Any URL not beginning with "http" (which also lets "https" through) is answered with
            // -102 and "Illegal URL" for each queued caller, and nothing is fetched.
            if (!model.downloadUrl.startsWith("http")) {
                ArrayList<DownloadModel> waitDownloadModels = waitDownloadUrls.remove(model.downloadUrl);
                if (waitDownloadModels == null || waitDownloadModels.isEmpty()) {
                    return;
                }
                for (DownloadModel downloadModel : waitDownloadModels) {
                    try {
                        if (downloadModel.ftHttpCallBack != null) {
                            downloadModel.ftHttpCallBack.onResponse(-102, null, new FtResponse(-102, null, new JSONObject().put("msg", "Illegal URL:" + downloadModel.downloadUrl).toString(), null, ext), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

            url = new URL(model.downloadUrl);

            // A local connection, separate from the instance field, so downloads work on an
            // instance made by getConnection().
            URLConnection conn = url.openConnection();
            HttpURLConnection urlConn;
            if (conn instanceof HttpsURLConnection) {
                urlConn = (HttpsURLConnection) conn;
            } else {
                urlConn = (HttpURLConnection) conn;
            }

            // Request headers are taken before the timeout and User-Agent are set. Only a 3-second
            // connect timeout is set, and no read timeout.
            headMap = collectionsMap2HashMap(urlConn.getRequestProperties());

            urlConn.setConnectTimeout(3 * 1000);
            urlConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

            request = new FtRequest(headMap, model.downloadUrl);

            // getResponseCode connects implicitly, since connect is never called here.
            int code = urlConn.getResponseCode();

            Map<String, List<String>> responseHeadMap = collectionsMap2HashMap(urlConn.getHeaderFields());

            if (code == HttpURLConnection.HTTP_OK) {
                LogUtil.print("download: 服务器返回数据成功");
                InputStream is = urlConn.getInputStream();
                // The body is read once, before the queue is taken, so that a broken read reaches
                // every queued caller as -101; each queued caller saves it from the start.
                InputStream content = copyInputStream(is);
                // The queue is removed only after the body is in memory, so callers that join
                // meanwhile are included in this answer.
                ArrayList<DownloadModel> waitDownloadModels = waitDownloadUrls.remove(model.downloadUrl);
                if (waitDownloadModels == null || waitDownloadModels.isEmpty()) {
                    LogUtil.print("download: 存储数据成功");
                    is.close();
                    return;
                }
                for (DownloadModel downloadModel : waitDownloadModels) {
                    try {
                        // Rewinds to the start so each cacheFile call reads the full body. Without
                        // it, every caller after the first would save an empty file.
                        content.reset();
                        String cacheFilePath = CacheFileUtil.cacheFile(downloadModel.cacheDirPath, downloadModel.cacheFileName, content);
                        // A file that could not be saved (null path) is answered as a failure, -101.
                        int saveCode = cacheFilePath != null ? code : -101;

                        if (downloadModel.ftHttpCallBack != null) {
                            JSONObject msg = new JSONObject().put("msg", cacheFilePath != null ? "download success path:" + cacheFilePath : "download failed:" + downloadModel.downloadUrl);
                            String body = new JSONObject().put("body", msg).toString();
                            FtResponse ftResponse = new FtResponse(saveCode, responseHeadMap, body, request.getBody(), ext);
                            // Each caller gets its own code and path: 200 with "download success
                            // path:..." or -101 with "download failed:..." when its save failed.
                            downloadModel.ftHttpCallBack.onResponse(saveCode, request, ftResponse, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.print("download: 存储数据成功");

                is.close();
            } else {
                // A non-200 status saves nothing and gives every queued caller that status with a
                // "download failed" message.
                ArrayList<DownloadModel> waitDownloadModels = waitDownloadUrls.remove(model.downloadUrl);
                if (waitDownloadModels == null) {
                    return;
                }
                if (waitDownloadModels.isEmpty()) {
                    return;
                }
                for (DownloadModel downloadModel : waitDownloadModels) {
                    try {
                        if (downloadModel.ftHttpCallBack != null) {
                            JSONObject msg = new JSONObject().put("msg", "download failed:" + downloadModel.downloadUrl);
                            String body = new JSONObject().put("body", msg).toString();
                            FtResponse ftResponse = new FtResponse(code, responseHeadMap, body, request.getBody(), ext);
                            downloadModel.ftHttpCallBack.onResponse(code, request, ftResponse, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL, a connect timeout or a read error from copyInputStream ends here, and
            // callers still queued get -101 with the exception message.
            ArrayList<DownloadModel> waitDownloadModels = waitDownloadUrls.remove(model.downloadUrl);
            if (waitDownloadModels == null || waitDownloadModels.isEmpty()) {
                return;
            }
            for (DownloadModel downloadModel : waitDownloadModels) {
                if (downloadModel.ftHttpCallBack != null) {
                    try {
                        downloadModel.ftHttpCallBack.onResponse(-101, request, new FtResponse(-101, headMap, new JSONObject().put("msg", e.getMessage()).toString(), request == null ? null : request.getBody(), ext), null);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same as the three-argument form with ext set to null, which also clears this.ext.
     */
    public void httpURLConnectionGet(final String urlPath, final IFtHttpCallBack iFtHttpCallBack) {
        httpURLConnectionGet(urlPath, iFtHttpCallBack, null);
    }


    /**
     * GETs urlPath on its own connection with 10-second connect and read timeouts, independent of
     * urlConn, the filters and the headers set on this instance. It is also the redirect target of
     * doGet and of itself.
     */
    public void httpURLConnectionGet(final String urlPath, final IFtHttpCallBack iFtHttpCallBack, final String ext) {
        URL url;
        String body = "";
        Map<String, List<String>> headMap = null;
        FtRequest request = null;
        HttpURLConnection urlConn = null;
        try {

            this.ext = ext;
            LogUtil.i(TAG, "httpURLConnectionGet urlPath=" + urlPath);
            url = new URL(urlPath);

            URLConnection conn = url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                urlConn = (HttpsURLConnection) conn;
                HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
            } else {
                urlConn = (HttpURLConnection) conn;
            }
            headMap = collectionsMap2HashMap(urlConn.getRequestProperties());

            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            urlConn.setRequestMethod("GET");

            urlConn.connect();

            request = new FtRequest(headMap, urlPath);

            int code = urlConn.getResponseCode();
            LogUtil.i(TAG, "code=" + code);
            if (code == HttpURLConnection.HTTP_OK) {
                body = streamToString(urlConn.getInputStream());
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
                // Each 301 or 302 recurses with the location header on a new connection; the
                // current one is still disconnected in finally.
                httpURLConnectionGet(urlConn.getHeaderField("location"), iFtHttpCallBack, ext);
                return;
            } else {
                body = new JSONObject().put("msg", "get failed").toString();
            }
            Map<String, List<String>> responseHeadMap = collectionsMap2HashMap(urlConn.getHeaderFields());
            FtResponse response = new FtResponse(code, responseHeadMap, body, request.getBody(), ext);

            if (iFtHttpCallBack != null) {
                // As in doGet, success passes null as the last argument while the -101 path passes
                // ext.
                iFtHttpCallBack.onResponse(urlConn.getResponseCode(), request, response, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (iFtHttpCallBack != null) {
                    iFtHttpCallBack.onResponse(-101, request, new FtResponse(-101, headMap, new JSONObject().put("msg", e.getMessage()).toString(), request == null ? null : request.getBody(), ext), ext);
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * Without a callback the result is only logged; nothing reaches the caller.
     */
    public void httpURLConnectionGet(final String urlPath, final String ext) {
        httpURLConnectionGet(urlPath, null, ext);
    }


    /**
     * Builds a form body key=value joined by "&", encoding only values as UTF-8. For example
     * {"a":"1 2","b":"x"} gives "a=1+2&b=x", in HashMap iteration order. An empty map sends zero
     * bytes.
     */
    public void request(HashMap<String, String> map, IFtHttpCallBack iFtHttpCallBack) {
        try {
            StringBuilder sb = new StringBuilder();

            Iterator<String> keys = map.keySet().iterator();
            int k = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                if (k > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s", key, URLEncoder.encode(map.get(key), "utf-8")));
                k++;
            }

            final byte[] data = sb.toString().getBytes("utf-8");

            // Overrides any Content-Type from setHttpHeader, because it is set just before
            // sending.
            urlConn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

            request(data, iFtHttpCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null means POST. It changes only the method name, not doOutput, which the constructor turned
     * on only for POST; a failure from setRequestMethod, such as after connecting, is printed and
     * ignored.
     */
    public FtHttpConnection setHttpType(FtHttpType httpType) {
        try {
            if (null == httpType) {
                httpType = FtHttpType.POST;
            }
            urlConn.setRequestMethod(httpType.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 目前不做任何处理
     */
    public FtHttpConnection setTryCount(int tryCount) {
        return this;
    }

    /**
     * 设置connectTimeout
     *
     * @param connectTimeoutMills
     */
    public FtHttpConnection setConnectTimeoutMills(int connectTimeoutMills) {
        // Milliseconds; 0 means no limit for HttpURLConnection. It must be set before doGet,
        // doPost or request(map) connects.
        urlConn.setConnectTimeout(connectTimeoutMills);
        return this;
    }

    /**
     * 设置readTimeout
     *
     * @param readTimeoutMills
     */
    public FtHttpConnection setReadTimeoutMills(int readTimeoutMills) {
        // Milliseconds to wait for data once connected; 0 means wait indefinitely.
        urlConn.setReadTimeout(readTimeoutMills);
        return this;
    }

    /**
     * 设置请求头
     *
     * @param header
     */
    public FtHttpConnection setHttpHeader(Map<String, String> header) {
        // Each entry replaces any earlier value for that key. The headers appear in the FtRequest
        // because request methods copy the request properties before connecting.
        for (Map.Entry<String, String> entry : header.entrySet()) {
            urlConn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return this;
    }


    /**
     * 目前不做任何处理
     */
    public FtHttpConnection setLogParams(boolean canShowLog, String LogKey) {
        return this;
    }

    /**
     * 添加请求过滤器
     */
    public FtHttpConnection setRequestFilters(ArrayList<IFtRequestFilter> filters) {
        // Adds to earlier filters instead of replacing them, so calling it twice runs both lists
        // in the order added.
        this.requestFilters.addAll(filters);
        return this;
    }

    //请求方法
    enum RequestMethod {

        POST("POST"),
        GET("GET");

        String value;

        RequestMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
