package kd.tsc.tsrbs.common.constants.coordination;

/**
 * 协同任务状态：待执行、执行中、成功、失败。SUCCESS is the status a consumer reports back when it
 * has handled a task.
 */
public enum CoordTaskStatusEnum {

    TO_BE_EXECUTE("0"),
    EXECUTING("1"),
    SUCCESS("2"),
    FALSE("3");

    private final String status;

    CoordTaskStatusEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
