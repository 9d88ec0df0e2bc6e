/*
 * Strips from a protobuf request builder the tables and rows the client may not touch, before the
 * request is built and sent. A read keeps only select keys on public or protected tables, and a
 * save keeps only update, delete and insert rows on public tables; any other request type passes
 * through unchanged. The builder is changed in place and the same builder is returned.
 */
package com.solsadex.www.websoket;

import com.solsadex.www.db.RTSDBUtil;
import com.solsadex.www.utils.LogUtil;
import com.solsadex.www.websoket.protobuf.Common;
import com.solsadex.www.websoket.protobuf.RequestOuterClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 权限过滤器
 */
public class PermissionFilter implements IWebsoketRequestFilter {
    @Override
    public RequestOuterClass.Request.Builder requestFilter(RequestOuterClass.Request.Builder task) {
        if (Common.RequestType.READ == task.getType()){//read

            // Copied into an ArrayList because protobuf builder getters return unmodifiable lists,
            // and the iterator has to remove entries.
            List<String> list = new ArrayList<>(task.getSelectKeyList());
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()){
                String tableName = iterator.next();
                // A table is readable when the database utility lists it as public or protected;
                // any other name is logged and dropped.
                if(!RTSDBUtil.getInstance().inPublicTables(tableName)
                        &&!RTSDBUtil.getInstance().inProtectedTables(tableName)){
                    LogUtil.print(tableName+" 表不可读");
                    iterator.remove();
                }
            }
            // Replaces the select keys wholesale; if every table was dropped, the request goes out
            // with no select keys.
            task.clearSelectKey().addAllSelectKey(list);
        }else if (Common.RequestType.SAVE == task.getType()){//save
            //过滤update/delete/insert 表
            saveTypeFilter(task);

        }
        return task;
    }

    /**
     * Runs the same pass on update, delete and insert rows: copy the list, drop rows whose table
     * isn't public, write the rest back. A protected table passes the read check but is still
     * removed here.
     */
    private void saveTypeFilter(RequestOuterClass.Request.Builder task){
        List<RequestOuterClass.Row> list = new ArrayList<>(task.getUpdateList());

        if (list != null){
            Iterator<RequestOuterClass.Row> iterator = list.iterator();
            while (iterator.hasNext()){
                String tableName = iterator.next().getKey();
                // A row key may carry a suffix after the first dot, and only the part before it
                // names the table: "orders.42" gives "orders", while "orders" stays as it is.
                if(tableName.contains(".")){
                    tableName = tableName.substring(0,tableName.indexOf("."));
                }
                LogUtil.print("updateList tableName:"+tableName);
                if(!RTSDBUtil.getInstance().inPublicTables(tableName)){
                    LogUtil.print(tableName+" 表不可写");
                    iterator.remove();
                }
            }
        }

        task.clearUpdate().addAllUpdate(list);

        list = new ArrayList<>(task.getDeleteList());
        if (list != null){
            Iterator<RequestOuterClass.Row> iterator = list.iterator();
            while (iterator.hasNext()){
                String tableName = iterator.next().getKey();
                if(tableName.contains(".")){
                    tableName = tableName.substring(0,tableName.indexOf("."));
                }
                LogUtil.print("deleteList tableName:"+tableName);
                if(!RTSDBUtil.getInstance().inPublicTables(tableName)){
                    LogUtil.print(tableName+" 表不可写");
                    iterator.remove();
                }
            }
        }

        task.clearDelete().addAllDelete(list);

        list = new ArrayList<>(task.getInsertList());
        if (list != null){
            Iterator<RequestOuterClass.Row> iterator = list.iterator();
            while (iterator.hasNext()){
                String tableName = iterator.next().getKey();
                if(tableName.contains(".")){
                    tableName = tableName.substring(0,tableName.indexOf("."));
                }
                LogUtil.print("insertList tableName:"+tableName);
                if(!RTSDBUtil.getInstance().inPublicTables(tableName)){
                    LogUtil.print(tableName+" 表不可写");
                    iterator.remove();
                }
            }
        }
        task.clearInsert().addAllInsert(list);
    }
}
