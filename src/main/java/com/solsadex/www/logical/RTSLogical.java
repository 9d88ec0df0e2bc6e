/*
 * Static entry point that checks shared state in ApplicationContext and then hands work to
 * RTSHandler, RTSDBUtil, WebSoketManager and SyncData2ServerHandler. Most public methods first
 * check ApplicationContext.isInit, which only init sets, and many also require a non-empty
 * ApplicationContext.archiveId, which setUpArchiveId sets and exitCurrentArchive clears. The
 * expected order is init, then setUpArchiveId, then startSynchronize, with pull, push, fetch and
 * reads in between. deleteAllArchive is the exception and is refused after init. Failures come
 * back as numeric codes through the caller's listener, or as a JSON string from batchSync.
 */
package com.solsadex.www.logical;

import android.app.Activity;
import android.text.TextUtils;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.context.RTSApplication;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.db.model.ArchiveModel;
import com.solsadex.www.listeners.DeleteArchiveListener;
import com.solsadex.www.listeners.ExitArchiveListener;
import com.solsadex.www.listeners.FetchArchiveListener;
import com.solsadex.www.listeners.GetDataLitener;
import com.solsadex.www.listeners.IConnectArchiveListener;
import com.solsadex.www.listeners.KickOutListener;
import com.solsadex.www.listeners.MergeArchiveListener;
import com.solsadex.www.listeners.PullListener;
import com.solsadex.www.listeners.PushListener;
import com.solsadex.www.listeners.ReceiveServerDataListener;
import com.solsadex.www.listeners.SyncFailedListener;
import com.solsadex.www.rtcache.ArchiveUtil;
import com.solsadex.www.task.SyncData2ServerHandler;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.utils.SharedPreferencesHelper;
import com.solsadex.www.websoket.PermissionFilter;
import com.solsadex.www.websoket.WebSoketManager;
import com.solsadex.www.websoket.protobuf.Common;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; every member is static, so all callers share the same listeners and the
 * same ApplicationContext fields.
 */
public class RTSLogical {
    private static String TAG = RTSLogical.class.getSimpleName();
    public static final String SNAPSHOT_SUFFIX = "_SNAPSHOT";

    // 接受服务器返回数据的通知对象
    public static ReceiveServerDataListener receiveServerDataListener = null;
    // 同步失败的通知对象
    public static SyncFailedListener syncFailedListener = null;
    // 被踢下线返回
    public static KickOutListener kickOutListener = null;

    /**
     * 批量同步数据
     */
    public static String batchSync(String jsonStr) {
        LogUtil.print("batchSync >>>>> " + jsonStr);

        // Every outcome is returned as the JSON from RTSException.getErrorJSON, so success and
        // failure have the same shape: 101 when not initialised, 202 when the input cannot be
        // parsed, the exception's own code for RTSException, and 0 with RTS_SUCCESS otherwise.
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return new RTSException(101, "RTS_NOT_INIT").getErrorJSON().toString();
        }

        try {
            RTSHandler.batchSync(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return new RTSException(202, "JSON_ERROR").getErrorJSON().toString();
        } catch (RTSException e) {
            e.printStackTrace();
            return e.getErrorJSON().toString();
        }
        return new RTSException(0, "RTS_SUCCESS").getErrorJSON().toString();
    }

