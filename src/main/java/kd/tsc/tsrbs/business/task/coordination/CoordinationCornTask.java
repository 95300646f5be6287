/*
 * Runs on the scheduler to turn coordination messages into tasks and hand tasks to a thread pool.
 * Each run first looks for messages not yet consumed. For every subscriber registered under a
 * message's subscription number that has no task yet, it creates a task in the to-be-executed
 * status, using ids generated in one batch. It then loads the task list and submits one
 * CoordinationTask per row to the shared EXECUTOR_SERVICE as a scheduled execution, without
 * waiting for them to finish.
 */
package kd.tsc.tsrbs.business.task.coordination;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.orm.ORM;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.domain.service.CoordSubscriberDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationMsgDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;
import kd.tsc.tsrbs.common.constants.coordination.CoordTaskStatusEnum;

/**
 * @desc 消息任务transfer定时任务
 */
public class CoordinationCornTask extends AbstractTask {

    /**
     * The three domain services are looked up once in the constructor and shared by every run of
     * this instance.
     */
    private final CoordinationTaskDomainService coordinationTaskDomainService;
    private final CoordinationMsgDomainService coordinationMsgDomainService;
    private final CoordSubscriberDomainService coordSubscriberDomainService;

    public CoordinationCornTask() {
        this.coordinationTaskDomainService = ServiceFactory.getService(CoordinationTaskDomainService.class);
        this.coordinationMsgDomainService = ServiceFactory.getService(CoordinationMsgDomainService.class);
        this.coordSubscriberDomainService = ServiceFactory.getService(CoordSubscriberDomainService.class);
    }

    /**
     * Task creation for unconsumed messages runs before the task list is read; pool submission is
     * skipped when that list is null or empty.
     */
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {

        // 判断是否有未消费的消息（有未消费的消息则创建任务）
        DynamicObject[] msgList = coordinationMsgDomainService.getNotConsumedMsg();
        if (msgList != null && msgList.length > 0) {
            createTask(msgList);
        }
        // 获取任务集合,提交至线程池
        DynamicObject[] taskList = coordinationTaskDomainService.getTaskList();
        if (taskList == null || taskList.length < 1) {
            return;
        }

        // The pool is the static one exposed by CoordinationTaskDomainService, so execute returns
        // once every task is submitted, not when they complete.
        ExecutorService executorService = CoordinationTaskDomainService.EXECUTOR_SERVICE;
        for (DynamicObject taskDy : taskList) {
            // 定时任务执行
            executorService.submit(new CoordinationTask(taskDy, CoordExecuteTypeEnum.SCHEDULED_EXECUTION.getType()));
        }
    }

    /**
     * @desc 创建任务（未消费的消息）
     */
    private void createTask(DynamicObject[] msgList) {
        for (DynamicObject msgDy : msgList) {
            // 判断订阅编码
            String msgSubNo = msgDy.getString("msgsubno");
            // A message without a subscription number cannot be matched to subscribers and is
            // skipped.
            if (HRStringUtils.isEmpty(msgSubNo)) {
                continue;
            }

            // 查询订阅者编码所有数据
            DynamicObject[] coordSubscriberList = coordSubscriberDomainService.getCoordSubscriberList(Collections.singletonList(msgSubNo));
            if (coordSubscriberList == null || coordSubscriberList.length < 1) {
                continue;
            }

            // 根据订阅者、消息编码查询任务
            DynamicObject[] taskDys = coordinationTaskDomainService.getTaskListBySubAndMsg(msgDy, coordSubscriberList);
            // 判断是否已有全部任务（用订阅者数量和任务数量对比）
            if (taskDys.length == coordSubscriberList.length) {
                // Equal counts are taken to mean every subscriber already has a task, so the set
                // comparison below is not done for this message.
                continue;
            }

            // 找出尚无任务的订阅者并为其创建任务
            Set<Long> taskSubscriberIdSet = Arrays.stream(taskDys).map(dy -> dy.getLong("coordsubscriber")).collect(Collectors.toSet());
            // For example, subscribers with ids 1, 2 and 3 and one existing task whose
            // coordsubscriber is 2 give a missing set of 1 and 3, so two ids are generated and
            // tasks are created for subscribers 1 and 3 in their coordSubscriberList order.
            Set<Long> subscriberIdSet = Arrays.stream(coordSubscriberList).map(dy -> dy.getLong("id")).collect(Collectors.toSet());
            Set<Long> noTaskSubIdSet = subscriberIdSet.stream().filter(e -> !taskSubscriberIdSet.contains(e)).collect(Collectors.toSet());
            if (noTaskSubIdSet.size() < 1) {
                continue;
            }
            // Ids are generated in a single call, and taskIds[i] is paired with the i-th entry of
            // noTaskSubList.
            long[] taskIds = getTaskIdsHandle(noTaskSubIdSet.size());
            List<DynamicObject> noTaskSubList = Arrays.stream(coordSubscriberList).filter(dy -> noTaskSubIdSet.contains(dy.getLong("id"))).collect(Collectors.toList());
            for (int i = 0; i < noTaskSubList.size(); i++) {
                coordinationTaskDomainService.createTask(msgDy, noTaskSubList.get(i), taskIds[i], CoordTaskStatusEnum.TO_BE_EXECUTE.getStatus());
            }
        }
    }

    /**
     * 创建id处理
     *
     * @param size 需要生成的id数量
     */
    private long[] getTaskIdsHandle(int size) {
        // A single ORM call returns size new long ids for the tsrbs_coordinationtask entity.
        ORM orm = ORM.create();
        return orm.genLongIds("tsrbs_coordinationtask", size);
    }
}
