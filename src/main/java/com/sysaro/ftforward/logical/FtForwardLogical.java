/*
 * Gates a purchase report on SDK state and attribution fields, then passes it to the
 * FtForwardAgency singleton for sending. init must run first: it stores the Activity and
 * application context in ApplicationContext statics and sets isInit, which forwardPurchase checks
 * before anything else. forwardPurchase then needs media_source equal to FBH5 and both pixel_id
 * and md5 present. It decrypts md5 with the shared AES key and IV and formats the URL from it
 * before forwarding.
 */
package com.sysaro.ftforward.logical;

import android.app.Activity;

import com.solsadex.www.encrypt.AESUtil;
import com.sysaro.ftforward.context.ApplicationContext;
import com.sysaro.ftforward.http.FtForwardAgency;
import com.sysaro.ftforward.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能模块
 */
public class FtForwardLogical {

    /**
     * 数据转发处理
     *
     * @param paymentRevenue 支付金额
     * @param fbLoginId Facebook 登录 Id，-1 表示没有
     * @param attributionInfo 归因信息
     * @throws JSONException
     */
    public static void forwardPurchase(int paymentRevenue, long fbLoginId, JSONObject attributionInfo) throws JSONException {

        // Each guard below only logs its reason and returns, so the caller gets no signal of which
        // check dropped the purchase.
        if (!ApplicationContext.isInit) {
            LogUtil.print("FtForwardSDK 没有初始化");
            return;
        }

        // 获取归因信息
        if (attributionInfo == null) {
            LogUtil.print("没有获取到归因");
            return;
        }

        // 回传只转发 FBH5
        String media_source = attributionInfo.optString("media_source");
        if (!"FBH5".equals(media_source)) {
            LogUtil.print("用户来源不是FBH5");
            return;
        }

        // 是否有 pixel_id 用于组装转发链接
        if(attributionInfo.isNull("pixel_id")){
            LogUtil.print("pixel_id is null");
            return;
        }

        // 是否有 md5 用于组装转发链接
        if(attributionInfo.isNull("md5")){
            LogUtil.print("md5 is null");
            return;
        }

        // 获取 pixel_id_value
        String pixelIdValue = attributionInfo.getString("pixel_id");
        // 获取 md5_value
        String md5Value = attributionInfo.getString("md5");
        // 解密出 access_token
        String accessToken = AESUtil.decryptBase642String(md5Value, ApplicationContext.AES_KEY, ApplicationContext.AES_IV);

        // 组装 http_url
        String httpUrl = String.format(FtForwardAgency.httpUrl, pixelIdValue, accessToken);
        LogUtil.print("forward url = " + httpUrl);
        // 设置 http_url
        FtForwardAgency.getInstance().setHttpUrl(httpUrl);
        // 转发购买数据
        FtForwardAgency.getInstance().forwardPurchase(paymentRevenue, attributionInfo, fbLoginId);
    }

    /**
     * SDK 初始化
     * @param activity 上下文
     * @param isDebug 是否为调试模式
     */
    public static void init(Activity activity, boolean isDebug){

        if (activity == null) {
            return;
        }

        // A second call is refused, so the first Activity and debug flag stay in effect.
        if (ApplicationContext.isInit) {
            LogUtil.print("FtForwardSDK 不能重复初始化");
            return;
        }

        // The debug flag is set before the completion message below, so that message already
        // follows the caller's choice.
        LogUtil.setDebug(isDebug);

        // Activity
        ApplicationContext.mActivity = activity;

        // 上下文环境
        ApplicationContext.appContext = activity.getApplication();
        
        // 初始化完成
        ApplicationContext.isInit = true;
        LogUtil.print("FtForwardSDK 初始化完成");
    }
}
