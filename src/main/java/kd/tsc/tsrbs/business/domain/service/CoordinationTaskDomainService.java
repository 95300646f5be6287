/*
 * Manages coordination tasks, one per message and subscriber, in tsrbs_coordinationtask.
 * batchCreateTask reserves ids and submits one CoordinationTask per subscriber to a shared pool of
 * ten threads, and createTask persists a task record. execute calls the subscriber's consumer
 * service through DispatchServiceHelper and, on failure, routes a FALSE result into
 * callBackResult. callBackResult first marks the message consumed once every active subscriber has
 * a task, then updates the task's status, dates and retry count and writes a log through
 * CoordTaskLogDomainService.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.application.CoordinationApplicationService;
import kd.tsc.tsrbs.business.task.coordination.CoordinationTask;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;
import kd.tsc.tsrbs.common.constants.coordination.CoordTaskStatusEnum;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 协同消息任务领域服务
 *
 */
public class CoordinationTaskDomainService {
    private static final Log LOGGER = LogFactory.getLog(CoordinationTaskDomainService.class);
    private static final HRBaseServiceHelper REPOSITORY = new HRBaseServiceHelper("tsrbs_coordinationtask");
    /**
     * The pool is static, so it is shared by all instances; at most ten tasks run at once and the
     * rest wait in the pool.
     */
    public static final ExecutorService EXECUTOR_SERVICE = ThreadPools.newExecutorService(CoordinationApplicationService.class.getName(), 10);
    private final CoordTaskLogDomainService coordTaskLogDomainService = ServiceFactory.getService(CoordTaskLogDomainService.class);
    private final CoordinationMsgDomainService coordinationMsgDomainService = ServiceFactory.getService(CoordinationMsgDomainService.class);
    private final CoordSubscriberDomainService coordSubscriberDomainService = ServiceFactory.getService(CoordSubscriberDomainService.class);

    /**
     * Field list shared by getTaskList and getTaskListByIds.
     */
    private final String selectFields = "id , groupnum , groupseq , coordsubscriber , retrycount , taskstatus , coordinationmsg , status , enable";

    /**
     * 批量创建协同消息任务
     * @param coordinationMsg 协同消息头对象
     * @param coordSubscriberList 协同消息订阅者对象集合
     */
    public void batchCreateTask(DynamicObject coordinationMsg, DynamicObject[] coordSubscriberList) {
        ORM orm = ORM.create();
        // All ids are reserved in one call, so ids[i] pairs with subscriber i. With an empty
        // array, no ids are used and nothing is submitted. This method saves no record itself and
        // returns as soon as the tasks are submitted.
        long[] ids = orm.genLongIds(REPOSITORY.getEntityName(), coordSubscriberList.length);
        for (int i = 0; i < coordSubscriberList.length; i++) {
            // 调用线程池和任务执行
            EXECUTOR_SERVICE.submit(new CoordinationTask(coordinationMsg, coordSubscriberList[i], ids[i], CoordExecuteTypeEnum.SYSTEM_EXECUTION.getType()));

        }
    }

    /**
     * 创建单条协同消息任务
     * @param coordinationMsg 协同消息头对象
     * @param coordSubscriber 协同消息订阅者
     * @return 协同消息任务对象
     */
    public DynamicObject createTask(DynamicObject coordinationMsg, DynamicObject coordSubscriber, Long id, String taskStatus) {
        // tsrbs_coordinationtask
        DynamicObject taskDy = REPOSITORY.generateEmptyDynamicObject();
        // The id comes from the caller, for example one reserved in batchCreateTask, and masterid
        // repeats it.
        taskDy.set("id", id);
        taskDy.set("masterid", id);
        taskDy.set("number", coordinationMsg.getString("number"));
        taskDy.set("name", coordinationMsg.getString("name"));
        // 批次号
        taskDy.set("batchno", "");
        // 业务归属应用
        if (coordinationMsg.get("msgapp") instanceof DynamicObject) {
            taskDy.set("bizappid", coordinationMsg.getDynamicObject("msgapp").getString("id"));
        } else if (coordinationMsg.get("msgapp") instanceof String) {
            taskDy.set("bizappid", coordinationMsg.getString("msgapp"));
        }
        // 所属云
        if (coordinationMsg.get("msgcloud") instanceof DynamicObject) {
            taskDy.set("bizcloud", coordinationMsg.getDynamicObject("msgcloud").getString("id"));
        } else if (coordinationMsg.get("msgcloud") instanceof String) {
            taskDy.set("bizcloud", coordinationMsg.getString("msgcloud"));
        }
        taskDy.set("businesstag", coordinationMsg.getString("number"));
        // 消息组号
        if (ObjectUtils.isNotEmpty(coordinationMsg.getString("groupnum"))) {
            taskDy.set("groupnum", coordinationMsg.getString("groupnum"));
        }
        // 组内顺序号
        if (ObjectUtils.isNotEmpty(coordinationMsg.getString("groupseq"))) {
            taskDy.set("groupseq", coordinationMsg.getString("groupseq"));
        }
        // 订阅者
        taskDy.set("coordsubscriber", coordSubscriber);
        // 任务状态
        if (HRStringUtils.isNotEmpty(taskStatus)) {
            taskDy.set("taskstatus", taskStatus);
        } else {
            taskDy.set("taskstatus", CoordTaskStatusEnum.EXECUTING.getStatus());
        }
        // 开始时间
        taskDy.set("startdate", new Date());
        // 消息头值
        taskDy.set("coordinationmsg", coordinationMsg);
        HRBaseUtils.setSysField(taskDy);
        taskDy.set("enable", "1");
        taskDy.set("status", "C");
        REPOSITORY.saveOne(taskDy);
        return taskDy;
    }

