// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

public class WFAutoAudit {

    private WFConditionalRule autoAuditCondition;

    public WFConditionalRule getAutoAuditCondition() {
        return autoAuditCondition;
    }

    public void setAutoAuditCondition(WFConditionalRule autoAuditCondition) {
        this.autoAuditCondition = autoAuditCondition;
    }
}
