// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.Map;

public class WFAuditTask extends WFUserTask {

    private boolean countersigned;
    private String repeaterModel;
    private boolean repeaterbtn;
    private String mobilFormKey;
    private String formKey;
    private WFAutoAudit autoAudit;
    private Map<String, Object> extProps;
    private WFConditionalRule skipCondition;
    private WFBillSetting billSetting;

    public WFAuditTask(WFProcess process) {
        super(process);
    }

    public boolean isCountersigned() {
        return countersigned;
    }

    public void setCountersigned(boolean countersigned) {
        this.countersigned = countersigned;
    }

    public String getRepeaterModel() {
        return repeaterModel;
    }

    public void setRepeaterModel(String repeaterModel) {
        this.repeaterModel = repeaterModel;
    }

    public boolean isRepeaterbtn() {
        return repeaterbtn;
    }

    public void setRepeaterbtn(boolean repeaterbtn) {
        this.repeaterbtn = repeaterbtn;
    }

    public String getMobilFormKey() {
        return mobilFormKey;
    }

    public void setMobilFormKey(String mobilFormKey) {
        this.mobilFormKey = mobilFormKey;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public WFAutoAudit getAutoAudit() {
        return autoAudit;
    }

    public void setAutoAudit(WFAutoAudit autoAudit) {
        this.autoAudit = autoAudit;
    }

    public Map<String, Object> getExtProps() {
        return extProps;
    }

    public void setExtProps(Map<String, Object> extProps) {
        this.extProps = extProps;
    }

    public WFConditionalRule getSkipCondition() {
        return skipCondition;
    }

    public void setSkipCondition(WFConditionalRule skipCondition) {
        this.skipCondition = skipCondition;
    }

    public WFBillSetting getBillSetting() {
        return billSetting;
    }

    public void setBillSetting(WFBillSetting billSetting) {
        this.billSetting = billSetting;
    }
}
