/*
 * Exposes each state's stored string code through a public final field; nothing maps a code back
 * to a constant.
 */
package kd.tsc.tsrbs.common.enums.foreignadminorg;

/**
 * 生态伙伴租户绑定的同步状态（synchstatus）：同步中、同步完成
 */
public enum ForeignSynStatusEnum {

    SYNCHRONIZING("1"),
    SYN_COMPLETE("2");

    public final String code;

    ForeignSynStatusEnum(String code) {
        this.code = code;
    }
}
