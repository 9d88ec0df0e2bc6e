package com.sydatix.www.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The proxy behind FtRetrofit.creatService. Each method of a service interface carries @FtPost:
 *
 *   @FtPost(path = "/order/regist", keys = {"user_id", "product_id"})
 *   void payOrderRegist(String userId, String productId, IFtHttpCallBack callback);
 *
 * A call posts the leading arguments as JSON under their keys, on FtThreadPoolUtils, to the base URL
 * plus the path as they are when the call is made. The "default" common-params group is merged flat,
 * every other group nests under its name; the body sign and the header sign go under getSignName()
 * into the body and the header. A trailing IFtHttpCallBack gets the answer; a trailing int is the
 * message's what for the retrofit's response Handler, which gets every answer (what 0 without it).
 */
public class FtServiceInvocation implements InvocationHandler {

    private final FtRetrofit retrofit;

    private FtServiceInvocation(FtRetrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static Object newInstance(Class<?>[] interfaces, FtRetrofit retrofit) {
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, new FtServiceInvocation(retrofit));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        FtPost post = method.getAnnotation(FtPost.class);
        JSONObject body = new JSONObject();
        HashMap<String, IFtHttpCommParams> commParams = retrofit.getCommParams();
        if (commParams != null) {
            for (Map.Entry<String, IFtHttpCommParams> group : commParams.entrySet()) {
                Map<String, Object> params = group.getValue().getParams();
                if ("default".equals(group.getKey())) {
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        body.put(param.getKey(), param.getValue());
                    }
                } else {
                    body.put(group.getKey(), new JSONObject(params));
                }
            }
        }
        IFtHttpCallBack callBack = null;
        int handleTag = 0;
        for (int i = 0; args != null && i < args.length; i++) {
            if (i < post.keys().length) {
                body.put(post.keys()[i], args[i]);
            } else if (args[i] instanceof IFtHttpCallBack) {
                callBack = (IFtHttpCallBack) args[i];
            } else if (args[i] instanceof Integer) {
                handleTag = (Integer) args[i];
            }
        }

        // This call's own retrofit: the URL and headers are fixed now, whatever the shared one
        // is set to before the pool runs the request.
        FtRetrofit call = FtRetrofit.getConnection(retrofit.getBaseUrl())
                .setConnectTimeoutMills(retrofit.getConTimeoutMills())
                .setReadTimeoutMills(retrofit.getReadTimeoutMills())
                .setFtHttpType(retrofit.getFtHttpType())
                .setTryCount(retrofit.getTryCount())
                .setLogParams(retrofit.isLog(), retrofit.getLogTag())
                .setmAspectResponse(retrofit.getmAspectResponse())
                .setmResponseHandler(retrofit.getmResponseHandler());
        call.setUriInterface(post.path());
        for (Map.Entry<String, String> header : retrofit.getHeader().entrySet()) {
            call.addHttpHeader(header.getKey(), header.getValue());
        }
        for (IFtRequestFilter filter : retrofit.getRequestFilters()) {
            call.addRequestFilter(filter);
        }
        for (IFtResponseFilter filter : retrofit.getResponseFilters()) {
            call.addResponseFilter(filter);
        }
        ISignWay bodySign = retrofit.getBodySignWay();
        if (bodySign != null) {
            body.put(bodySign.getSignName(), bodySign.getSign(body));
        }
        ISignWay headerSign = retrofit.getHeaderSignWay();
        if (headerSign != null) {
            call.addHttpHeader(headerSign.getSignName(), headerSign.getSign(body));
        }
        FtThreadPoolUtils.execute(new FtHttpPostThread(call, body, call.getmResponseHandler(), null, handleTag, callBack));
        return null;
    }
}
