/*
 * Describes one operation as a mutable, Serializable bean: who did it, on which business entity
 * and object, when, its number and text, and its field changes. HostExample fills opnumber,
 * oprtext, bizentry, bizobj, operatorname and optime. It then hands a one-element list of it to
 * OprecordMQ.sendOpRecordChangeMessage, after which the stored tsrbs_oprecord rows are read back.
 * No field is checked here, and each getter returns the very object its setter received.
 */
package kd.tsc.tsrbs.common.entity.oprecord;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 操作日志消息：one operation record as sent over MQ (as JSON) and saved as tsrbs_oprecord.
 */
public class OprecordMessageModel implements Serializable {

    /**
     * Fixed so serialized messages stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 记录id，仅在没有bizMap时使用 */
    private Long modelId;

    /** 业务实体编码 -> 业务对象id，每项一条记录 */
    private Map<String, Long> bizMap;

    private Long operator;

    private String operatorname;

    private String operatorrole;

    private String bizobjrole;

    private String bizobjname;

    /**
     * Entity number of the business object, such as tspr_appfile in HostExample, read together
     * with bizobj.
     */
    private String bizentry;

    /**
     * Id of the object within bizentry; HostExample sets 1001 for tspr_appfile.
     */
    private Long bizobj;

    private String opnumber;

    private String clicknumber;

    /**
     * A java.util.Date, mutable and stored by reference like every other field here.
     */
    private Date optime;

    private String oprtext;

    private String custparameters;

    private String skipFormId;

    private Long skipPKId;

    /**
     * Java serialization of this object needs the list, and each OprecordChangeModel in it, to be
     * serializable. The element type already is; whether the list is depends on the implementation
     * the caller passes.
     */
    private List<OprecordChangeModel> changeList;

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Map<String, Long> getBizMap() {
        return bizMap;
    }

    public void setBizMap(Map<String, Long> bizMap) {
        this.bizMap = bizMap;
    }

    public Long getOperator() {
        return operator;
    }

    public void setOperator(Long operator) {
        this.operator = operator;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getOperatorrole() {
        return operatorrole;
    }

    public void setOperatorrole(String operatorrole) {
        this.operatorrole = operatorrole;
    }

    public String getBizobjrole() {
        return bizobjrole;
    }

    public void setBizobjrole(String bizobjrole) {
        this.bizobjrole = bizobjrole;
    }

    public String getBizobjname() {
        return bizobjname;
    }

    public void setBizobjname(String bizobjname) {
        this.bizobjname = bizobjname;
    }

    public String getBizentry() {
        return bizentry;
    }

    public void setBizentry(String bizentry) {
        this.bizentry = bizentry;
    }

    public Long getBizobj() {
        return bizobj;
    }

    public void setBizobj(Long bizobj) {
        this.bizobj = bizobj;
    }

    public String getOpnumber() {
        return opnumber;
    }

    public void setOpnumber(String opnumber) {
        this.opnumber = opnumber;
    }

    public String getClicknumber() {
        return clicknumber;
    }

    public void setClicknumber(String clicknumber) {
        this.clicknumber = clicknumber;
    }

    public Date getOptime() {
        return optime;
    }

    public void setOptime(Date optime) {
        this.optime = optime;
    }

    public String getOprtext() {
        return oprtext;
    }

    public void setOprtext(String oprtext) {
        this.oprtext = oprtext;
    }

    public String getCustparameters() {
        return custparameters;
    }

    public void setCustparameters(String custparameters) {
        this.custparameters = custparameters;
    }

    public String getSkipFormId() {
        return skipFormId;
    }

    public void setSkipFormId(String skipFormId) {
        this.skipFormId = skipFormId;
    }

    public Long getSkipPKId() {
        return skipPKId;
    }

    public void setSkipPKId(Long skipPKId) {
        this.skipPKId = skipPKId;
    }

    public List<OprecordChangeModel> getChangeList() {
        return changeList;
    }

    public void setChangeList(List<OprecordChangeModel> changeList) {
        this.changeList = changeList;
    }
}