    /**
     * 连接服务器Archive
     */
    public static void connectServerArchive(String rid, IConnectArchiveListener listener) {
        // Wraps the caller's listener so this layer can log the result and do its own step before
        // passing on the same five arguments unchanged; listener is called without a null check,
        // so callers must supply one.
        RTSHandler.connectServerArchive(rid, new IConnectArchiveListener() {
            @Override
            public void onCompleted(String uuid, boolean isSuccess, int errorCode, String errorMsg, String archiveJsonStr) {
                LogUtil.print("connectServerArchive>>onCompleted>uuid="+uuid);
                LogUtil.print("connectServerArchive>>onCompleted>isSuccess="+isSuccess);
                LogUtil.print("connectServerArchive>>onCompleted>code="+errorCode);
                LogUtil.print("connectServerArchive>>onCompleted>msg="+errorMsg);
                // The archive JSON is parsed only to pretty-print it in the log; a parse failure
                // is printed and does not stop the forwarding below.
                try {
                    JSONObject jsonObject = new JSONObject(archiveJsonStr);
                    LogUtil.print("connectServerArchive>>onCompleted>result="+jsonObject.toString(4));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Keys on errorCode, not isSuccess, so the schema-change log entry is only added
                // when the server reports code 0.
                if(errorCode == 0){
                    // 成功绑定Archive
                    ArchiveUtil.addSchemeChangedTable2Log();
                }
                listener.onCompleted(uuid, isSuccess, errorCode, errorMsg, archiveJsonStr);
            }
        });
    }

    /**
     * 删除所有存档
     */
    public static void deleteAllArchive(String uuid, String archiveId, Activity activity, DeleteArchiveListener deleteArchiveListener) {

        LogUtil.print("Delete archive： " + archiveId);

        // Deleting is only allowed before init; once init has run, the call fails at once with
        // code 601 and nothing is dropped.
        if (ApplicationContext.isInit) {
            // 已经存在服务，直接返回错误
            deleteArchiveListener.onResult(uuid, false, 601, "Do not delete archive info after initialization");
            return;
        }

        if (activity == null) {
            deleteArchiveListener.onResult(uuid, false, 106, "RTS_CONTEXT_IS_NULL");
            return;
        }
        // An empty id means the temporary archive, so "" and null both drop the tmp_archive table.
        if (TextUtils.isEmpty(archiveId)) {
            archiveId = "tmp_archive";
        }
        // These are normally filled by init, which cannot have run at this point, so they are set
        // here before the database is touched.
        ApplicationContext.mActivity = activity;
        ApplicationContext.appContext = activity.getApplication();

        // 停止同步数据
        SyncData2ServerHandler.getInstance().stopSyncData();
        try {
            RTSDBUtil.getInstance().dropTableIfExists(archiveId);
            deleteArchiveListener.onResult(uuid, true, 0, "success");
        } catch (RTSException e) {
            e.printStackTrace();
            deleteArchiveListener.onResult(uuid, false, e.getCode(), e.getMessage());
        }
    }

    /**
     * 退出Archive
     */
    public static void exitCurrentArchive(String uuid, ExitArchiveListener listener) {
        // Clearing archiveId makes pull, push, fetchArchive, getDataByTableName and the sync calls
        // refuse to run until setUpArchiveId is called again; the listener always receives code 0.
        WebSoketManager.getInstance().closeConnect();
        ApplicationContext.archiveId = null;
        if (listener != null)
            listener.onExitCompleted(uuid, 0);
    }

    /**
     * 增量同步数据
     *
     * @param selectKey 指定数据获取
     */
    public static void fetchArchive(String selectKey) {

        LogUtil.print("fetchArchive --> " + selectKey);

        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return;
        }

        // Requires a current archive because the request id below is taken from
        // ApplicationContext.archiveId, not from a parameter.
        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("存档id不能为空");
            return;
        }

        // Builds a READ request with a fresh random rid for each call; nothing is returned to the
        // caller, and a send failure is only printed.
        RequestOuterClass.Request.Builder requestBuilder = RequestOuterClass.Request.newBuilder();
        requestBuilder.setAppId(ApplicationContext.appId).setId(ApplicationContext.archiveId).setRid(UUID.randomUUID().toString()).setType(Common.RequestType.READ);
        // An empty selectKey adds no key at all rather than an empty one.
        if (!TextUtils.isEmpty(selectKey))
            requestBuilder.addSelectKey(selectKey);
        try {
            WebSoketManager.getInstance().request(requestBuilder);
        } catch (RTSException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取不同存档数据，不影响当前存档
     */
    public static void fetchArchiveById(String uuid, String archiveId, String token, String tableName, FetchArchiveListener listener) {
        // Only initialisation is checked; the archive id and token are passed through, so a
        // current archive is not needed here.
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            if (listener != null)
                listener.onResult(uuid, false, 101, "not init");
            return;
        }

        RTSHandler.fetchArchiveById(uuid, archiveId, token, tableName, listener);
    }

    /**
     * 合并快照到当前存档
     */
    public static void mergeArchiveSnapshot(String uuid, String snapshotId, MergeArchiveListener listener) {

        if (!ApplicationContext.isInit) {
            listener.onResult(uuid, false, 101, "RTS_NOT_INIT");
            return;
        }

        // Empty or null snapshot ids are rejected with 405 before RTSHandler is reached.
        if (TextUtils.isEmpty(snapshotId)) {
            listener.onResult(uuid, false, 405, "ARCHIVE_IS_NULL");
            return;
        }

        RTSHandler.mergeArchive(uuid, snapshotId, listener);
    }

