package com.solsadex.www.rtcache;

import com.solsadex.www.context.ApplicationContext;
import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.db.model.ArchiveModel;
import com.solsadex.www.logical.OperationType;

/**
 * 存档缓存工具
 */
public class ArchiveUtil {

    /**
     * After a bind: each local table that the new schema made public (or first named) is logged
     * whole, so the next sync sends it.
     */
    public static void addSchemeChangedTable2Log() {
        RTSDBUtil dbUtil = RTSDBUtil.getInstance();
        String archiveId = ApplicationContext.archiveId;
        for (ArchiveModel model : dbUtil.selectArchiveByArchiveId(archiveId)) {
            String table = model.getArchive_name();
            if (dbUtil.schemeChangedTables.contains(table) && dbUtil.inPublicTables(table) && model.getArchive_data() != null) {
                dbUtil.insertArchiveLog(archiveId, table, OperationType.UPDATE.getTag(), model.getArchive_data());
            }
        }
        dbUtil.schemeChangedTables.clear();
    }
}
