package kd.tsc.tsrbs.common.enums;

/**
 * 操作定义：each code is the number of a tsrbs_opdef row, whose optexttpl is the operation text
 * template. Delete operations start with "delete", which marks their records deleted.
 */
public enum OpDefEnum {

    DELETE_OFFER("deleteoffer"),
    DELETE_OFFER_APPFORM("deleteofferappform"),
    UPDATE_BGSUR_RESULT("updatebgsurresult");

    private final String code;

    OpDefEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
