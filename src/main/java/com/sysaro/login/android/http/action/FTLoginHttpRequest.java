/*
 * Logs a user in on one shared worker thread, either directly from a cached user id or after an
 * authorization call. report posts a task that sets the bean and listener and calls run. run uses
 * checkUserValid against FTLoginUserDB to choose between doRequestLogin with the cached id and
 * doRequestAuth. doRequestAuth posts the auth bean, takes user_id from the reply's data and chains
 * into doRequestLogin. doRequestLogin parses the user through setSuccessCallBack, which caches the
 * data text. Every outcome reaches the listener on the worker thread as an FTLoginUserBean.
 */
package com.sysaro.login.android.http.action;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.sysaro.login.android.http.FTHttpRequest;
import com.sysaro.login.android.http.bean.FTHttpRequestBean;
import com.sysaro.login.android.http.bean.FTUserAuthHttpBean;
import com.sysaro.login.android.http.bean.FTUserLoginHttpBean;
import com.sysaro.login.android.http.db.FTLoginUserDB;
import com.sysaro.login.android.http.listener.FTLoginHttpListener;
import com.sysaro.login.android.utils.SYSAROLog;
import com.sysaro.login.android.ways.bean.FTAccountRelatedBean;
import com.sysaro.login.android.ways.bean.FTLoginUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTLoginHttpRequest extends FTHttpRequest implements Runnable {

    /**
     * These are the auth parameters of the running request. checkUserValid also reads them for the
     * platform and the device id.
     */
    private FTUserAuthHttpBean mHttpBean;

    private HandlerThread mSendThread = null;
    private Handler mSendThreadHandler = null;
    private static volatile FTLoginHttpRequest instance = null;

    private FTLoginHttpListener mListener;


    //请求授权
    private void doRequestAuth(){
        FTHttpRequestBean requestBean = this.request(mHttpBean.getReportUrl(), mHttpBean.toJsonString());

        if(!TextUtils.isEmpty(requestBean.getResult())){
            try {
                JSONObject jsonObject = new JSONObject(requestBean.getResult());
                // getString throws when data or user_id is missing, and the catch falls through to
                // failure 20005. An empty user_id skips the return and reaches the same failure.
                String dataString = jsonObject.getString("data");
                JSONObject dataJsonObject = new JSONObject(dataString);
                String userId = dataJsonObject.getString("user_id");
                if(!TextUtils.isEmpty(userId)){
                    // Login runs on this same thread right after auth, so the listener receives
                    // only the login outcome and no separate auth result.
                    this.doRequestLogin(userId);
                    return ;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.setFailedCallBack(20005, "解析服务端返回授权信息失败");
        }
        else {
            this.setFailedCallBack(requestBean.getCode(), requestBean.getMessage());
        }
    }

    //请求登录
    private void doRequestLogin(String userId){
        FTUserLoginHttpBean httpBean = new FTUserLoginHttpBean();
        httpBean.setUserId(userId);
        // The fresh FTUserLoginHttpBean carries only the user id. Its URL and body come from that
        // bean, not from mHttpBean.
        FTHttpRequestBean requestBean = this.request(httpBean.getReportUrl(), httpBean.toJsonString());

        if(!TextUtils.isEmpty(requestBean.getResult())){
            try {
                JSONObject jsonObject = new JSONObject(requestBean.getResult());
                this.setSuccessCallBack(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                this.setFailedCallBack(20006, "解析服务端返回用户登录信息失败");
            }
        }
        else {
            this.setFailedCallBack(requestBean.getCode(), requestBean.getMessage());
        }
    }

    public static FTLoginHttpRequest getInstance() {
        if(instance == null){
            synchronized (FTLoginHttpRequest.class){
                if (instance == null) {
                    FTLoginHttpRequest request = new FTLoginHttpRequest();
                    request.init();
                    instance = request;
                }
            }
        }
        return instance;
    }

    private void init(){
        mSendThread = new HandlerThread("FTLoginSDK-Login-Thread");
        mSendThread.start();
        mSendThreadHandler = new Handler(mSendThread.getLooper());
    }


    /**
     * Only the code and description are set, and the other fields of the bean keep their defaults.
     */
    private void setFailedCallBack(int code, String desc){
        FTLoginUserBean userBean = new FTLoginUserBean();
        userBean.setCode(code);
        userBean.setDesc(desc);

        mListener.onFailed(userBean);
    }


    private void setSuccessCallBack(JSONObject jsonObject){
        FTLoginUserBean userBean = new FTLoginUserBean();
        try {
            // The code and message are copied first, so a reply with any code other than 1000
            // reaches onFailed at the end with the server's own code and text.
            int code = jsonObject.optInt("code");
            String desc = jsonObject.optString("message");
            userBean.setCode(code);
            userBean.setDesc(desc);

            if(code == 1000){
                String dataString = jsonObject.optString("data");
                JSONObject userObject = new JSONObject(dataString);

                String userId = userObject.optString("user_id");
                int userType = userObject.optInt("user_type");
                int userStatus = userObject.optInt("user_status");
                // From game_id onward, fields use getString, so any missing one throws and turns
                // the reply into failure 20007. user_id, user_type and user_status fall back to
                // defaults instead.
                String gameId = userObject.getString("game_id");
                String platform = userObject.getString("last_login_platform");
                String lastLoginTime = userObject.getString("last_login_time");
                String sessionId = userObject.getString("session_id");
                String gamerId = userObject.getString("gamer_id");
                String gameDeviceId = userObject.getString("game_device_id");
                String accountRelated = userObject.getString("account_related");

                if(!TextUtils.isEmpty(accountRelated)){
                    JSONArray jsonArray = new JSONArray(accountRelated);
                    List<FTAccountRelatedBean> list = new ArrayList<>();

                    for (int index = 0; index < jsonArray.length(); index++){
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

                        // index equals the list size at each step, so add(index, ...) appends in
                        // server order.
                        list.add(index,accountRelatedBean);
                    }

                    userBean.setAccountRelated(list);
                }

                //成功状态
                userBean.setUserId(userId);
                userBean.setUserType(userType);
                userBean.setGameId(gameId);
                userBean.setUserStatus(userStatus);
                userBean.setLastLoginTime(lastLoginTime);
                userBean.setGamePlayerId(gamerId);
                userBean.setSessionId(sessionId);
                userBean.setLastLoginPlatform(platform);
                userBean.setGameDeviceId(gameDeviceId);

                // The data text is cached before onSuccess, so a later checkUserValid finds this
                // user id and platform.
                FTLoginUserDB.getInstance().saveLoginCache(dataString);
                mListener.onSuccess(userBean);
                return ;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            userBean.setCode(20007);
            userBean.setDesc("用户登录JSON转换失败");
        }
        // This line is reached for codes other than 1000 and after a JSONException, which has
        // already replaced code and desc with 20007.
        mListener.onFailed(userBean);
    }


    /**
     * This must run after mHttpBean is set. It returns true only when a user id is cached and the
     * new platform equals the cached one. Even then, it returns true only for guest with an
     * unchanged device id, or for facebook. Example: a cached guest login from device A with a new
     * guest request from A gives true, but the same request from device B gives false.
     */
    public boolean checkUserValid(){
        //userId判断
        String userIdCache = FTLoginUserDB.getInstance().getUserId();
        if(TextUtils.isEmpty(userIdCache)){
            //本地未缓存登录记录
            SYSAROLog.d("登录缓存信息变化---未登录");
            return false;
        }

        //登录方式判断
        String platformCache = FTLoginUserDB.getInstance().getPlatform();
        String platformNew = mHttpBean.getPlatform();
        // platformNew is the receiver of equals, so the bean's platform must not be null. A null
        // cached platform simply compares unequal.
        if(!platformNew.equals(platformCache)){
            SYSAROLog.d("登录缓存信息变化---登录方式由["+platformCache+"]改变["+platformNew+"登录]");
            return false;
        }

        if(platformNew.equals("guest")){
            String gameDeviceIdCache = FTLoginUserDB.getInstance().getGameDeviceId();
            String gameDeviceIdNew = mHttpBean.getGameDeviceId();

            //设备ID判断
            if(gameDeviceIdCache.equals(gameDeviceIdNew)){
                return true;
            }
            else {
                SYSAROLog.d("登录缓存信息变化---GameDeviceId发生变化");
                return false;
            }
        }
        else if(platformNew.equals("facebook")){
            return true;
        }

        // Any platform other than guest or facebook re-authorizes, even when the cache matches.
        SYSAROLog.d("登录缓存信息变化---其他信息");
        return false;
    }


    @Override
    public void run() {
        // checkUserValid reads mHttpBean, which the task posted by report stores just before this
        // runs; a valid cache skips the authorization request.
        if(this.checkUserValid()){
            //缓存有效则直接登录，否则走授权流程
            this.doRequestLogin(FTLoginUserDB.getInstance().getUserId());
        }
        else {
            // doRequestAuth ends in doRequestLogin on success, so both branches finish with the
            // same login call.
            this.doRequestAuth();
        }
    }


    /**
     * 用户登录
     * @param httpBean 用户请求参数实体类
     * @param listener 回调函数
     */
    public void report(final FTUserAuthHttpBean httpBean, final FTLoginHttpListener listener){
        // Each posted task stores its own bean and listener on the worker thread right before run,
        // so a later report cannot replace them for a request still waiting to run.
        mSendThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mHttpBean = httpBean;
                mListener = listener;
                FTLoginHttpRequest.this.run();
            }
        });
    }
}
