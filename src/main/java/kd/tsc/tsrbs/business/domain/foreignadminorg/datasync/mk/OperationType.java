/*
 * Maps the optype string on a sync record to one of four operations. DepartmentSyncMkService uses
 * the operation to choose the input shape and sends its code as the first process input.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk;

import kd.bos.util.StringUtils;

/**
 * desc: 操作类型
 */
public enum  OperationType {

    INSERT ("1"),
    UPDATE ("2"),
    START_USING ("3"),
    FORBIDDEN ("4");

    public final String code;
    OperationType(String code){
        this.code = code;
    }

    /**
     * A null, empty or unknown code returns null. Matching is an exact string comparison over the
     * values, so "3" gives START_USING and " 3" gives null.
     */
    public static OperationType getOperationType(String code){
        if(StringUtils.isEmpty(code)) return null;
        for (OperationType operationType : OperationType.values()) {
            if(operationType.code.equals(code)){
                return operationType;
            }
        }
        return null;
    }
}
