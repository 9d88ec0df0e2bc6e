package com.solsadex.www.logical;

/**
 * 存档日志的操作类型, kept in archive_log's type column.
 */
public enum OperationType {
    INSERT(1), UPDATE(2), DELETE(3);

    private int tag;

    OperationType(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
