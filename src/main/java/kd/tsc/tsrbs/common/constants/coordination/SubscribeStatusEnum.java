package kd.tsc.tsrbs.common.constants.coordination;

/**
 * 订阅状态, as the substatus field holds it: "1" subscribed, "0" not.
 */
public enum SubscribeStatusEnum {

    HAS_SUBSCRIBED("1"),
    NOT_SUBSCRIBED("0");

    private final String number;

    SubscribeStatusEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
