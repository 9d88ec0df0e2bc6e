/*
 * Keeps the current archive's tables in the local database and exchanges them with the archive
 * server over HTTP. Local writes (batchSync, mergeArchive, pullArchive and socket READ rows) all
 * pass through write. write finds or creates the table's row by the path's first segment, merges
 * the change, saves it, and adds an archive-log row only when asked. Every HTTP call goes through
 * get or post, which send from a new thread with the socket headers of the current archive.
 * callBack folds the HTTP status and the body's code into one Answer, where 0 alone means success,
 * and the local version is stored from successful answers.
 */
package com.solsadex.www.logical;

import android.text.TextUtils;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.db.model.ArchiveModel;
import com.solsadex.www.http.RTSHttpCallBack;
import com.solsadex.www.http.RTSHttpConnection;
import com.solsadex.www.http.RTSHttpGetThread;
import com.solsadex.www.http.RTSRequest;
import com.solsadex.www.http.RTSResponse;
import com.solsadex.www.listeners.FetchArchiveListener;
import com.solsadex.www.listeners.GetDataLitener;
import com.solsadex.www.listeners.IConnectArchiveListener;
import com.solsadex.www.listeners.MergeArchiveListener;
import com.solsadex.www.listeners.PullListener;
import com.solsadex.www.listeners.PushListener;
import com.solsadex.www.utils.JSONUtil;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.websoket.WebSoketHeader;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存档核心: the current archive's tables in RTSDBUtil, each change written to the archive log
 * that SyncData2ServerTask sends, and the archive server's HTTP calls (signed with the socket's
 * headers). A path is "table" or "table.key.key"; a value is kept as its JSON text ("\"a\"", 3,
 * 1.5, true, {...}).
 */
public class RTSHandler {

    /**
     * 服务器应答: code is the body's code on HTTP 200, else the HTTP status (-101 when not sent).
     */
    private interface Answer {
        /**
         * callBack passes the parsed response body on failure too, so implementations read body
         * even when ok is false.
         */
        void onAnswer(boolean ok, int code, String msg, JSONObject body);
    }

    /**
     * 批量写入: jsonStr maps paths to values; a null value deletes the path.
     */
    public static void batchSync(String jsonStr) throws JSONException, RTSException {
        // Read once, so every path in this batch goes to the same archive even if the current
        // archive changes during the loop.
        String archiveId = ApplicationContext.archiveId;
        if (TextUtils.isEmpty(archiveId)) {
            throw new RTSException(102, "RTS_ARVHIVEID_IS_NULL");
        }
        JSONObject json = new JSONObject(jsonStr);
        Iterator<String> paths = json.keys();
        while (paths.hasNext()) {
            String path = paths.next();
            Object value = json.get(path);
            // JSON null becomes DELETE with data "null", and any other value becomes UPDATE.
            // Example: {"hero.lv":3,"bag":null} writes "hero.lv" as UPDATE "3" and "bag" as DELETE
            // "null". A path that throws stops the loop, and the paths before it stay written.
            write(archiveId, path, (value == JSONObject.NULL ? OperationType.DELETE : OperationType.UPDATE).getTag(), toLiteral(value), true);
        }
    }

    /**
     * Merges one change into its table and, when log is set, records it for the sync. A table
     * seen for the first time is an insert.
     */
    static void write(String archiveId, String path, int type, String data, boolean log) throws RTSException {
        // Its result is unused. It runs before any lookup or save, so anything it throws stops the
        // write before the table changes.
        JSONUtil.convert2Object(data);
        // The table is the text before the first dot: "hero.lv.max" gives "hero", and "bag" gives
        // "bag".
        String table = path.contains(".") ? path.substring(0, path.indexOf(".")) : path;
        ArchiveModel model = findTable(archiveId, table);
        // With no stored row of that name, a new model is made for the table and an UPDATE is
        // recorded as INSERT. A DELETE stays DELETE.
        if (model == null) {
            model = new ArchiveModel(archiveId);
            model.setArchive_name(table);
            if (type == OperationType.UPDATE.getTag()) {
                type = OperationType.INSERT.getTag();
            }
        }
        // The log row below gets the type after this rewrite, so the sync sends INSERT for a new
        // table.
        model.mergeArchiveLog(path, data, type);
        model.save2DB();
        // Callers pass false for data that came from the server (pull and READ rows), so that data
        // is not queued to be sent back.
        if (log) {
            RTSDBUtil.getInstance().insertArchiveLog(archiveId, path, type, data);
        }
    }

    /**
     * Each top-level key is a whole table, written as an UPDATE of its full value. tables must not
     * be null, since keys() is called on it.
     */
    private static void writeTables(String archiveId, JSONObject tables, boolean log) throws RTSException {
        Iterator<String> names = tables.keys();
        while (names.hasNext()) {
            String name = names.next();
            write(archiveId, name, OperationType.UPDATE.getTag(), toLiteral(tables.opt(name)), log);
        }
    }

