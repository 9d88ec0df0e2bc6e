/*
 * Collects per-service HTTP settings through chained setters, and hands itself to
 * FtServiceInvocation when creatService builds a proxy for a service interface. The request
 * runnables later read these settings back. getHttpUrl joins baseUrl with uriInterface, and
 * getHeader merges the fixed and provider headers. The timeouts, try count, type, log flags,
 * filters and aspect callback configure each connection. Each getConnection call creates a
 * separate instance, so two instances never share settings. setUriInterface changes the target of
 * every later request read from the same instance.
 */
package com.sydatix.www.http;

import android.app.Activity;
import android.os.Handler;

import com.sydatix.www.utils.LogUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FtRetrofit {

    private String                                TAG = "FTRetrofit";
    /**
     * Holds the fixed headers from addHttpHeader(key, value). getHeader also merges the provider's
     * headers into this same map, so they remain after each call.
     */
    private Map<String, String>                   header;
    /**
     * Null until the first addCommonparams call, so getCommParams can return null. Keyed by group
     * name.
     */
    private HashMap<String, IFtHttpCommParams>    commParams;
    /**
     * Starts empty, so getHttpUrl returns baseUrl alone until setUriInterface is called.
     */
    private String                                uriInterface;
    private ISignWay headerSignWay;
    private ISignWay bodySignWay;
    private Handler               mResponseHandler;
    private FtHttpType            ftHttpType;
    private IFtHttpCallBack        mAspectResponse;
    private String                md5Key;
    private IFtHttpHeader         httpHeader;
    private String                baseUrl;
    /**
     * This and both timeouts are 0 when never set, and they are passed to the connection as they
     * are.
     */
    private int                   tryCount;
    private HttpURLConnection     urlConn;
    private boolean               isMD5 = false;
    private boolean               isLog;
    private String                logTag;
    /**
     * Both filter lists are created in the constructor, so their getters never return null.
     */
    private ArrayList<IFtRequestFilter> requestFilters;
    private ArrayList<IFtResponseFilter> responseFilters;
    private int conTimeoutMills;
    private int readTimeoutMills;

    private FtRetrofit(String baseUrl) {
        header = new HashMap<>();
        uriInterface = "";
        requestFilters = new ArrayList<>();
        responseFilters = new ArrayList<>();
        this.baseUrl = baseUrl;
    }

    public static FtRetrofit getConnection(String baseUrl) {
        return new FtRetrofit(baseUrl);
    }

    public FtRetrofit addCommonparams(IFtHttpCommParams params) {
        if (commParams == null)
            commParams = new HashMap<>();
        // The one-argument form always uses the group "default", replacing any default group added
        // before.
        commParams.put("default", params);
        return this;
    }

    public FtRetrofit addCommonparams(String groupName, IFtHttpCommParams params) {
        if (commParams == null)
            commParams = new HashMap<>();
        commParams.put(groupName, params);
        return this;
    }

    /**
     * 设置请求头
     */
    public FtRetrofit addHttpHeader(IFtHttpHeader headerUtils) {
        this.httpHeader = headerUtils;
        return this;
    }

    /*add request header for connection
    *
    * @param key and value of header
    * */
    public FtRetrofit addHttpHeader(String key, String value) {
        header.put(key, value);
        return this;
    }

    /*add request filter
    *
    * */
    public FtRetrofit addRequestFilter(IFtRequestFilter mRequestFilter) {
        // contains uses equals, so adding the same filter twice leaves one entry. The list keeps
        // the order in which filters were added.
        if (!requestFilters.contains(mRequestFilter))
            requestFilters.add(mRequestFilter);
        return this;
    }

    /*add response filter
    **/
    public FtRetrofit addResponseFilter(IFtResponseFilter mResponseFilter) {
        if (!responseFilters.contains(mResponseFilter))
            responseFilters.add(mResponseFilter);
        return this;
    }

    /**
     * creat service api
     */
    public <T> T creatService(Class<T> service) {
        // Only interfaces can be proxied, so for a class this logs and returns null.
        if (!service.isInterface()) {
            LogUtil.i(TAG, "service api必须是接口文件");
            return null;
        }
        return (T) FtServiceInvocation.newInstance(new Class[]{service}, this);
    }

    public <T> T creatService(Class<T> service, boolean isFtTokenCheck, String groupName, Activity source) {
        return creatService(service);
    }

    /**
     * get base url
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     *get dealWithBody sign way
     */
    public ISignWay getBodySignWay() {
        return bodySignWay;
    }

    /**
     * get common params
     * @return hashmap
     */
    public HashMap<String, IFtHttpCommParams> getCommParams() {
        return commParams;
    }

    /**
     *get connection timeout
     * @return milliseconds
     */
    public int getConTimeoutMills() {
        return conTimeoutMills;
    }

    /**
     * get ft http connection type
     */
    public FtHttpType getFtHttpType() {
        return ftHttpType;
    }

    /**
     * get header
     * @return 只获得Map<String, String>http头
     */
    public Map<String, String> getHeader() {
        // Provider headers are copied in on each call and overwrite fixed headers with the same
        // key. The returned map is the live field, not a copy.
        if (httpHeader != null && httpHeader.getHeader() != null && !httpHeader.getHeader().isEmpty())
            header.putAll(httpHeader.getHeader());
        return header;
    }

    /**
     * get dealWithHeader sign way
     */
    public ISignWay getHeaderSignWay() {
        return headerSignWay;
    }

    public IFtHttpHeader getHttpHeader() {
        return httpHeader;
    }

    public String getHttpUrl() {
        // The check ignores case. A uriInterface starting with http is used on its own; otherwise
        // it is appended to baseUrl, so baseUrl "base/" and uriInterface "user/list" give
        // "base/user/list".
        if (uriInterface.toLowerCase().startsWith("https") || uriInterface.toLowerCase().startsWith("http"))
            return uriInterface;
        return baseUrl + uriInterface;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getMd5Key() {
        return md5Key;
    }

    /**
     * get read timeout
     * @return  milliseconds
     */
    public int getReadTimeoutMills() {
        return readTimeoutMills;
    }

    public ArrayList<IFtRequestFilter> getRequestFilters() {
        return requestFilters;
    }

    public ArrayList<IFtResponseFilter> getResponseFilters() {
        return responseFilters;
    }

    public int getTryCount() {
        return tryCount;
    }

    public String getUriInterface() {
        return uriInterface;
    }

    public HttpURLConnection getUrlConn() {
        return urlConn;
    }

    /**
     * get aspect response callback
     */
    public IFtHttpCallBack getmAspectResponse() {
        return mAspectResponse;
    }

    public Handler getmResponseHandler() {
        return mResponseHandler;
    }

    /*
    *   if need to print the log
    *   @return true - isLog
    *           false - close log
    * */
    public boolean isLog() {
        return isLog;
    }

    public boolean isMD5() {
        return isMD5;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * signature for body
     */
    public FtRetrofit setBodySign(ISignWay way) {
        this.bodySignWay = way;
        return this;
    }

    /**
     * The value is in milliseconds and is passed unchanged to setConnectTimeoutMills on each
     * connection.
     */
    public FtRetrofit setConnectTimeoutMills(int connectTimeoutMills) {
        this.conTimeoutMills = connectTimeoutMills;
        return this;
    }

    /*
   *set http connection type
   * */
    public FtRetrofit setFtHttpType(FtHttpType ftType) {
        this.ftHttpType = ftType;
        return this;
    }

    /*set signature for header
    * */
    public FtRetrofit setHeaderSign(ISignWay way) {
        this.headerSignWay = way;
        return this;
    }

    /*set if need print the http message
    *
    * */
    public FtRetrofit setLogParams(boolean isLog, String logTag) {
        this.isLog = isLog;
        this.logTag = logTag;
        return this;
    }

    /*set md5 or not
    *
    * */
    public FtRetrofit setMD5(boolean isMD5) {
        this.isMD5 = isMD5;
        return this;
    }

    /*set md5 key
    * @param md5key for encrypt to md5
    * */
    public FtRetrofit setMd5Key(String md5Key) {
        this.md5Key = md5Key;
        return this;
    }

    public FtRetrofit setReadTimeoutMills(int readTimeoutMills) {
        this.readTimeoutMills = readTimeoutMills;
        return this;
    }

    public FtRetrofit setTryCount(int tryCount) {
        this.tryCount = tryCount;
        return this;
    }

    /**
     *set uri for service api
     */
    public void setUriInterface(String uriInterface) {
        // Unlike the other setters, this returns nothing, so it cannot be chained.
        this.uriInterface = uriInterface;
    }

    /*
   *set aspect response callback interface
   * */
    public FtRetrofit setmAspectResponse(IFtHttpCallBack mAspectResponse) {
        // Each POST runnable that does not get an explicit aspect callback copies this one when it
        // is constructed, so set it before creating requests.
        this.mAspectResponse = mAspectResponse;
        return this;
    }

    /**
     *set callback handler
     */
    public FtRetrofit setmResponseHandler(Handler mResponseHandler) {
        this.mResponseHandler = mResponseHandler;
        return this;
    }
}
