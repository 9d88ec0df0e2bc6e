/*
 * Holds one archive's current content as a JSON text string and folds log entries into it.
 * mergeArchiveLog reads the content as a JSON object, writes a value at the log's path or replaces
 * the whole content, and stores the result back as text; save2DB then encodes it and hands it to
 * RTSDBUtil.insertArchive.
 */
package com.solsadex.www.db.model;

import android.text.TextUtils;

import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.encrypt.EncodeUtil;
import com.solsadex.www.logical.OperationType;
import com.solsadex.www.logical.RTSException;
import com.solsadex.www.utils.JSONUtil;
import com.solsadex.www.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

//存档类
public class ArchiveModel {

    String id;
    String archive_id;
    String archive_name, archive_data;
    String timestamp;


    public ArchiveModel(String archive_id) {
        this.archive_id = archive_id;
    }

    public String getArchive_data() {
        return archive_data;
    }

    public String getArchive_id() {
        return archive_id;
    }

    public String getArchive_name() {
        return archive_name;
    }


    /**
     * Empty content is returned as null rather than encoded.
     */
    public String getEncryptData() {
        if (TextUtils.isEmpty(archive_data)) {
            return null;
        }
        return EncodeUtil.EncodeString(archive_data);
    }

    public String getId() {
        return id;
    }


    /**
     * Falls back to an empty object for empty or non-object text, so merging into such content
     * drops what was there.
     */
    public JSONObject getJSONObjectFromData() {
        JSONObject data;
        if (TextUtils.isEmpty(archive_data)) {
            data = new JSONObject();
        } else {
            try {
                data = new JSONObject(archive_data);
            } catch (JSONException e) {
                data = new JSONObject();
            }
        }
        return data;
    }

    /**
     * If conversion fails, the raw string is returned instead.
     */
    public Object getObjectFromData() {
        try {
            return JSONUtil.convert2Object(archive_data);
        } catch (RTSException e) {
            e.printStackTrace();
        }
        return archive_data;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public void mergeArchiveLog(String path, String data, int type) throws RTSException {
        LogUtil.print("合并log到存档");
        String realPath = null;

        // The segment before the first dot is dropped: "root.a.b" gives realPath "a.b", while a
        // path with no dot leaves realPath null.
        if (path.contains(".")) {
            realPath = path.substring(path.indexOf(".") + 1);
        }

        // A delete writes null at the target, which for a whole-archive path sets the content
        // itself to null.
        if (OperationType.DELETE.getTag() == type) {
            data = null;

        }

        JSONObject jsonObject = getJSONObjectFromData();
        // No inner path (no dot, or nothing after it as in "root.") means the payload replaces the
        // whole content.
        if (TextUtils.isEmpty(realPath)) {
            archive_data = data;
        } else {
            JSONUtil.addValue(jsonObject, realPath, data);
            archive_data = jsonObject.toString();

        }

    }

    public void save2DB() {
        RTSDBUtil.getInstance().insertArchive(archive_id, archive_name, getEncryptData());
    }


    public void setArchive_data(String archive_data) {
        this.archive_data = archive_data;
    }


    public void setArchive_id(String archive_id) {
        this.archive_id = archive_id;
    }


    public void setArchive_name(String archive_name) {
        this.archive_name = archive_name;
    }


    public void setEncryptData(String archive_data) {
        this.archive_data = EncodeUtil.DecodeString(archive_data);
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public String toString() {
        return "ArchiveModel{" +
                "id='" + id + '\'' +
                ", archive_id='" + archive_id + '\'' +
                ", archive_name='" + archive_name + '\'' +
                ", archive_data='" + archive_data + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