    /**
     * A linear scan of the archive's rows; the first row whose name matches wins, and null is
     * returned when there is none.
     */
    private static ArchiveModel findTable(String archiveId, String table) {
        for (ArchiveModel model : RTSDBUtil.getInstance().selectArchiveByArchiveId(archiveId)) {
            if (table.equals(model.getArchive_name())) {
                return model;
            }
        }
        return null;
    }

    /**
     * A value's text as the archive keeps it: a string in quotes, as JSONUtil.convert2Object reads it.
     */
    static String toLiteral(Object value) {
        // Example: the String abc becomes "abc" with quotes, 3 stays 3, a JSONObject gives its
        // JSON text, and null or JSONObject.NULL gives "null".
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }

    public static void getArchiveDataByTableName(String uuid, String tableName, GetDataLitener litener) {
        // Reads the archive id current at call time.
        ArchiveModel model = findTable(ApplicationContext.archiveId, tableName);
        // A missing table or null data gives an empty string, and the listener always gets code 0.
        String data = model == null || model.getArchive_data() == null ? "" : model.getArchive_data();
        if (litener != null)
            litener.onGetDataComplete(uuid, 0, data);
    }

    /**
     * 绑定服务器存档: the server makes the archive if it has none, and answers it with its version
     * and the tables' permissions, which are kept.
     */
    public static void connectServerArchive(final String rid, final IConnectArchiveListener listener) {
        // Captured before the request, so the version is stored for this archive even if the
        // current archive changes before the answer arrives.
        final String archiveId = ApplicationContext.archiveId;
        if (!ApplicationContext.isInit) {
            // listener is called without a null check here and in the answer, so callers must pass
            // one.
            listener.onCompleted(rid, false, 101, "RTS_NOT_INIT", "");
            return;
        }
        // The temporary archive id is refused with the same code as a missing id.
        if (TextUtils.isEmpty(archiveId) || ApplicationContext.TMP_ARCHIVE.equals(archiveId)) {
            listener.onCompleted(rid, false, 102, "RTS_ARVHIVEID_IS_NULL", "");
            return;
        }
        get(ApplicationContext.INIT_ARCHIVE_SCHEMA, null, null, new Answer() {
            @Override
            public void onAnswer(boolean ok, int code, String msg, JSONObject body) {
                if (ok) {
                    // Only a successful answer is kept: a missing schema saves an empty object,
                    // and a missing version stores 0, the optLong default.
                    JSONObject schema = body.optJSONObject("schema");
                    RTSDBUtil.getInstance().saveSchema(schema == null ? new JSONObject() : schema);
                    RTSDBUtil.getInstance().setArchiveVersion(archiveId, body.optLong("version"));
                }
                // Called on failure too, with the body's text as the archive JSON.
                listener.onCompleted(rid, ok, code, msg, body.toString());
            }
        });
    }

    /**
     * 读取其他存档的一张表, with the token that archive's owner got.
     */
    public static void fetchArchiveById(final String uuid, String archiveId, String token, String tableName, final FetchArchiveListener listener) {
        // The table name is sent as the "table" parameter, and the archive id goes at the end of
        // the path.
        HashMap<String, String> params = new HashMap<>();
        params.put("table", tableName);
        get(ApplicationContext.INFO_SCHEMA + archiveId, params, token, new Answer() {
            @Override
            public void onAnswer(boolean ok, int code, String msg, JSONObject body) {
                // On success msg holds the data in archive form: a string comes back quoted, and
                // absent data gives "null".
                if (listener != null)
                    listener.onResult(uuid, ok, code, ok ? toLiteral(body.opt("data")) : msg);
            }
        });
    }

    /**
     * 合并快照: the snapshot's tables are written into the current archive and logged, so the
     * sync sends them.
     */
    public static void mergeArchive(final String uuid, String snapshotId, final MergeArchiveListener listener) {
        // Checked before sending, and captured so the snapshot lands in the archive that was
        // current at the call.
        final String archiveId = ApplicationContext.archiveId;
        if (TextUtils.isEmpty(archiveId)) {
            listener.onResult(uuid, false, 102, "RTS_ARVHIVEID_IS_NULL");
            return;
        }
        get(ApplicationContext.DOCUMENT_SCHEMA + snapshotId, null, null, new Answer() {
            @Override
            public void onAnswer(boolean ok, int code, String msg, JSONObject body) {
                // A write failure turns the answer into a failure with that exception's code and
                // message. Tables written before it stay written and logged.
                try {
                    if (ok)
                        writeTables(archiveId, body.optJSONObject("data"), true);
                } catch (RTSException e) {
                    ok = false;
                    code = e.getCode();
                    msg = e.getMessage();
                }
                listener.onResult(uuid, ok, code, msg);
            }
        });
    }

