/*
 * Holds one recorded change to an archive: a target path, an operation type, the payload text and
 * its row ids. Stored payloads go through EncodeUtil, decoded by setEncryptData when read back and
 * encoded by getEncryptData for writing, while getDataType classifies the plain payload for the
 * protobuf layer. removeFromDb deletes the matching row through RTSDBUtil.
 */
package com.solsadex.www.db.model;

import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.encrypt.EncodeUtil;
import com.solsadex.www.logical.RTSException;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.websoket.protobuf.Common;

import org.json.JSONException;
import org.json.JSONObject;

//存档事务标签(即集合事务类)
public class ArchiveLogModel {
    String id;
    String archvice_id;
    String path, log_data;
    int type;
    String timestamp;
    String requestUuid;

    public String getArchvice_id() {
        return archvice_id;
    }

    /**
     * Tries the types in a fixed order: null or the text "null" gives NULType, a JSON object gives
     * Object, a leading quote gives String, then integer, decimal and boolean. Integers are tested
     * before decimals, so "42" is Number while "4.2" is Float; anything else, such as abc or a
     * JSON array, is logged and throws code 406.
     */
    public Common.DataType getDataType() throws RTSException {
        if (log_data == null || "null".equalsIgnoreCase(log_data)) {
            return Common.DataType.NULType;
        }
        try {
            new JSONObject(log_data);
            return Common.DataType.Object;
        } catch (JSONException e) {
            if (log_data.startsWith("\"")) {
                // Trims the payload in place, so for "hi" with quotes log_data is left as hi and
                // later getters and getEncryptData see the text without quotes.
                log_data = log_data.substring(1, log_data.length() - 1);
                return Common.DataType.String;

            }
            try {
                Long.parseLong(log_data);
                return Common.DataType.Number;
            } catch (Exception numberException) {
            }

            try {
                Double.parseDouble(log_data);
                return Common.DataType.Float;
            } catch (Exception floatException) {
            }

            try {
                if ("true".equalsIgnoreCase(log_data)
                        || "false".equalsIgnoreCase(log_data)) {
                    return Common.DataType.Boolean;
                }
            } catch (Exception booleanException) {
            }
            LogUtil.print("类型转换非法数据：" + log_data);
            throw new RTSException(406, "ARCHIVE_DATATYPE_ERROR");
        }
    }

    public String getEncryptData() {
        return EncodeUtil.EncodeString(log_data);
    }

    public String getId() {
        return id;
    }

    public String getLog_data() {
        return log_data;
    }

    public String getPath() {
        return path;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void removeFromDb() {
        // Uses archvice_id and id together to find the row to delete.
        RTSDBUtil.getInstance().deleteArchiveLogById(archvice_id, id);
    }

    public void setArchvice_id(String archvice_id) {
        this.archvice_id = archvice_id;
    }

    public void setEncryptData(String log_data) {
        // Decodes on the way in, so log_data holds the decoded text after a load.
        this.log_data = EncodeUtil.DecodeString(log_data);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLog_data(String log_data) {
        this.log_data = log_data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "ArchiveLogModel{" +
                "id='" + id + '\'' +
                ", archvice_id='" + archvice_id + '\'' +
                ", path='" + path + '\'' +
                ", type='" + type + '\'' +
                ", log_data='" + log_data + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", requestUuid='" + requestUuid + '\'' +
                '}';
    }
}
