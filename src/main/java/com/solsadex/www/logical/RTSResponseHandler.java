/*
 * Handles two kinds of message on the main looper: a KICK_OUT notice and a socket Response.
 * Senders put each sent Request into the shared requests map under its rid, and this handler
 * removes it when the matching Response arrives. A successful Response first stores the server's
 * archive version, and then its type (SAVE or READ) decides what else changes locally. Listeners
 * are read from RTSLogical's static fields, each null-checked before the call.
 */
package com.solsadex.www.logical;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.utils.SharedPreferencesHelper;
import com.solsadex.www.websoket.protobuf.Common;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;
import com.solsadex.www.websoket.protobuf.ResponseOuterClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务器响应处理 (main thread): matches each socket Response to its Request by rid. A SAVE that
 * succeeded clears the synced log rows and sets LAST_SYNC_TIME; a READ's rows go into the local
 * archive and its data to the receive-server-data listener; a failed SAVE and the server
 * closing the socket reach their listeners.
 */
public class RTSResponseHandler extends Handler {
    // what of the message WebSoketManager sends when the server closes the socket
    public static final int KICK_OUT = 1;

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static RTSResponseHandler instance;
    // 已发送的请求，按rid
    public Map<String, RequestOuterClass.Request.Builder> requests = new ConcurrentHashMap<>();

    private RTSResponseHandler() {
        // The main looper makes every listener call here run on the UI thread.
        super(Looper.getMainLooper());
    }

    public static synchronized RTSResponseHandler getInstance() {
        if (instance == null) {
            instance = new RTSResponseHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == KICK_OUT) {
            LogUtil.print("被踢下线: " + msg.arg1 + " " + msg.obj);
            if (RTSLogical.kickOutListener != null)
                RTSLogical.kickOutListener.onKickOut(msg.arg1, String.valueOf(msg.obj));
            return;
        }
        ResponseOuterClass.Response response = (ResponseOuterClass.Response) msg.obj;
        // remove matches each rid at most once. An unknown or already matched rid gives null, and
        // the archive that is current now is used instead.
        RequestOuterClass.Request.Builder request = requests.remove(response.getRid());
        String archiveId = request == null ? ApplicationContext.archiveId : request.getId();
        // The code arrives as text, and only "0" counts as success.
        if (!"0".equals(response.getCode())) {
            LogUtil.print("response failed: " + response.getCode() + " " + response.getResult());
            // Only SAVE failures reach the sync-failed listener, and its code must be numeric text
            // for parseInt.
            if (response.getType() == Common.RequestType.SAVE)
                syncFailed(Integer.parseInt(response.getCode()), response.getResult());
            return;
        }
        // Set for any successful response type, before the type is checked.
        RTSDBUtil.getInstance().setArchiveVersion(archiveId, response.getVersion());
        if (response.getType() == Common.RequestType.SAVE) {
            if (request != null) {
                // Row ids are archive-log ids, so each row this SAVE carried is deleted. Rows
                // logged after the send stay for the next round.
                List<RequestOuterClass.Row> rows = new ArrayList<>(request.getUpdateList());
                rows.addAll(request.getInsertList());
                rows.addAll(request.getDeleteList());
                for (RequestOuterClass.Row row : rows) {
                    RTSDBUtil.getInstance().deleteArchiveLogById(archiveId, row.getId());
                }
            }
            ApplicationContext.mSP.put(SharedPreferencesHelper.LAST_SYNC_TIME, response.getTimestamp());
        } else if (response.getType() == Common.RequestType.READ) {
            try {
                for (ResponseOuterClass.PushRow row : response.getUpdateList()) {
                    // String rows are quoted again into archive form (abc becomes "abc" with
                    // quotes); other types arrive as JSON text already.
                    String value = row.getDataType() == Common.DataType.String ? RTSHandler.toLiteral(row.getValue()) : row.getValue();
                    // Written with log false, so server data is not queued to be sent back.
                    RTSHandler.write(archiveId, row.getKey(), OperationType.UPDATE.getTag(), value, false);
                }
            } catch (RTSException e) {
                // A failing row stops the remaining rows, but the listener below is still called.
                e.printStackTrace();
            }
            if (RTSLogical.receiveServerDataListener != null)
                RTSLogical.receiveServerDataListener.onReceiveServerData(response.getJson());
        }
    }

    /**
     * 同步失败: tells the sync-failed listener on the main thread.
     */
    public void syncFailed(final int code, final String msg) {
        // Can be called from any thread, including the sync thread on a timeout. post moves the
        // listener call onto the main looper.
        LogUtil.print("sync failed: " + code + " " + msg);
        post(new Runnable() {
            @Override
            public void run() {
                if (RTSLogical.syncFailedListener != null)
                    RTSLogical.syncFailedListener.onSyncFailed(code, msg);
            }
        });
    }
}
