/*
 * Runs one sync round on the sync thread. It reads every pending archive-log row of the current
 * archive and packs them into one SAVE request with a fresh rid and the local archive version.
 * WebSoketManager sends that request, and each row keeps its log id so the response handler can
 * delete exactly the rows it carried. Every round, whether or not anything was sent, ends by
 * scheduling the next one, so the same singleton Runnable keeps reposting itself.
 */
package com.solsadex.www.task;

import android.text.TextUtils;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.db.model.ArchiveLogModel;
import com.solsadex.www.logical.OperationType;
import com.solsadex.www.logical.RTSException;
import com.solsadex.www.logical.RTSResponseHandler;
import com.solsadex.www.websoket.WebSoketManager;
import com.solsadex.www.websoket.protobuf.Common;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 同步一轮: the current archive's log rows go to the server as one SAVE Request (row id = log
 * id), then the next round is queued. RTSResponseHandler clears the rows the server saved.
 */
public class SyncData2ServerTask implements Runnable {
    /**
     * Created eagerly, so the same Runnable instance is queued each round.
     */
    private static SyncData2ServerTask instance = new SyncData2ServerTask();

    private SyncData2ServerTask() {
    }

    public static SyncData2ServerTask getInstance() {
        return instance;
    }

    @Override
    public void run() {
        String archiveId = ApplicationContext.archiveId;
        try {
            // With no archive id the round sends nothing but still schedules the next one.
            ArrayList<ArchiveLogModel> logs = TextUtils.isEmpty(archiveId) ? new ArrayList<ArchiveLogModel>()
                    : RTSDBUtil.getInstance().selectArchiveLogByArchiveId(archiveId);
            if (!logs.isEmpty()) {
                RequestOuterClass.Request.Builder request = RequestOuterClass.Request.newBuilder().setAppId(ApplicationContext.appId)
                        .setId(archiveId).setRid(UUID.randomUUID().toString()).setType(Common.RequestType.SAVE)
                        .setVersion(RTSDBUtil.getInstance().getArchiveVersion(archiveId));
                // Set only when present, since a protobuf setter rejects null.
                if (!TextUtils.isEmpty(ApplicationContext.deviceId))
                    request.setDeviceId(ApplicationContext.deviceId);
                for (ArchiveLogModel log : logs) {
                    // getDataType first: it takes the quotes off a string's log_data
                    RequestOuterClass.Row.Builder row = RequestOuterClass.Row.newBuilder().setId(log.getId())
                            .setKey(log.getPath()).setDataType(log.getDataType());
                    row.setJson(log.getLog_data());
                    // DELETE and INSERT go to their own lists; any other type, UPDATE included,
                    // goes to update.
                    if (log.getType() == OperationType.DELETE.getTag()) {
                        request.addDelete(row);
                    } else if (log.getType() == OperationType.INSERT.getTag()) {
                        request.addInsert(row);
                    } else {
                        request.addUpdate(row);
                    }
                }
                WebSoketManager.getInstance().request(request, new WebSoketManager.TimeoutListener() {
                    @Override
                    public void onTimeOut() {
                        // On a timeout the rows stay in the log, because only a response deletes
                        // them, so the next round sends them again.
                        RTSResponseHandler.getInstance().syncFailed(205, "REQUEST_TIMEOUT");
                    }
                });
            }
        } catch (RTSException e) {
            // Any RTSException while building the request is reported as a sync failure, and the
            // next round is still scheduled.
            RTSResponseHandler.getInstance().syncFailed(e.getCode(), e.getMessage());
        }
        SyncData2ServerHandler.getInstance().syncDataDelayed();
    }
}
