/*
 * Pairs each execution type with a fixed code string from "1" to "3", and getType returns that
 * code unchanged.
 */
package kd.tsc.tsrbs.common.constants.coordination;

/**
 * 协同任务执行类型：系统、定时、人工
 */
public enum CoordExecuteTypeEnum {

    SYSTEM_EXECUTION("1"),
    SCHEDULED_EXECUTION("2"),
    MANUAL_EXECUTION("3");

    private final String type;

    CoordExecuteTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
