/*
 * Numeric returnData codes that callBack accepts as a successful department sync.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk;

public enum MkResponseCodeEnum {

    SUCCESS(0),
    DATA_EXIT(625011);

    public int code;
    MkResponseCodeEnum(int code){
        this.code = code;
    }
}
