/*
 * Builds free-flow process models and their nodes from the module's parameter objects, and
 * completes tasks through the platform's workflow helper. A caller first gets a WFProcess from
 * initProcess, then creates user, audit, auto and joint-audit nodes, passing that process into
 * each node's constructor, and finally starts the flow through the inherited startFreeFlow. The
 * node builders copy matching properties with cglib BeanCopier, then fill the participant, the
 * bill setting and default decision options through the helpers inherited from FreeFlowAbstract. A
 * null parameter object yields an empty model rather than an error.
 */
package kd.tsc.tsrbs.business.domain.workflow.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.lang.Lang;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAuditTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAutoTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAutoTaskExtItf;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.dynprocess.freeflow.WFJointAuditTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import kd.bos.workflow.engine.dynprocess.freeflow.WFUserTask;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAutoInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFJointAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFProcessInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFUserInfo;

import net.sf.cglib.beans.BeanCopier;

/**
 * 自由流请求服务impl
 **/
public final class FreeFlowImpl extends FreeFlowAbstract{

    /**
     * The private constructor leaves the public static freeFlowImpl field as the way to obtain an
     * instance; the class keeps no state of its own.
     */
    private FreeFlowImpl(){}

    public static final FreeFlowImpl freeFlowImpl = new FreeFlowImpl();

    /**
     * 初始化流程模型
     * @param processInfo 流程模型
     * @return 自由流对象
     */
    @Override
    public WFProcess initProcess(WFProcessInfo processInfo) {

        // A null argument gives a fresh, empty WFProcess instead of null, so callers can still
        // pass the result to the node builders.
        if (processInfo == null) {
            return new WFProcess();
        }

        WFProcess wfProcess = new WFProcess();

        // Unlike the node copies, this one has the converter flag set, so cglib passes each
        // property found on both classes through processInfo's convert method before setting it on
        // the WFProcess.
        BeanCopier.create(WFProcessInfo.class, WFProcess.class, true).copy(processInfo, wfProcess, processInfo);

        return wfProcess;
    }

    /**
     * 初始化用户任务
     *
     * @param wfProcess 流程模型
     * @param wfUser    操作者对象
     * @return 操作者对象
     */
    @Override
    public WFUserTask  initWFUserTask(WFProcess wfProcess, WFUserInfo wfUser) {

        // The task is built against wfProcess before the null check, so even a null wfUser yields
        // a node tied to that process.
        WFUserTask wfUserTask = new WFUserTask(wfProcess);

        if (wfUser == null) {
            return wfUserTask;
        }

        BeanCopier.create(WFUserInfo.class, WFUserTask.class, false).copy(wfUser, wfUserTask, wfUser);

        // The participant is built from the same WFUserInfo after the plain property copy;
        // decision options then fall back to the single default submit option when the caller
        // supplies none.
        wfUserTask.setParticipant(getWfParticipantModel(wfUser));

        //处理意见
        wfUserTask.setDecisionOptions(CollectionUtils.isEmpty(wfUser.getDecisionOptions())?initUserWFDecisionOptions():wfUser.getDecisionOptions());

        return wfUserTask;
    }


    /**
     * 初始化审批节点根据带入的参数
     *
     * @param wfProcess 流程模型
     * @param wfAudit   审批模型参数
     * @return 审批节点
     */
    @Override
    public WFAuditTask initWFAuditTask(WFProcess wfProcess, WFAuditInfo wfAudit) {

        WFAuditTask wfAuditTask = new WFAuditTask(wfProcess);
        if (wfAudit == null) {
            return wfAuditTask;
        }

        // WFAuditInfo is accepted by getWfParticipantModel, which takes a WFUserInfo, so an audit
        // parameter also carries the user-task fields; the participant and the bill setting are
        // both built from this one object.
        BeanCopier.create(WFAuditInfo.class, WFAuditTask.class, false).copy(wfAudit, wfAuditTask, wfAudit);

        wfAuditTask.setParticipant(getWfParticipantModel(wfAudit));

        wfAuditTask.setBillSetting(getWfBillSetting(wfAudit));

        // When present, the auto-audit condition and the skip condition are tied to this node by
        // setting their element id to the task's id, which is read after the property copy above.
        Optional.ofNullable(wfAudit.getAutoAudit()).ifPresent(wfd -> wfd.getAutoAuditCondition().setElementid(wfAuditTask.getId()));

        Optional.ofNullable(wfAudit.getSkipCondition()).ifPresent(wfConditionalRule -> wfConditionalRule.setElementid(wfAuditTask.getId()));

        return wfAuditTask;
    }


