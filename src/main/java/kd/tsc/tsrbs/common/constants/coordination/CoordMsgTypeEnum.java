/*
 * Pairs each message type with a fixed code string, "1" or "2", which getNumber returns unchanged.
 */
package kd.tsc.tsrbs.common.constants.coordination;

/**
 * 协同消息类型：跨领域、领域内
 */
public enum CoordMsgTypeEnum {

    CROSS_DOMAIN("1"),
    IN_DOMAIN("2");

    private final String number;

    CoordMsgTypeEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
