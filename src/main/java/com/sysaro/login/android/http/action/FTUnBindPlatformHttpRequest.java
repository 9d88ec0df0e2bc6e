/*
 * Sends a request that unbinds a third-party platform account and tells a listener whether the
 * server accepted it. A single instance from getInstance owns a HandlerThread. report posts a task
 * that stores the bean and listener and runs doRequestUnBind on that thread. Only the reply's code
 * and message are used: code 1000 leads to onSuccess and anything else to onFailed. Unlike the
 * bind and login flows, nothing is written to FTLoginUserDB.
 */
package com.sysaro.login.android.http.action;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.sysaro.login.android.http.FTHttpRequest;
import com.sysaro.login.android.http.bean.FTHttpRequestBean;
import com.sysaro.login.android.http.bean.FTUnBindPlatformHttpBean;
import com.sysaro.login.android.http.listener.FTUnBindHttpListener;
import com.sysaro.login.android.ways.bean.FTUnBindPlatformBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FTUnBindPlatformHttpRequest extends FTHttpRequest implements Runnable {

    private FTUnBindPlatformHttpBean mHttpBean;

    private HandlerThread mSendThread = null;
    private Handler mSendThreadHandler = null;
    private static volatile FTUnBindPlatformHttpRequest instance = null;

    private FTUnBindHttpListener mListener;


    //请求解绑
    private void doRequestUnBind(){
        FTHttpRequestBean requestBean = this.request(mHttpBean.getReportUrl(), mHttpBean.toJsonString());

        // No body means either a status other than 200 or an IOException. In both cases request's
        // code and message are passed on unchanged.
        if(!TextUtils.isEmpty(requestBean.getResult())){
            try {
                JSONObject jsonObject = new JSONObject(requestBean.getResult());
                this.setSuccessCallBack(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                this.setFailedCallBack(20005, "解析服务端返回授权信息失败");
            }
        }
        else {
            this.setFailedCallBack(requestBean.getCode(), requestBean.getMessage());
        }
    }


    /**
     * This follows the same double-checked pattern as the other actions, giving one instance and
     * one worker thread for this class.
     */
    public static FTUnBindPlatformHttpRequest getInstance() {
        if(instance == null){
            synchronized (FTUnBindPlatformHttpRequest.class){
                if (instance == null) {
                    FTUnBindPlatformHttpRequest request = new FTUnBindPlatformHttpRequest();
                    request.init();
                    instance = request;
                }
            }
        }
        return instance;
    }

    private void init(){
        mSendThread = new HandlerThread("FTLoginSDK-UnBindPlatform-Thread");
        mSendThread.start();
        mSendThreadHandler = new Handler(mSendThread.getLooper());
    }


    private void setFailedCallBack(int code, String desc){
        FTUnBindPlatformBean unBindPlatformBean = new FTUnBindPlatformBean();
        unBindPlatformBean.setCode(code);
        unBindPlatformBean.setDesc(desc);

        mListener.onFailed(unBindPlatformBean);
    }


    private void setSuccessCallBack(JSONObject jsonObject){
        FTUnBindPlatformBean unBindPlatformBean = new FTUnBindPlatformBean();
        try {
            // getInt and getString throw when code or message is absent, which gives failure 20007
            // instead of default values.
            int code = jsonObject.getInt("code");
            String desc = jsonObject.getString("message");
            unBindPlatformBean.setCode(code);
            unBindPlatformBean.setDesc(desc);

            if(code == 1000){
                // The success bean carries only the server's code and message.
                mListener.onSuccess(unBindPlatformBean);
                return ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unBindPlatformBean.setCode(20007);
            unBindPlatformBean.setDesc("解绑第三方平台JSON转换失败");
        }

        // This line is reached for any code other than 1000 and after a parse error.
        mListener.onFailed(unBindPlatformBean);
    }

    @Override
    public void run() {
        this.doRequestUnBind();
    }


    /**
     * 发送解绑请求
     * @param httpBean 用户请求参数实体类
     * @param listener 回调函数
     */
    public void report(final FTUnBindPlatformHttpBean httpBean, final FTUnBindHttpListener listener){
        // Each posted task stores its own bean and listener on the worker thread right before run,
        // so a later report cannot replace them for a request still waiting to run.
        mSendThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mHttpBean = httpBean;
                mListener = listener;
                FTUnBindPlatformHttpRequest.this.run();
            }
        });
    }
}
