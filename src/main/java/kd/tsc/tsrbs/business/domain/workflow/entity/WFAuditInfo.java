/*
 * Models an audit node of a workflow by adding to the shared node settings of WFUserInfo:
 * countersign and repeat flags, a repeat mode, desktop and mobile form keys, auto-audit settings,
 * extension properties and a skip condition. Every setter returns this, and the inherited
 * accessors are overridden so that a chain such as init().setName(n).setCountersigned(true) stays
 * typed as WFAuditInfo. As a cglib Converter it hands each copied value back unchanged.
 */
package kd.tsc.tsrbs.business.domain.workflow.entity;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAutoAudit;
import kd.bos.workflow.engine.dynprocess.freeflow.WFConditionalRule;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.dynprocess.freeflow.WFParticipantEntity;

/**
 * 审核节点模型
 */
public class WFAuditInfo extends WFUserInfo{
    private static final long serialVersionUID = 1L;
    /**
     * 启用会签（挂会签按钮）
     */
    protected boolean countersigned;
    /**
     * 可多次处理的运行模式
     */
    protected String repeaterModel;
    /**
     * 启用循环（挂迭代按钮）
     */
    protected boolean repeaterbtn;

    /**
     * 移动端审核节点表单key
     */
    protected String mobilFormKey;
    /**
     * 审核节点表单key
     */
    protected String formKey;
    /**
     * 自动审核
     */
    protected WFAutoAudit autoAudit;
    /**
     * 扩展属性
     */
    protected Map<String, Object> extProps;
    /**
     * 跳过条件
     */
    protected WFConditionalRule skipCondition;

    /**
     * Static factory; subclasses inherit it unchanged, so it always builds a plain WFAuditInfo.
     */
    public static WFAuditInfo init(){
        return new WFAuditInfo();
    }

    public boolean isCountersigned() {
        return countersigned;
    }

    /**
     * Setters store the argument as given, without any check, and return this for chaining.
     */
    public WFAuditInfo setCountersigned(boolean countersigned) {
        this.countersigned = countersigned;
        return this;
    }

    public String getRepeaterModel() {
        return repeaterModel;
    }

    public WFAuditInfo setRepeaterModel(String repeaterModel) {
        this.repeaterModel = repeaterModel;
        return this;
    }

    public boolean isRepeaterbtn() {
        return repeaterbtn;
    }

    public WFAuditInfo setRepeaterbtn(boolean repeaterbtn) {
        this.repeaterbtn = repeaterbtn;
        return this;
    }

    public String getMobilFormKey() {
        return mobilFormKey;
    }

    public WFAuditInfo setMobilFormKey(String mobilFormKey) {
        this.mobilFormKey = mobilFormKey;
        return this;
    }

    public String getFormKey() {
        return formKey;
    }

    public WFAuditInfo setFormKey(String formKey) {
        this.formKey = formKey;
        return this;
    }

    /**
     * From here on, the inherited accessors are overridden only to narrow the setters' return type
     * to WFAuditInfo; the fields themselves are declared in WFUserInfo.
     */
    @Override
    public List<WFDecisionOption> getDecisionOptions() {
        return decisionOptions;
    }

    @Override
    public WFAuditInfo setDecisionOptions(List<WFDecisionOption> decisionOptions) {
        this.decisionOptions = decisionOptions;
        return this;
    }

    public WFAutoAudit getAutoAudit() {
        return autoAudit;
    }

    public WFAuditInfo setAutoAudit(WFAutoAudit autoAudit) {
        this.autoAudit = autoAudit;
        return this;
    }

    public Map<String, Object> getExtProps() {
        return extProps;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show up on this
     * node.
     */
    public WFAuditInfo setExtProps(Map<String, Object> extProps) {
        this.extProps = extProps;
        return this;
    }

    public WFConditionalRule getSkipCondition() {
        return skipCondition;
    }

    public WFAuditInfo setSkipCondition(WFConditionalRule skipCondition) {
        this.skipCondition = skipCondition;
        return this;
    }

    @Override
    public boolean isAllowTransfer() {
        return allowTransfer;
    }

    @Override
    public WFAuditInfo setAllowTransfer(boolean allowTransfer) {
        this.allowTransfer = allowTransfer;
        return this;
    }

    @Override
    public boolean isAllowCoordinate() {
        return allowCoordinate;
    }

    @Override
    public WFAuditInfo setAllowCoordinate(boolean allowCoordinate) {
        this.allowCoordinate = allowCoordinate;
        return this;
    }

    @Override
    public boolean isSkipNodeWithoutPart() {
        return skipNodeWithoutPart;
    }

    @Override
    public WFAuditInfo setSkipNodeWithoutPart(boolean skipNodeWithoutPart) {
        this.skipNodeWithoutPart = skipNodeWithoutPart;
        return this;
    }

    @Override
    public boolean isAllowNoneParticipant() {
        return allowNoneParticipant;
    }

    @Override
    public WFAuditInfo setAllowNoneParticipant(boolean allowNoneParticipant) {
        this.allowNoneParticipant = allowNoneParticipant;
        return this;
    }

    @Override
    public boolean isAllowNextPerson() {
        return allowNextPerson;
    }

    @Override
    public WFAuditInfo setAllowNextPerson(boolean allowNextPerson) {
        this.allowNextPerson = allowNextPerson;
        return this;
    }

    @Override
    public List<WFParticipantEntity> getParticipant() {
        return participant;
    }

    @Override
    public WFAuditInfo setParticipant(List<WFParticipantEntity> participant) {
        this.participant = participant;
        return this;
    }


    @Override
    public LocaleString getName() {
        return name;
    }

    @Override
    public WFAuditInfo setName(LocaleString name) {
        this.name = name;
        return this;
    }

    /**
     * Calls WFUserInfo.convert, which returns the value unchanged, ignores that result and returns
     * value itself, so bean copying passes every property through as is.
     */
    @Override
    public Object convert(Object value, Class target, Object context) {
        super.convert(value, target, context);
        return value;
    }
}