    /**
     * 获取当前存档ID版本号
     */
    public static long getArchiveVersion(String archiveId) {

        LogUtil.print("getArchiveVersion --> " + archiveId);

        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return 0;
        }

        // The guard looks at the current archive, while the version is read for the archiveId
        // argument. Both guard failures return 0, the same value a caller sees for version 0.
        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("Archive id 为空.请先调用useArchiveId或bindGuestArchive");
            return 0;
        }

        return RTSDBUtil.getInstance().getArchiveVersion(archiveId);
    }

    /**
     * 创建或使用存档ID
     */
    public static boolean setUpArchiveId(String archiveId) {

        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return false;
        }

        LogUtil.print("useArchiveId --> " + archiveId);
        // 关闭连接，等待创建新连接
        WebSoketManager.getInstance().closeConnect();

        if (TextUtils.isEmpty(archiveId)) {
            ApplicationContext.archiveId = "tmp_archive";
            LogUtil.print("使用临时存档ID >> " + ApplicationContext.archiveId);
        } else {
            ApplicationContext.archiveId = archiveId;
            // archiveId is already stored before this check, so if the rename throws the method
            // returns false but the new id stays current. When no table exists for the id, the log
            // says the temporary archive is converted, which renameArchive does with the new id
            // and tmp_archive.
            if (!RTSDBUtil.getInstance().archiveTableIsExist(archiveId)) {
                LogUtil.print("不存在archive：" + archiveId + "，转换临时存档");
                try {
                    RTSDBUtil.getInstance().renameArchive(archiveId, "tmp_archive");
                } catch (RTSException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                LogUtil.print("使用已存在archive：" + ApplicationContext.archiveId);
            }
        }
        return true;
    }

    /**
     * 是否存在本地存档
     */
    public static boolean isArchiveExist(String archiveId) {

        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return false;
        }

        // Empty input checks for the temporary archive, matching the default used by
        // setUpArchiveId and deleteAllArchive.
        if (TextUtils.isEmpty(archiveId))
            archiveId = "tmp_archive";//查询是否存在临时存档

        // Both conditions must hold: the table exists and the lookup gives at least one row; a
        // null or empty list counts as no archive.
        if (RTSDBUtil.getInstance().archiveTableIsExist(archiveId)) {
            ArrayList<ArchiveModel> models = RTSDBUtil.getInstance().selectArchiveByArchiveId(archiveId);

            if (models != null && !models.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据表名获取该表的数据
     */
    public static void getDataByTableName(String uuid, String tableName, GetDataLitener litener) {

        LogUtil.print("getDataByTableName --> tableName=" + tableName);

        // The three refusals use codes 101 (not initialised), 102 (no current archive) and 103
        // (private table), each with empty data, and only when a listener is given.
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            if (litener != null)
                litener.onGetDataComplete(uuid, 101, "");
            return;
        }
        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("Archive id 为空.请先调用useArchiveId或bindGuestArchive");
            if (litener != null)
                litener.onGetDataComplete(uuid, 102, "");
            return;
        }

        // Tables that RTSDBUtil lists as private cannot be read through this path even when they
        // exist.
        if (RTSDBUtil.getInstance().inPrivateTables(tableName)) {
            LogUtil.print(tableName + " 表不可读");
            if (litener != null)
                litener.onGetDataComplete(uuid, 103, "");
            return;
        }

        RTSHandler.getArchiveDataByTableName(uuid, tableName, litener);
    }

    /**
     * 全量更新
     */
    public static void pull(String uuid, PullListener listener) {
        // Same guard pattern as push: 101 RTS_NOT_INIT, 102 when no archive is current, with an
        // empty result string for pull.
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            if (listener != null)
                listener.onPullComplete(uuid, false, 101, "RTS_NOT_INIT", "");
            return;
        }

        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("存档id不能为空");
            if (listener != null)
                listener.onPullComplete(uuid, false, 102, "RTS_ARVHIVEID_IS_NULL", "");
            return;
        }

        RTSHandler.pullArchive(uuid, listener);
    }

    /**
     * 同步本地数据到服务器
     */
    public static void push(String uuid, PushListener listener) {
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            if (listener != null)
                listener.onPushComplete(uuid, false, 101, "RTS_NOT_INIT");
            return;
        }

        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("存档id不能为空");
            if (listener != null)
                listener.onPushComplete(uuid, false, 102, "RTS_ARVHIVEID_IS_NULL");
            return;
        }

        // An RTSException thrown while starting the push is turned into a failed callback with its
        // code and message instead of reaching the caller.
        try {
            RTSHandler.pushArchive2server(uuid, listener);
        } catch (RTSException e) {
            if (listener != null)
                listener.onPushComplete(uuid, false, e.getCode(), e.getMessage());
        }
    }

    /**
     * agent初始化
     *
     * @param activity
     * @param appId     应用id
     * @param appkey    用于加密数据
     * @param httpsUrl  服务器的Https地址
     * @param deviceId  设备id编号
     */
    public static synchronized void init(Activity activity, String appId, String appkey,
                                         String httpsUrl, String deviceId, boolean debug) {
        // Together with synchronized, this check makes every call after the first successful init
        // a no-op that only sends a message.
        if (ApplicationContext.isInit) {
            LogUtil.sendMessageReceiver(activity, "RTSService was already init.");
            return;
        }
        // init work
        initBaseData(activity, appId, appkey, httpsUrl, deviceId, debug);
    }

    private synchronized static void initBaseData(Activity activity, String appId, String appkey,
                                                  String basehttpsUrl, String deviceId, boolean debug) {
        ApplicationContext.mActivity = activity;
        ApplicationContext.appContext = activity.getApplication();
        ApplicationContext.appId = appId;
        ApplicationContext.dbName = basehttpsUrl.substring(basehttpsUrl.indexOf("//") + 2, basehttpsUrl.indexOf("."));
        LogUtil.print("ApplicationContext.dbName == " + ApplicationContext.dbName);
        ApplicationContext.basehttpsUrl = basehttpsUrl;
        if(basehttpsUrl.startsWith("ws")){
            // A ws(s) base address is the socket's; HTTP goes to the same address as http(s).
            ApplicationContext.websoketUrl = basehttpsUrl+"/document";
            ApplicationContext.basehttpsUrl = basehttpsUrl.replaceFirst("ws","http");
        }else{
            if(basehttpsUrl.toLowerCase().startsWith("https")){
                ApplicationContext.websoketUrl = "wss"+basehttpsUrl.substring(basehttpsUrl.indexOf(":"))+"/document";
            }else{
                ApplicationContext.websoketUrl = "ws"+basehttpsUrl.substring(basehttpsUrl.indexOf(":"))+"/document";
            }
        }
        LogUtil.print("ApplicationContext.httpsUrl == " + ApplicationContext.basehttpsUrl);
        LogUtil.print("ApplicationContext.websoketUrl == " + ApplicationContext.websoketUrl);
        ApplicationContext.appkey = appkey;
        ApplicationContext.deviceId = deviceId;
        ApplicationContext.isDebug = debug;
        ApplicationContext.targetSdkVersion = ApplicationContext.appContext.getApplicationInfo().targetSdkVersion;

        // 初始化
        RTSDBUtil.getInstance();
        // The filter is added once per process, because init cannot pass the isInit check a second
        // time.
        WebSoketManager.getInstance().addRequestFilter(new PermissionFilter());

        // mSP is shared with getLastSyncTime, getCurrentOwnerId and setIntSp, so whichever of them
        // runs first creates it.
        if (ApplicationContext.mSP == null)
            ApplicationContext.mSP = new SharedPreferencesHelper(activity);
        // The owner id is generated only when none is stored, so the same value is reused across
        // launches until preferences are cleared.
        ApplicationContext.OWNER_ID = (String) ApplicationContext.mSP.getSharedPreference(SharedPreferencesHelper.OWNER_ID, "");
        if (TextUtils.isEmpty(ApplicationContext.OWNER_ID)) {
            ApplicationContext.OWNER_ID = UUID.randomUUID().toString();
            ApplicationContext.mSP.put(SharedPreferencesHelper.OWNER_ID, ApplicationContext.OWNER_ID);
        }

        RTSApplication.getInstance().init(ApplicationContext.appContext);

        // Set only after all setup above has succeeded; if any earlier step throws, isInit stays
        // false and init can be called again.
        ApplicationContext.isInit = true;
        LogUtil.setDebug(debug);
        // Install time is stored once, in seconds since the epoch, and never overwritten
        // afterwards.
        long install_time = ((Long) ApplicationContext.mSP.getSharedPreference("install_time", 0L)).longValue();
        if (install_time == 0) {
            ApplicationContext.mSP.put("install_time", System.currentTimeMillis() / 1000);
        }
    }

    public static long getLastSyncTime(Activity activity) {
        if (ApplicationContext.mSP == null)
            ApplicationContext.mSP = new SharedPreferencesHelper(activity);
        // Returns 0 when no sync time has been stored yet.
        return (long) ApplicationContext.mSP.getSharedPreference(SharedPreferencesHelper.LAST_SYNC_TIME, 0L);
    }

    public static String getCurrentOwnerId(Activity activity) {
        if (ApplicationContext.mSP == null)
            ApplicationContext.mSP = new SharedPreferencesHelper(activity);
        return (String) ApplicationContext.mSP.getSharedPreference(SharedPreferencesHelper.OWNER_ID, "");
    }

    public static void setIntSp(String key, int value){
        // mSP is created during init, so this guard keeps the put below from running on a helper
        // that may not exist yet.
        if (!ApplicationContext.isInit) {
            LogUtil.print("SDK 没有初始化.");
            return;
        }

        ApplicationContext.mSP.put(key, value);
    }

    /**
     * 开始同步数据到服务器
     */
    public static void startSynchronize() {
        LogUtil.print("startSynchronize");
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return;
        }
        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("Archive id 为空.请先调用useArchiveId或bindGuestArchive");
            return;
        }

        // The temporary archive stays local only and never opens a socket or starts the sync task.
        if ("tmp_archive".equals(ApplicationContext.archiveId)) {
            LogUtil.print("临时存档不能进行同步");
            return;
        }

        LogUtil.print("开始和服务器的数据同步");
        // The socket is set up with the current websoketUrl and the shared response handler each
        // time before the sync task starts, so setUpArchiveId's closeConnect is followed by a new
        // connection here.
        WebSoketManager.getInstance().init(ApplicationContext.websoketUrl, RTSResponseHandler.getInstance());
        SyncData2ServerHandler.getInstance().startSyncData();

    }

    /**
     * 停止同步数据到服务器
     */
    public static void stopSynchronize() {
        LogUtil.print("关闭和服务器的数据同步");
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return;
        }
        if (TextUtils.isEmpty(ApplicationContext.archiveId)) {
            LogUtil.print("Archive id 为空.请先调用useArchiveId或bindGuestArchive");
            return;
        }
        // Only the sync task is stopped; the socket opened by startSynchronize is left as it is.
        SyncData2ServerHandler.getInstance().stopSyncData();
    }

    /**
     * 启动webSoket
     */
    private static void startWebSoket() {
        if (!ApplicationContext.isInit) {
            LogUtil.print("RTSService was not init.");
            return;
        }
    }

    /*-----------Unity DLL特殊适配-------------*/
    public static String getUnitySDKVer() {
        // The Unity version values are kept in ApplicationContext so other parts of the SDK can
        // read them.
        return ApplicationContext.unitySDKVer;
    }

    public static void setUnitySDKVer(String unitySDKVer) {
        ApplicationContext.unitySDKVer = unitySDKVer;
    }

    public static void setUnityVer(String unityVer) {
        ApplicationContext.unityVer = unityVer;
    }

    public static void setReceiveServerDataListener(ReceiveServerDataListener listener) {
        // Each setter replaces the single shared listener; passing null clears it.
        receiveServerDataListener = listener;
    }

    public static void setSyncFailedListener(SyncFailedListener listener) {
        syncFailedListener = listener;
    }

    public static void setKickOutListener(KickOutListener listener) {
        kickOutListener = listener;
    }

    public static void setEncryptEnable(boolean encryptEnable) {
        // Sets the shared ISENCODE flag in ApplicationContext; nothing in this method checks init
        // first.
        ApplicationContext.ISENCODE = encryptEnable;
    }

    public static boolean getSyncStatus() {
        LogUtil.print("getSyncStatus");
        // Reads the static needSyncData flag of SyncData2ServerHandler; this needs no init and no
        // current archive.
        return SyncData2ServerHandler.needSyncData;
    }
}
