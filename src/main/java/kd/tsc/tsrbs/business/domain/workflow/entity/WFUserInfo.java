/*
 * Holds the node settings shared by audit and joint-audit nodes: a localized name, flags for
 * transfer, adding signers, skipping when empty, allowing no participant and naming the next
 * person, and the lists of participants and decision options. Subclasses read and write these
 * protected fields directly and override each accessor to return their own type. Values are only
 * stored; nothing is validated or derived.
 */
package kd.tsc.tsrbs.business.domain.workflow.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.dynprocess.freeflow.WFParticipantEntity;

/**
 * 节点模型：包含了审核/会审节点的公用属性。
 */
public class WFUserInfo extends Model{
    private static final long serialVersionUID = 1L;

    /**
     * 节点名称
     */
    protected LocaleString name;

    /**
     * 允许转派
     */
    protected boolean allowTransfer;
    /**
     * 允许加签
     */
    protected boolean allowCoordinate;
    /**
     * 处理人为空时，跳过
     */
    protected boolean skipNodeWithoutPart;
    /**
     * 允许审核人为空
     */
    protected boolean allowNoneParticipant;


    /**
     * 下一节点需指定处理人
     */
    protected boolean allowNextPerson;


    /**
     * 处理人
     */
    protected List<WFParticipantEntity> participant = new ArrayList<>();

    /**
     * 处理决策选项
     */
    protected List<WFDecisionOption> decisionOptions = new ArrayList<>();


    /**
     * Static factory equal to new: flags start false, name starts null and both lists start empty.
     */
    public static WFUserInfo init() {
        return new WFUserInfo();
    }

    public boolean isAllowTransfer() {
        return allowTransfer;
    }

    public WFUserInfo setAllowTransfer(boolean allowTransfer) {
        this.allowTransfer = allowTransfer;
        return this;
    }

    public boolean isAllowCoordinate() {
        return allowCoordinate;
    }

    public WFUserInfo setAllowCoordinate(boolean allowCoordinate) {
        this.allowCoordinate = allowCoordinate;
        return this;
    }

    public boolean isSkipNodeWithoutPart() {
        return skipNodeWithoutPart;
    }

    public WFUserInfo setSkipNodeWithoutPart(boolean skipNodeWithoutPart) {
        this.skipNodeWithoutPart = skipNodeWithoutPart;
        return this;
    }

    public boolean isAllowNoneParticipant() {
        return allowNoneParticipant;
    }

    public WFUserInfo setAllowNoneParticipant(boolean allowNoneParticipant) {
        this.allowNoneParticipant = allowNoneParticipant;
        return this;
    }

    public boolean isAllowNextPerson() {
        return allowNextPerson;
    }

    public WFUserInfo setAllowNextPerson(boolean allowNextPerson) {
        this.allowNextPerson = allowNextPerson;
        return this;
    }

    /**
     * Returns the live list, so adding participants through the getter changes this node;
     * setParticipant may replace the list, including with null.
     */
    public List<WFParticipantEntity> getParticipant() {
        return participant;
    }

    public WFUserInfo setParticipant(List<WFParticipantEntity> participant) {
        this.participant = participant;
        return this;
    }

    public LocaleString getName() {
        return name;
    }

    public WFUserInfo setName(LocaleString name) {
        this.name = name;
        return this;
    }


    public List<WFDecisionOption> getDecisionOptions() {
        return decisionOptions;
    }

    /**
     * Replaces the list reference, dropping the empty default list.
     */
    public WFUserInfo setDecisionOptions(List<WFDecisionOption> decisionOptions) {
        this.decisionOptions = decisionOptions;
        return this;
    }

    /**
     * Identity conversion for the node hierarchy; the audit subclasses call it and then return
     * value themselves.
     */
    @Override
    public Object convert(Object value, Class target, Object context) {
       return value;
    }
}