    /**
     * 初始化自动节点任务
     *
     * @param wfProcess 流程模型
     * @param wfAuto    自动节点模型参数
     * @return 自动节点任务
     */
    @Override
    public WFAutoTask initWFAutoTask(WFProcess wfProcess, WFAutoInfo wfAuto) {

        WFAutoTask wfAutoTask = new WFAutoTask(wfProcess);
        if (wfAuto == null) {
            return wfAutoTask;
        }
        // Only the name and the extension interface are taken from wfAuto, with no bean copy; the
        // interface is wrapped in a new WFAutoTaskExtItf that becomes the node's service.
        wfAutoTask.setName(wfAuto.getName());
        WFAutoTaskExtItf service = new WFAutoTaskExtItf();
        service.setExtItf(wfAuto.getExtItf());
        wfAutoTask.setService(service);

        return wfAutoTask;
    }

    /**
     * 初始会签节点
     *
     * @param wfProcess      流程模型
     * @param wfJointAudit   会签节点模型参数
     * @return 会签节点
     */
    @Override
    public WFJointAuditTask initWFJointAuditTask(WFProcess wfProcess, WFJointAuditInfo wfJointAudit) {

        WFJointAuditTask wfJointTask = new WFJointAuditTask(wfProcess);
        if (wfJointAudit == null) {
            return wfJointTask;
        }

        // Same copy, participant and bill-setting steps as an audit node, but no auto-audit or
        // skip condition is linked here; passing wfJointAudit to getWfBillSetting means
        // WFJointAuditInfo is assignable to WFAuditInfo.
        BeanCopier.create(WFJointAuditInfo.class, WFJointAuditTask.class, false).copy(wfJointAudit, wfJointTask, wfJointAudit);

        wfJointTask.setParticipant(getWfParticipantModel(wfJointAudit));

        wfJointTask.setBillSetting(getWfBillSetting(wfJointAudit));

        return wfJointTask;
    }

    /**
     * 完成任务
     *
     * @param businessKey     单据主键
     * @param nodeId          节点id
     * @param userId          用户id
     * @param decOptionNumber 处理意见编码
     * @param auditMessage    审核批注
     * @param checkUser       是否需要校验用户
     */
    @Override
    public void completeTask(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser) {

        // Every argument but the audit message is required. If any one is empty, the call returns
        // without completing the task and without an error; an empty audit message is sent as "".
        if (HRStringUtils.isEmpty(businessKey)) {
            return;
        }

        if (HRStringUtils.isEmpty(nodeId)) {
            return;
        }

        if (userId == null) {
            return;
        }

        if (HRStringUtils.isEmpty(decOptionNumber)) {
            return;
        }

        if (HRStringUtils.isEmpty(auditMessage)) {
            auditMessage = "";
        }

       // By this point every required value is present and the audit message is never null;
       // checkUser is passed to the platform helper unchanged.
       WorkflowServiceHelper.completeTask(businessKey, nodeId, userId, decOptionNumber, auditMessage, checkUser);

    }

    /**
     * 设置默认处理意见
     * @return 默认处理意见列表
     */
    private List<WFDecisionOption> initUserWFDecisionOptions(){

        // Builds the one-element list used when a user node has no decision options: an
        // approve-type option numbered submit and marked as the default decision.
        List<WFDecisionOption> decisionOptions = new ArrayList<>();

        WFDecisionOption agreeOption = new WFDecisionOption();

        agreeOption.setAuditType("approve");
        agreeOption.setDefaultDecision(true);
        agreeOption.setNumber("submit");

        // The name is filled for three locales: the two Chinese entries are loaded through
        // ResManager with empty resource ids, while the English entry is the fixed text Agree.
        LocaleString localeString = new LocaleString();
        localeString.put(Lang.zh_CN.name(), ResManager.loadKDString("提交", "", "", new Object[0]));
        localeString.put(Lang.zh_TW.name(), ResManager.loadKDString("提交", "", "", new Object[0]));
        localeString.put(Lang.en_US.name(), "Agree");

        agreeOption.setName(localeString);

        decisionOptions.add(agreeOption);

        return decisionOptions;

    }

}