    /**
     * 指定消息任务执行
     * @param taskDy 消息任务头值
     */
    public void execute(DynamicObject taskDy, final String execType) {
        // The subscriber reference must be loaded with the consumer cloud and app numbers, service
        // and method, as getCoordSubscriberList selects them.
        DynamicObject coordSubscriber = taskDy.getDynamicObject("coordsubscriber");
        DynamicObject coordinationMsg = taskDy.getDynamicObject("coordinationmsg");
        // 目标应用
        String appId = coordSubscriber.getString("consumerapp.number");
        // 目标云
        String cloudId = coordSubscriber.getString("consumercloud.number");
        // 消费服务
        String serviceName = coordSubscriber.getString("consumerservice");
        // 消费方法
        String methodName = coordSubscriber.getString("consumermethod");
        Date startDate = new Date();
        // The map carries taskId, execType and startDate, the keys callBackResult reads, and is
        // passed to the consumer along with the message.
        Map<String, Object> map = new HashMap<>(3);
        map.put("taskId", taskDy.getLong("id"));
        map.put("execType", execType);
        map.put("startDate", startDate);
        // Cloud and app numbers are lower-cased before dispatch; a null number throws here and
        // ends in the catch as a failed task.
        try {
            // 调用目标客户端的相关方法
            DispatchServiceHelper.invokeBizService(cloudId.toLowerCase(), appId.toLowerCase(), serviceName, methodName, new Object[]{coordinationMsg, map});
            LOGGER.info("cloudId:{},appId:{},serviceName:{},methodName:{},coordinationMsg:{},map:{}", cloudId, appId, serviceName, methodName, coordinationMsg, map);
        } catch (Exception ex) {
            map.put("taskStatus", CoordTaskStatusEnum.FALSE.getStatus());
            map.put("taskInfo", ex.getMessage());
            callBackResult(coordinationMsg ,map);
            LOGGER.error("CoordinationTaskDomainService.excute() excute error , errorInfo = ", ex);
        }
    }


    /**
     * 执行完任务回写任务执行结果
     *
     * @param resultMap    任务执行更新数据包
     */
    public void callBackResult(DynamicObject coordinationMsg, Map<String, Object> resultMap) {
        // The message's consumed state is checked before the taskId guard, so this check runs even
        // when the result has no task.
        callBackMsg(coordinationMsg);
        Long taskId = (Long) resultMap.get("taskId");
        String taskInfo = (String) resultMap.get("taskInfo");
        String execType = (String) resultMap.get("execType");
        String taskStatus = (String) resultMap.get("taskStatus");
        Date startDate = (Date) resultMap.get("startDate");
        // A taskId of 0 means there is no task to update; taskId is unboxed here, so the map must
        // contain it.
        if (taskId == 0) {
            return;
        }
        //  tsrbs_coordinationtask
        DynamicObject taskDy = REPOSITORY.queryOne(taskId);
        if (HRObjectUtils.isEmpty(taskDy)) {
            return;
        }
        // Without a taskStatus, the task is left untouched and no log is written.
        if (HRStringUtils.isNotEmpty(taskStatus)) {
            taskDy.set("taskstatus", taskStatus);
            taskDy.set("startdate", startDate);
            taskDy.set("enddate", new Date());
            // 非系统执行时重试次数加一
            if (!HRStringUtils.equals(execType, CoordExecuteTypeEnum.SYSTEM_EXECUTION.getType())) {
                int retryCount = taskDy.getInt("retrycount");
                taskDy.set("retrycount", retryCount + 1);
            }
            REPOSITORY.saveOne(taskDy);
            // The task is saved before logging, and the log copies the status and dates just set,
            // so it must follow those sets.
            coordTaskLogDomainService.log(taskDy, execType, taskInfo);
        }
    }

