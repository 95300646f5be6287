/*
 * Models a joint-audit node. On top of every audit-node setting inherited from WFAuditInfo, it
 * keeps a business model string, vote and pass percentages, a back-to-back vote flag, and pass
 * type and fraction strings. Each inherited accessor is overridden again, so the setters return
 * WFJointAuditInfo and a fluent chain keeps its type. No field is checked or derived from another;
 * the class only stores what callers set.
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
 * 会审节点
 */
public class WFJointAuditInfo extends WFAuditInfo {

    private static final long serialVersionUID = 1L;

    private String businessModel;

    /**
     * The percentages are plain doubles: unset they read 0.0, and the setters accept any value,
     * such as 150 or -1, without a check.
     */
    private double votePercentage;

    private double passPercentage;

    private boolean backToBackVote;

    /**
     * Pass type and fraction are kept as free strings; nothing here parses or validates them.
     */
    private String passtype;

    private String passfraction;


    /**
     * Create instances with new: WFJointAuditInfo.init() resolves to WFAuditInfo.init() and yields
     * a plain WFAuditInfo, which lacks the fields declared here.
     */
    public String getBusinessModel() {
        return businessModel;
    }

    public WFJointAuditInfo setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
        return this;
    }

    public double getVotePercentage() {
        return votePercentage;
    }

    public WFJointAuditInfo setVotePercentage(double votePercentage) {
        this.votePercentage = votePercentage;
        return this;
    }

    public double getPassPercentage() {
        return passPercentage;
    }

    public WFJointAuditInfo setPassPercentage(double passPercentage) {
        this.passPercentage = passPercentage;
        return this;
    }

    public boolean isBackToBackVote() {
        return backToBackVote;
    }

    public WFJointAuditInfo setBackToBackVote(boolean backToBackVote) {
        this.backToBackVote = backToBackVote;
        return this;
    }

    public String getPasstype() {
        return passtype;
    }

    public WFJointAuditInfo setPasstype(String passtype) {
        this.passtype = passtype;
        return this;
    }

    public String getPassfraction() {
        return passfraction;
    }

    public WFJointAuditInfo setPassfraction(String passfraction) {
        this.passfraction = passfraction;
        return this;
    }

    /**
     * The overrides below repeat the WFAuditInfo and WFUserInfo accessors unchanged except for the
     * return type, so a chain like new
     * WFJointAuditInfo().setCountersigned(true).setPassPercentage(0.5) compiles.
     */
    @Override
    public boolean isCountersigned() {
        return countersigned;
    }

    @Override
    public WFJointAuditInfo setCountersigned(boolean countersigned) {
        this.countersigned = countersigned;
        return this;
    }

    @Override
    public String getRepeaterModel() {
        return repeaterModel;
    }

    @Override
    public WFJointAuditInfo setRepeaterModel(String repeaterModel) {
        this.repeaterModel = repeaterModel;
        return this;
    }

    @Override
    public boolean isRepeaterbtn() {
        return repeaterbtn;
    }

    @Override
    public WFJointAuditInfo setRepeaterbtn(boolean repeaterbtn) {
        this.repeaterbtn = repeaterbtn;
        return this;
    }

    @Override
    public String getMobilFormKey() {
        return mobilFormKey;
    }

    @Override
    public WFJointAuditInfo setMobilFormKey(String mobilFormKey) {
        this.mobilFormKey = mobilFormKey;
        return this;
    }

    @Override
    public String getFormKey() {
        return formKey;
    }

    @Override
    public WFJointAuditInfo setFormKey(String formKey) {
        this.formKey = formKey;
        return this;
    }

    @Override
    public List<WFDecisionOption> getDecisionOptions() {
        return decisionOptions;
    }

    @Override
    public WFJointAuditInfo setDecisionOptions(List<WFDecisionOption> decisionOptions) {
        this.decisionOptions = decisionOptions;
        return this;
    }

    @Override
    public WFAutoAudit getAutoAudit() {
        return autoAudit;
    }

    @Override
    public WFJointAuditInfo setAutoAudit(WFAutoAudit autoAudit) {
        this.autoAudit = autoAudit;
        return this;
    }

    @Override
    public Map<String, Object> getExtProps() {
        return extProps;
    }

    /**
     * Both extProps and participant are held by reference, so mutating the caller's map or list
     * changes this node.
     */
    @Override
    public WFJointAuditInfo setExtProps(Map<String, Object> extProps) {
        this.extProps = extProps;
        return this;
    }

    @Override
    public WFConditionalRule getSkipCondition() {
        return skipCondition;
    }

    @Override
    public WFJointAuditInfo setSkipCondition(WFConditionalRule skipCondition) {
        this.skipCondition = skipCondition;
        return this;
    }

    @Override
    public boolean isAllowTransfer() {
        return allowTransfer;
    }

    @Override
    public WFJointAuditInfo setAllowTransfer(boolean allowTransfer) {
        this.allowTransfer = allowTransfer;
        return this;
    }

    @Override
    public boolean isAllowCoordinate() {
        return allowCoordinate;
    }

    @Override
    public WFJointAuditInfo setAllowCoordinate(boolean allowCoordinate) {
        this.allowCoordinate = allowCoordinate;
        return this;
    }

    @Override
    public boolean isSkipNodeWithoutPart() {
        return skipNodeWithoutPart;
    }

    @Override
    public WFJointAuditInfo setSkipNodeWithoutPart(boolean skipNodeWithoutPart) {
        this.skipNodeWithoutPart = skipNodeWithoutPart;
        return this;
    }

    @Override
    public boolean isAllowNoneParticipant() {
        return allowNoneParticipant;
    }

    @Override
    public WFJointAuditInfo setAllowNoneParticipant(boolean allowNoneParticipant) {
        this.allowNoneParticipant = allowNoneParticipant;
        return this;
    }

    @Override
    public boolean isAllowNextPerson() {
        return allowNextPerson;
    }

    @Override
    public WFJointAuditInfo setAllowNextPerson(boolean allowNextPerson) {
        this.allowNextPerson = allowNextPerson;
        return this;
    }

    /**
     * Returns the live list created in WFUserInfo, which is empty by default unless a setter
     * replaced it, possibly with null.
     */
    @Override
    public List<WFParticipantEntity> getParticipant() {
        return participant;
    }

    @Override
    public WFJointAuditInfo setParticipant(List<WFParticipantEntity> participant) {
        this.participant = participant;
        return this;
    }

    /**
     * name stays null until set, because no class in the hierarchy assigns it a default.
     */
    @Override
    public LocaleString getName() {
        return name;
    }

    @Override
    public WFJointAuditInfo setName(LocaleString name) {
        this.name = name;
        return this;
    }

    /**
     * Runs the parent conversion chain, discards its result and returns value unchanged, so the
     * joint-audit fields get no special conversion.
     */
    @Override
    public Object convert(Object value, Class target, Object context) {
        super.convert(value, target, context);
        return value;

    }

}
