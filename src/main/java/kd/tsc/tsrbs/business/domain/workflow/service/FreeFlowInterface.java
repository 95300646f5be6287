package kd.tsc.tsrbs.business.domain.workflow.service;

import java.util.Map;

import kd.bos.workflow.engine.dynprocess.freeflow.WFAuditTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAutoTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFJointAuditTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import kd.bos.workflow.engine.dynprocess.freeflow.WFUserTask;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAutoInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFJointAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFProcessInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFUserInfo;

/**
 * 自由流请求服务接口
 **/
public interface FreeFlowInterface {

    /**
     * 初始化流程模型
     *
     * @param processInfo 流程模型参数
     * @return 自由流对象
     */
    WFProcess initProcess(WFProcessInfo processInfo);

    /**
     * 初始化用户任务
     *
     * @param wfProcess 流程模型
     * @param wfUser    操作者对象
     * @return 用户任务
     */
    WFUserTask initWFUserTask(WFProcess wfProcess, WFUserInfo wfUser);


    /**
     * 初始化审批节点根据带入的参数
     *
     * @param wfProcess 流程模型
     * @param wfAudit   审批模型参数
     * @return 审批节点
     */
    WFAuditTask initWFAuditTask(WFProcess wfProcess, WFAuditInfo wfAudit);


    /**
     * 初始化自动节点任务
     *
     * @param wfProcess 流程模型
     * @param wfAuto    自动节点模型参数
     * @return 自动节点任务
     */
    WFAutoTask initWFAutoTask(WFProcess wfProcess, WFAutoInfo wfAuto);


    /**
     * 初始会签节点
     *
     * @param wfProcess      流程模型
     * @param wfJointAudit   会签节点模型参数
     * @return 会签节点
     */
    WFJointAuditTask initWFJointAuditTask(WFProcess wfProcess, WFJointAuditInfo wfJointAudit);


    /**
     * 基础方法，启动工作流
     *
     * @param entityName  业务实体
     * @param businessKey 单据主键
     * @param wfProcess   流程模型
     * @param operation   单据操作(提交)
     * @param variables   流程自定义值
     */
    void startFreeFlow(String entityName, String businessKey, WFProcess wfProcess, String operation, Map<String, Object> variables);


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
    void completeTask(String businessKey, String nodeId, Long userId, String decOptionNumber, String auditMessage, boolean checkUser);
}
