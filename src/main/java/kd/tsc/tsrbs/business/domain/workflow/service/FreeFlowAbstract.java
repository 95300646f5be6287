/*
 * Supplies the shared half of the free-flow service: two helpers that turn the module's WFUserInfo
 * and WFAuditInfo parameter objects into the engine's participant and bill-setting models, and the
 * start call that hands a built WFProcess to the platform workflow service. Subclasses build the
 * process and its nodes, reusing the helpers for each node's participant and bill setting. They
 * then pass the finished process to startFreeFlow, which checks its inputs, starts the process and
 * logs the elapsed time.
 */
package kd.tsc.tsrbs.business.domain.workflow.service;

import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Optional;

import kd.bos.service.ServiceFactory;
import kd.bos.workflow.api.IWorkflowService;
import kd.bos.workflow.engine.dynprocess.freeflow.WFBillSetting;
import kd.bos.workflow.engine.dynprocess.freeflow.WFParticipantModel;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFUserInfo;

import net.sf.cglib.beans.BeanCopier;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自由流抽象类
 **/
public abstract class FreeFlowAbstract implements FreeFlowInterface{

    /**
     * 自由流日志
     */
    private static final Logger log = LoggerFactory.getLogger(FreeFlowAbstract.class);

    /**
     * 初始化参与者
     * @param wfUser 用户任务节点对象
     * @return 参与者
     */
    public WFParticipantModel getWfParticipantModel(WFUserInfo wfUser){

        WFParticipantModel participantModel = new WFParticipantModel();

        // With the converter flag false, BeanCopier copies only properties whose names and types
        // match on both classes, and the third argument is not consulted; properties without a
        // counterpart keep WFParticipantModel's defaults.
        BeanCopier.create(WFUserInfo.class, WFParticipantModel.class, false).copy(wfUser,participantModel,wfUser);

        return participantModel;

    }

    /**
     *
     * 初始化单据设置
     * @param wfAudit 审批任务节点对象
     * @return 单据设置
     */
    public WFBillSetting getWfBillSetting(WFAuditInfo wfAudit){

        WFBillSetting billSetting = new WFBillSetting();

        // Same matching-property copy as for the participant; FreeFlowImpl also passes
        // WFJointAuditInfo objects here.
        BeanCopier.create(WFAuditInfo.class, WFBillSetting.class, false).copy(wfAudit,billSetting,wfAudit);

        return billSetting;

    }

    /**
     * 基础方法，启动工作流
     *
     * @param entityName  业务实体
     * @param businessKey 单据主键
     * @param wfProcess   流程模型
     * @param operation   单据操作(提交)
     * @param variables   流程自定义值，为空时使用空集合
     */
    @Override
    public void startFreeFlow(String entityName, String businessKey, WFProcess wfProcess, String operation, Map<String, Object> variables) {

        // Each required argument that is empty or null ends the call quietly: no process is
        // started and nothing is logged or thrown, so the method returns normally either way.
        if (HRStringUtils.isEmpty(entityName)) {
            return;
        }

        if (HRStringUtils.isEmpty(businessKey)) {
            return;
        }

        if (wfProcess == null) {
            return;
        }

        if (HRStringUtils.isEmpty(operation)) {
            return;
        }

        try {

            // A null variables map becomes an empty HashMap, so the engine is always handed a map.
            Map<String, Object> variableMap = Optional.ofNullable(variables).orElseGet(Maps::newHashMap);

            IWorkflowService workflowService = ServiceFactory.getService(IWorkflowService.class);

            //启动自由流并记录耗时
            StopWatch watch = new StopWatch();
            watch.start();
            workflowService.createProcessAndStart(businessKey, operation, entityName, variableMap, wfProcess);
            watch.stop();
            // getTime is in milliseconds and the integer division truncates, so a start taking
            // 1999 ms is logged as 1 second and anything under 1000 ms as 0.
            log.info("【FreeFlowAbstract】print start work flow time \"{}\" second", watch.getTime()/1000);

        }catch (Exception e){
            // Exceptions from the engine are logged here and rethrown, so the caller learns that
            // the start failed.
            Gson gson = new Gson();
            // The exception is serialized to JSON with Gson and written into the message text
            // rather than passed as a throwable argument to the logger.
            log.error("启动自由流报错-原因:{}",gson.toJson(e));
            throw e;
        }

    }
}
