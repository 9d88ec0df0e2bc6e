package com.sysaro.customer.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sysaro.customer.android.activity.FTCustomerWebView;
import com.sysaro.customer.android.config.FTConst;
import com.sysaro.customer.android.config.FTCustomerConfig;
import com.sysaro.customer.android.listener.FTMessageListener;
import com.sysaro.customer.android.listener.FTOpenWebViewListener;
import com.sysaro.customer.android.utils.FTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init must run before openWebView. Otherwise openWebView reports error -1 to the listener passed
 * in.
 */
public class FTCustomerSDK {

    /**
     * 单例
     */
    private static FTCustomerSDK instance = new FTCustomerSDK();

    private Context mContext;
    private FTOpenWebViewListener mFTOpenWebViewListener;

    public static boolean isInit;

    public static FTCustomerSDK getInstance() {
        return instance;
    }

    public FTCustomerSDK() {
    }

    /**
     * 初始化
     *
     * @param context
     * @param isOpenLog 是否输出调试日志
     * @param l         异步查询时有新消息的监听
     */
    public void init(Context context, boolean isOpenLog, FTMessageListener l) {

        // 保存上下文
        mContext = context;

        // 初始化日志输出模式
        FTLog.setDebug(isOpenLog);

        // 打印版本号
        FTLog.d("SDK版本号: 1.0.7");

        // 加载配置
        FTCustomerConfig.load(mContext);

        // 初始化异步执行器
        FTCustomerExecutor.getInstance().init(mContext, l);

        // Set only after the config has loaded and the executor has started.
        isInit = true;
    }

    /**
     * WebView关闭动作回调
     */
    public void onWebViewActionClose() {
        if (mFTOpenWebViewListener == null) {
            FTLog.d("FTOpenWebViewListener is null.");
            return;
        }
        mFTOpenWebViewListener.onActionClose();
    }

    /**
     * 打开WebView界面
     *
     * @param language     玩家语言环境
     * @param playerId     玩家Id
     * @param playerName   玩家名称
     * @param playerInfo   玩家信息
     * @param l            监听
     */
    public void openWebView(String language, String playerId, String playerName, String playerInfo,
                            FTOpenWebViewListener l) {

        // SDK未初始化错误
        if (!isInit) {
            // The error goes to the argument, because the stored listener has not been replaced
            // yet.
            l.onActionError(FTConst.ERROR_SDK_NOT_INIT, "SDK NOT INIT");
            return;
        }

        // The listener is stored before validation. onWebViewActionClose reaches this listener
        // even if the open then fails with 1001 or 1002.
        mFTOpenWebViewListener = l;

        // 参数不全错误
        if (TextUtils.isEmpty(language) || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(playerName)) {
            mFTOpenWebViewListener.onActionError(FTConst.ERROR_CODE_PARAMS_NULL, "参数不全错误");
            return;
        }

        // 参数格式错误
        if (!TextUtils.isEmpty(playerInfo)) {
            try {
                // The JSON is parsed only to validate it. The original string is what goes into
                // the intent.
                new JSONObject(playerInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                mFTOpenWebViewListener.onActionError(FTConst.ERROR_CODE_PARAMS_FORMAT, "参数格式错误");
                return;
            }
        }

        // 更新玩家信息
        FTCustomerExecutor.getInstance().update(playerId, false);

        // 打开WebView前回调
        l.onActionBeforeOpen();

        // 跳转WebView
        Intent intent = new Intent(mContext, FTCustomerWebView.class);
        intent.putExtra("language", language);
        intent.putExtra("playerId", playerId);
        intent.putExtra("playerName", playerName);
        intent.putExtra("playerInfo", playerInfo);
        // mContext may not be an Activity, and starting an activity from a non-Activity context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 设置API环境
     * 生产、预发布、测试、本地
     *
     * @param type
     */
    public void setAPIEnvironment(FTConst.EnvironmentType type) {
        // getQueryUrl reads this on every request, so the next poll uses the new environment.
        FTConst.ENVIRONMENT_TYPE_CURRENT = type;
        if (FTConst.ENVIRONMENT_TYPE_CURRENT.equals(FTConst.EnvironmentType.PRE_PRODUCT)) {
            FTLog.d("设置API环境: 预发布");
        } else if (FTConst.ENVIRONMENT_TYPE_CURRENT.equals(FTConst.EnvironmentType.DEVELOP)) {
            FTLog.d("设置API环境: 测试");
        } else if (FTConst.ENVIRONMENT_TYPE_CURRENT.equals(FTConst.EnvironmentType.LOCAL)) {
            FTLog.d("设置API环境: 本地");
        } else {
            FTLog.d("设置API环境: 生产");
        }
    }
}