    /**
     * 全量更新: the server's tables replace the local ones.
     */
    public static void pullArchive(final String uuid, final PullListener listener) {
        // Captured at call time, so the tables and version go to this archive whatever is current
        // when the answer arrives.
        final String archiveId = ApplicationContext.archiveId;
        get(ApplicationContext.DOCUMENT_SCHEMA + archiveId, null, null, new Answer() {
            @Override
            public void onAnswer(boolean ok, int code, String msg, JSONObject body) {
                try {
                    if (ok) {
                        // Not logged, so pulled tables are not synced back. The version is stored
                        // only after every table has been written.
                        writeTables(archiveId, body.optJSONObject("data"), false);
                        RTSDBUtil.getInstance().setArchiveVersion(archiveId, body.optLong("version"));
                    }
                } catch (RTSException e) {
                    ok = false;
                    code = e.getCode();
                    msg = e.getMessage();
                }
                // On success the listener gets the server's data object as text; otherwise it gets
                // an empty string.
                if (listener != null)
                    listener.onPullComplete(uuid, ok, code, msg, ok ? body.optJSONObject("data").toString() : "");
            }
        });
    }

    /**
     * 上传本地存档: the local tables replace the server's (as initJson).
     */
    public static void pushArchive2server(final String uuid, final PushListener listener) throws RTSException {
        final String archiveId = ApplicationContext.archiveId;
        JSONObject body = new JSONObject();
        try {
            JSONObject initJson = new JSONObject();
            // Each table's stored text is parsed back to a JSON value, so initJson nests real
            // objects, and it is then sent as a single string field.
            for (ArchiveModel model : RTSDBUtil.getInstance().selectArchiveByArchiveId(archiveId)) {
                initJson.put(model.getArchive_name(), JSONUtil.convert2Object(model.getArchive_data()));
            }
            // Sends the local archive version with the upload.
            body.put("appId", ApplicationContext.appId).put("id", archiveId).put("deviceId", ApplicationContext.deviceId)
                    .put("version", RTSDBUtil.getInstance().getArchiveVersion(archiveId)).put("initJson", initJson.toString());
        } catch (JSONException e) {
            // Any JSON error while building the body becomes code 202, and nothing is sent.
            throw new RTSException(202, "JSON_ERROR");
        }
        post(ApplicationContext.ARCHIVE_SCHEMA, body, new Answer() {
            @Override
            public void onAnswer(boolean ok, int code, String msg, JSONObject body) {
                // The server's new version replaces the local one only on success.
                if (ok)
                    RTSDBUtil.getInstance().setArchiveVersion(archiveId, body.optLong("version"));
                if (listener != null)
                    listener.onPushComplete(uuid, ok, code, msg);
            }
        });
    }

    private static HashMap<String, String> header(String token) {
        // A new map copied from the socket headers of the current archive, so the token goes only
        // into this copy.
        HashMap<String, String> header = new HashMap<>(WebSoketHeader.getInstance().getHeader(ApplicationContext.archiveId));
        if (token != null) {
            header.put("token", token);
        }
        return header;
    }

    private static void get(String path, HashMap<String, String> params, String token, Answer answer) {
        // params may be null (connect and merge pass none). Each call starts its own thread.
        RTSHttpGetThread getThread = new RTSHttpGetThread(ApplicationContext.basehttpsUrl + path, header(token), null, callBack(answer));
        getThread.setParams(params);
        new Thread(getThread).start();
    }

    private static void post(String path, final JSONObject body, Answer answer) {
        // The connection is built on the caller's thread; only doPost runs on the new thread.
        final RTSHttpConnection connection = RTSHttpConnection.getConnection(ApplicationContext.basehttpsUrl + path, null,
                RTSHttpConnection.RequestMethod.POST).setHttpHeader(header(null));
        final RTSHttpCallBack callBack = callBack(answer);
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.doPost(body, callBack);
            }
        }).start();
    }

    private static RTSHttpCallBack callBack(final Answer answer) {
        return new RTSHttpCallBack() {
            @Override
            public void onResponse(int code, RTSRequest request, RTSResponse response, String ext) {
                JSONObject body = response.getBody();
                // Examples: HTTP 200 with {"code":0} gives ok and 0; HTTP 200 with no code gives
                // -1; HTTP 500 gives code 500 and not ok.
                int result = code == HttpURLConnection.HTTP_OK ? body.optInt("code", -1) : code;
                LogUtil.print("RTS server answer: " + response);
                answer.onAnswer(result == 0, result, body.optString("msg"), body);
            }
        };
    }
}
