/*
 * Records one changed field as four Strings, so any old or new value must be turned into text
 * before it is set.
 */
package kd.tsc.tsrbs.common.entity.oprecord;

import java.io.Serializable;

/**
 * 操作日志字段变更：one changed field of an operation record, sent inside OprecordMessageModel.
 */
public class OprecordChangeModel implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String fieldkey;

    private String fieldname;

    private String originalvalue;

    private String newvalue;

    public String getFieldkey() {
        return fieldkey;
    }

    public void setFieldkey(String fieldkey) {
        this.fieldkey = fieldkey;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getOriginalvalue() {
        return originalvalue;
    }

    public void setOriginalvalue(String originalvalue) {
        this.originalvalue = originalvalue;
    }

    public String getNewvalue() {
        return newvalue;
    }

    public void setNewvalue(String newvalue) {
        this.newvalue = newvalue;
    }
}
