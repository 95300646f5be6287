package kd.tsc.tsrbs.common.enums.foreignadminorg;

/**
 * 外部行政组织同步状态：同步记录的 synstatus 与行政组织的 lastestsyncstatus。
 * The four not-synced codes equal the operation type codes "1"-"4" (a new record's synstatus is
 * its optype); success and failure are set by the sync task.
 */
public enum ForeignOrgSynStatusEnum {

    NEW_ADD_NO_SYN("1"),
    CHANGE_NO_SYN("2"),
    START_NO_SYN("3"),
    FORBIDDEN_NO_SYN("4"),
    SYN_SUCCESS("5"),
    SYN_FAILED("6");

    public final String code;

    ForeignOrgSynStatusEnum(String code) {
        this.code = code;
    }
}