    // 回写消息的消费状态
    private void callBackMsg(DynamicObject coordinationMsg) {
        // Stops early when the message is already consumed, when it has no msgsubno, or when no
        // active, subscribed subscriber matches it.
        boolean isMsgConsumed = coordinationMsgDomainService.isMsgConsumed(coordinationMsg.getLong("id"));
        if (isMsgConsumed) {
            return;
        }
        String msgSubNo = coordinationMsg.getString("msgsubno");
        if (HRStringUtils.isEmpty(msgSubNo)) {
            return;
        }
        DynamicObject[] coordSubscriberList = coordSubscriberDomainService.getCoordSubscriberList(Collections.singletonList(msgSubNo));
        if (ArrayUtils.isEmpty(coordSubscriberList)) {
            return;
        }

        // Example: three active subscribers with three tasks found for this message marks it A;
        // with only two tasks the status stays unchanged until a later callback.
        boolean isExistsTask = isExistsTask(coordinationMsg, coordSubscriberList);
        if (isExistsTask) {
            coordinationMsgDomainService.writeMsgStatus(coordinationMsg.getLong("id"), "A");
        }

    }

    // 消息的每个订阅者是否都已有任务
    private boolean isExistsTask(DynamicObject coordinationMsg, DynamicObject[] coordSubscriberList) {
        // Subscriber ids are collected into a set, so a subscriber listed twice counts once.
        Set<Long> coordSubscriberIds = Arrays.stream(coordSubscriberList).map(dy -> dy.getLong("id")).collect(Collectors.toSet());
        QFilter msgIdFilter = new QFilter("coordinationmsg", "=", coordinationMsg.getLong("id"));
        QFilter subScriberFilter = new QFilter("coordsubscriber", "in", coordSubscriberIds);
        DynamicObject[] taskDys = REPOSITORY.queryOriginalArray("id", new QFilter[]{msgIdFilter, subScriberFilter});
        // Only counts are compared: the number of this message's tasks among these subscribers
        // against the number of distinct subscribers.
        return taskDys.length == coordSubscriberIds.size();
    }

    /**
     * 获取等待执行的任务 以及执行失败的任务
     * @return 任务 集合
     */
    public DynamicObject[] getTaskList() {
        // 待执行和执行失败需要重试
        Set<String> taskStatusSet = Stream.of(CoordTaskStatusEnum.TO_BE_EXECUTE.getStatus(), CoordTaskStatusEnum.FALSE.getStatus()).collect(Collectors.toSet());
        // Waiting and failed tasks are both returned, so failures are picked up again for retry;
        // only records with status C and enable 1 qualify.
        QFilter taskStatusFilter = new QFilter("taskstatus", "in", taskStatusSet);
        QFilter statusFilter = new QFilter("status", "=", "C");
        QFilter enableFilter = new QFilter("enable", "=", "1");
        return REPOSITORY.query(selectFields, new QFilter[]{taskStatusFilter, statusFilter, enableFilter});
    }

    /**
     * 根据任务主键 id 集合 获取消息任务
     *
     * @param ids id 集合
     * @return 任务头
     */
    public DynamicObject[] getTaskListByIds(List<Long> ids) {
        // Ids that match no task are simply absent from the result.
        QFilter idFilter = new QFilter("id", "in", ids);
        return REPOSITORY.query(selectFields, idFilter.toArray());
    }

    /**
     * Uses the same filter as isExistsTask but returns the task ids and their subscribers.
     */
    public DynamicObject[] getTaskListBySubAndMsg(DynamicObject coordinationMsg, DynamicObject[] coordSubscriberList) {
        // Builds the same subscriber set and filters as isExistsTask, but returns each matching
        // task's id and subscriber, so callers can see which subscribers already have a task.
        Set<Long> coordSubscriberIds = Arrays.stream(coordSubscriberList).map(dy -> dy.getLong("id")).collect(Collectors.toSet());
        QFilter msgIdFilter = new QFilter("coordinationmsg", "=", coordinationMsg.getLong("id"));
        QFilter subScriberFilter = new QFilter("coordsubscriber", "in", coordSubscriberIds);
        return REPOSITORY.queryOriginalArray("id , coordsubscriber", new QFilter[]{msgIdFilter, subScriberFilter});
    }
}
