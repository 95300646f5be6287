/*
 * Holds process-level workflow settings: the bound business bill's name, identifier and type key,
 * flags for auditing automatically when the applicant handles the same node and for withdrawing
 * during audit, bill exception operations, execution listeners and extension properties. Setters
 * return this for chaining, and convert is the one place that changes a value during bean copying.
 */
package kd.tsc.tsrbs.business.domain.workflow.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.engine.dynprocess.freeflow.WFBillExceptionOp;
import kd.bos.workflow.engine.dynprocess.freeflow.WFListener;

/**
 * 工作流参数
 */
public class WFProcessInfo extends Model{
    private static final long serialVersionUID = 1L;
    /**
     * 工作流名称
     */
    private String entraBillName;
    /**
     * 工作流对应的业务单据标识
     */
    private String entraBill;
    /**
     * 工作流对应的业务单据类型主键
     */
    private String entraBillId;
    /**
     * 同一节点申请人审核启用（是否跳过申请人节点）
     */
    private Boolean autoAuditWhenSamePerson = false;
    /**
     * 审核中允许撤销
     */
    private Boolean withdrawProcInAuditing = false;
    /**
     * 非法ID异常处理-业务运营操作
     */
    private List<WFBillExceptionOp> billExceptionOp = new ArrayList<>();

    /**
     * 流程实例运行事件监听处理
     */
    private List<WFListener> executionListeners = new ArrayList<>();
    /**
     * 扩展参数
     */
    private Map<String, Object> extProps;

    /**
     * Static factory equal to new: both Boolean flags start false and both lists start empty,
     * while the names, ids and extProps start null.
     */
    public static WFProcessInfo init() {
        return new WFProcessInfo();
    }

    public String getEntraBillName() {
        return entraBillName;
    }

    public WFProcessInfo setEntraBillName(String entraBillName) {
        this.entraBillName = entraBillName;
        return this;
    }

    public String getEntraBill() {
        return entraBill;
    }

    public WFProcessInfo setEntraBill(String entraBill) {
        this.entraBill = entraBill;
        return this;
    }

    public String getEntraBillId() {
        return entraBillId;
    }

    public WFProcessInfo setEntraBillId(String entraBillId) {
        this.entraBillId = entraBillId;
        return this;
    }

    public Boolean getAutoAuditWhenSamePerson() {
        return autoAuditWhenSamePerson;
    }

    /**
     * The flags are boxed, so passing null replaces the false default and the getter then returns
     * null.
     */
    public WFProcessInfo setAutoAuditWhenSamePerson(Boolean autoAuditWhenSamePerson) {
        this.autoAuditWhenSamePerson = autoAuditWhenSamePerson;
        return this;
    }

    public Boolean getWithdrawProcInAuditing() {
        return withdrawProcInAuditing;
    }

    public WFProcessInfo setWithdrawProcInAuditing(Boolean withdrawProcInAuditing) {
        this.withdrawProcInAuditing = withdrawProcInAuditing;
        return this;
    }

    public List<WFBillExceptionOp> getBillExceptionOp() {
        return billExceptionOp;
    }

    /**
     * Lists and the map are stored and returned by reference, so adding to getBillExceptionOp()
     * changes this object.
     */
    public WFProcessInfo setBillExceptionOp(List<WFBillExceptionOp> billExceptionOp) {
        this.billExceptionOp = billExceptionOp;
        return this;
    }

    public List<WFListener> getExecutionListeners() {
        return executionListeners;
    }

    public WFProcessInfo setExecutionListeners(List<WFListener> executionListeners) {
        this.executionListeners = executionListeners;
        return this;
    }

    public Map<String, Object> getExtProps() {
        return extProps;
    }

    public WFProcessInfo setExtProps(Map<String, Object> extProps) {
        this.extProps = extProps;
        return this;
    }

    @Override
    public Object convert(Object value, Class target, Object context) {
        // The null checks come first, so neither context.equals nor value.toString can throw.
        if (value==null||context==null){
            return value;
        }
        // cglib's BeanCopier passes the setter's name as context. Only the entraBillName setter
        // gets a LocaleString: for example, the value "Leave bill" becomes new LocaleString("Leave
        // bill"), while every other property passes through as is.
        if (context.equals("setEntraBillName")){

            return new LocaleString(value.toString());
        }
        return value;
    }
}
