/*
 * Sends a request that binds a third-party platform account and reports the parsed answer to a
 * listener. getInstance creates one shared instance whose HandlerThread runs requests one at a
 * time in posting order. report posts a task that stores the bean and listener and then runs
 * doRequestBind. The reply goes through setSuccessCallBack, which on code 1000 saves the data text
 * to FTLoginUserDB and passes a filled FTBindPlatformBean, or through setFailedCallBack. Listener
 * callbacks run on the worker thread, not on the caller's thread.
 */
package com.sysaro.login.android.http.action;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.sysaro.login.android.http.FTHttpRequest;
import com.sysaro.login.android.http.bean.FTBindPlatformHttpBean;
import com.sysaro.login.android.http.bean.FTHttpRequestBean;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.http.listener.FTBindHttpListener;
import com.sysaro.login.android.ways.bean.FTAccountRelatedBean;
import com.sysaro.login.android.ways.bean.FTBindPlatformBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTBindPlatformHttpRequest extends FTHttpRequest implements Runnable {

    /**
     * This is the bean of the request now running. Only the posted task writes it, on the worker
     * thread, and the methods it calls read it there.
     */
    private FTBindPlatformHttpBean mHttpBean;

    private HandlerThread mSendThread = null;
    private Handler mSendThreadHandler = null;
    private static volatile FTBindPlatformHttpRequest instance = null;

    private FTBindHttpListener mListener;


    //请求绑定
    private void doRequestBind(){
        // Runs on the worker thread with the mHttpBean and mListener that the task posted by its
        // report call stored.
        FTHttpRequestBean requestBean = this.request(mHttpBean.getReportUrl(), mHttpBean.toJsonString());

        // An empty result means request got no 200 body. Its status code and message, or the
        // preset timeout pair, go to the listener unchanged.
        if(!TextUtils.isEmpty(requestBean.getResult())){
            try {
                JSONObject jsonObject = new JSONObject(requestBean.getResult());
                this.setSuccessCallBack(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // Code 20005 marks a 200 body that is not a JSON object.
                this.setFailedCallBack(20005, "解析服务端返回授权信息失败", "", "", "");
            }
        }
        else {
            this.setFailedCallBack(requestBean.getCode(), requestBean.getMessage(), "", "", "");
        }
    }


    /**
     * Creates the instance on first call and starts its worker thread through init before
     * publishing it.
     */
    public static FTBindPlatformHttpRequest getInstance() {
        // Because instance is volatile, a caller that sees it non-null also sees its handler set.
        // The lock keeps two first callers from starting two worker threads.
        if(instance == null){
            synchronized (FTBindPlatformHttpRequest.class){
                if (instance == null) {
                    FTBindPlatformHttpRequest request = new FTBindPlatformHttpRequest();
                    request.init();
                    instance = request;
                }
            }
        }
        return instance;
    }

    private void init(){
        // Nothing in this class quits the thread, so its looper stays alive for later report
        // calls.
        mSendThread = new HandlerThread("FTLoginSDK-BindPlatform-Thread");
        mSendThread.start();
        mSendThreadHandler = new Handler(mSendThread.getLooper());
    }


    /**
     * The last three values stay empty unless the server's data names an account that is already
     * bound, as in the else branch of setSuccessCallBack.
     */
    private void setFailedCallBack(int code, String desc, String hasBoundUserId, String openid, String platform){
        FTBindPlatformBean bindPlatformBean = new FTBindPlatformBean();
        bindPlatformBean.setCode(code);
        bindPlatformBean.setDesc(desc);
        bindPlatformBean.setHasBoundUserId(hasBoundUserId);
        bindPlatformBean.setOpenId(openid);
        bindPlatformBean.setPlatform(platform);
        mListener.onFailed(bindPlatformBean);
    }


    private void setSuccessCallBack(JSONObject jsonObject){
        try {
            int code = jsonObject.optInt("code");
            String desc = jsonObject.optString("message");

            // optString returns "" when data is missing, and the failure branch checks for that.
            // The success branch parses data, so text that is not an object throws into the 20007
            // path.
            String dataString = jsonObject.optString("data");

            if(code == 1000){
                FTBindPlatformBean bindPlatformBean = new FTBindPlatformBean();
                JSONObject userObject = new JSONObject(dataString);

                String userId = userObject.optString("user_id");
                int userType = userObject.optInt("user_type");
                int userStatus = userObject.optInt("user_status");
                String gameId = userObject.optString("game_id");
                String platform = userObject.optString("last_login_platform");
                String lastLoginTime = userObject.optString("last_login_time");
                String gamerId = userObject.optString("gamer_id");
                String gameDeviceId = userObject.optString("game_device_id");
                // Unlike the fields above, getString throws when account_related is missing. That
                // sends a code-1000 reply to failure 20007 instead.
                String accountRelated = userObject.getString("account_related");

                if(!TextUtils.isEmpty(accountRelated)){
                    JSONArray jsonArray = new JSONArray(accountRelated);
                    List<FTAccountRelatedBean> list = new ArrayList<>();

                    for (int index = 0; index < jsonArray.length(); index++){
                        // Each element is turned back into text and reparsed, so an element that
                        // is not an object also throws into the 20007 path.
                        JSONObject accountObject = new JSONObject(jsonArray.get(index).toString());
                        String accountPlatform = accountObject.optString("platform");
                        String name = accountObject.optString("name");
                        String openid = accountObject.optString("openid");
                        String avatar = accountObject.optString("avatar");
                        String email = accountObject.optString("email");
                        String createdAt = accountObject.optString("created_at");
                        String updatedAt = accountObject.optString("updated_at");

                        FTAccountRelatedBean accountRelatedBean = new FTAccountRelatedBean();

                        accountRelatedBean.setOpenid(openid);
                        accountRelatedBean.setName(name);
                        accountRelatedBean.setAvatar(avatar);
                        accountRelatedBean.setEmail(email);
                        accountRelatedBean.setCreatedAtTime(createdAt);
                        accountRelatedBean.setUpdatedAtTime(updatedAt);
                        accountRelatedBean.setPlatform(accountPlatform);

                        // index always equals the current list size here, so add(index, ...)
                        // appends and keeps the server's order.
                        list.add(index,accountRelatedBean);
                    }

                    bindPlatformBean.setAccountRelated(list);
                }


                //成功状态
                bindPlatformBean.setUserId(userId);
                bindPlatformBean.setUserType(userType);
                bindPlatformBean.setGameId(gameId);
                bindPlatformBean.setUserStatus(userStatus);
                bindPlatformBean.setLastLoginTime(lastLoginTime);
                bindPlatformBean.setGamePlayerId(gamerId);
                bindPlatformBean.setLastLoginPlatform(platform);
                bindPlatformBean.setGameDeviceId(gameDeviceId);

                // The raw data text is cached before the listener is told, so code run from
                // onSuccess sees the updated cache.
                FTLoginUserDB.getInstance().saveLoginCache(dataString);

                mListener.onSuccess(bindPlatformBean);
            }
            else {
                // When data is present, a refused bind can carry the id of the user already
                // holding this platform account, plus its openid and platform. These reach the
                // listener along with the server's code and message.
                if(!TextUtils.isEmpty(dataString)){
                    JSONObject dataObject = new JSONObject(dataString);
                    String hasBoundUserId = dataObject.optString("has_bound_user_id");
                    String openId = dataObject.optString("openid");
                    String platform = dataObject.optString("platform");

                    this.setFailedCallBack(code, desc, hasBoundUserId, openId, platform);
                }
                else {
                    this.setFailedCallBack(code, desc, "", "", "");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.setFailedCallBack(20007, "绑定第三方平台JSON转换失败", "", "", "");
        }
    }


    @Override
    public void run() {
        // mHttpBean and mListener are set only by the task that report posts. On a fresh instance
        // both are null, so run must be reached through report.
        this.doRequestBind();
    }


    /**
     * 发送绑定请求
     * @param httpBean 用户请求参数实体类
     * @param listener 回调函数
     */
    public void report(final FTBindPlatformHttpBean httpBean, final FTBindHttpListener listener){
        // Each posted task stores its own bean and listener on the worker thread right before run,
        // so a later report cannot replace them for a request still waiting to run.
        mSendThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mHttpBean = httpBean;
                mListener = listener;
                FTBindPlatformHttpRequest.this.run();
            }
        });
    }
}
