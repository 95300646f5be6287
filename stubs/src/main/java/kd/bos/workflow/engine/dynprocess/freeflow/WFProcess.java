// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

/** A free-flow process model; the tasks created for it join its nodes, by task id. */
public class WFProcess {

    private final Map<String, Object> nodes = new LinkedHashMap<>();
    private LocaleString entraBillName;
    private String entraBill;
    private String entraBillId;
    private Boolean autoAuditWhenSamePerson;
    private Boolean withdrawProcInAuditing;
    private List<WFBillExceptionOp> billExceptionOp;
    private List<WFListener> executionListeners;
    private Map<String, Object> extProps;

    public Map<String, Object> getNodes() {
        return nodes;
    }

    public LocaleString getEntraBillName() {
        return entraBillName;
    }

    public void setEntraBillName(LocaleString entraBillName) {
        this.entraBillName = entraBillName;
    }

    public String getEntraBill() {
        return entraBill;
    }

    public void setEntraBill(String entraBill) {
        this.entraBill = entraBill;
    }

    public String getEntraBillId() {
        return entraBillId;
    }

    public void setEntraBillId(String entraBillId) {
        this.entraBillId = entraBillId;
    }

    public Boolean getAutoAuditWhenSamePerson() {
        return autoAuditWhenSamePerson;
    }

    public void setAutoAuditWhenSamePerson(Boolean autoAuditWhenSamePerson) {
        this.autoAuditWhenSamePerson = autoAuditWhenSamePerson;
    }

    public Boolean getWithdrawProcInAuditing() {
        return withdrawProcInAuditing;
    }

    public void setWithdrawProcInAuditing(Boolean withdrawProcInAuditing) {
        this.withdrawProcInAuditing = withdrawProcInAuditing;
    }

    public List<WFBillExceptionOp> getBillExceptionOp() {
        return billExceptionOp;
    }

    public void setBillExceptionOp(List<WFBillExceptionOp> billExceptionOp) {
        this.billExceptionOp = billExceptionOp;
    }

    public List<WFListener> getExecutionListeners() {
        return executionListeners;
    }

    public void setExecutionListeners(List<WFListener> executionListeners) {
        this.executionListeners = executionListeners;
    }

    public Map<String, Object> getExtProps() {
        return extProps;
    }

    public void setExtProps(Map<String, Object> extProps) {
        this.extProps = extProps;
    }
}
