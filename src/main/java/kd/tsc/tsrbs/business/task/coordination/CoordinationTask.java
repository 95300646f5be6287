/*
 * Runs one coordination task on a pool thread in one of three ways, chosen by the execution type.
 * The constructor captures the caller's RequestContext, and run installs a copy of it on the
 * worker thread before any service call. A system execution starts from a message, a subscriber
 * and a preset task id, and creates and saves the task as executing before validating and running
 * it. A scheduled execution validates an existing task row first, and a manual execution runs the
 * existing task without validation. An empty or unrecognized type does nothing.
 */
package kd.tsc.tsrbs.business.task.coordination;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationValidatorDomainService;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;
import kd.tsc.tsrbs.common.constants.coordination.CoordTaskStatusEnum;

/**
 * @desc 协调任务执行业务类
 */
public class CoordinationTask implements Runnable {
    private static final Log LOGGER = LogFactory.getLog(CoordinationTask.class);

    private final CoordinationValidatorDomainService coordinationValidatorDomainService;
    private final CoordinationTaskDomainService coordinationTaskDomainService;

    /**
     * Captured on the constructing thread so that the pool thread running this task uses the same
     * request context as the code that created it.
     */
    private final RequestContext context;
    // 创建类型：消息 & 订阅者 & 任务id
    private DynamicObject coordinationMsg;
    /**
     * coordSubscriber and taskId are set only by the message constructor and read only by
     * systemExecute; taskId stays 0 otherwise.
     */
    private DynamicObject coordSubscriber;
    private long taskId;

    // 直接类型：任务
    private DynamicObject taskDy;

    // 执行类型：定时、系统、人工
    private final String execType;

    /**
     * 消息对象
     *
     * @param coordinationMsg 消息对象
     * @param coordSubscriber 订阅者对象
     * @param taskId          任务id
     * @param execType        执行类别
     */
    public CoordinationTask(DynamicObject coordinationMsg, DynamicObject coordSubscriber, long taskId, String execType) {
        this.coordinationValidatorDomainService = ServiceFactory.getService(CoordinationValidatorDomainService.class);
        this.coordinationTaskDomainService = ServiceFactory.getService(CoordinationTaskDomainService.class);

        this.context = RequestContext.get();

        this.coordinationMsg = coordinationMsg;
        this.coordSubscriber = coordSubscriber;
        this.taskId = taskId;
        this.execType = execType;
    }

    /**
     * 协调任务对象
     *
     * @param taskDy   任务对象
     * @param execType 执行类别
     */
    public CoordinationTask(DynamicObject taskDy, String execType) {
        this.coordinationValidatorDomainService = ServiceFactory.getService(CoordinationValidatorDomainService.class);
        this.coordinationTaskDomainService = ServiceFactory.getService(CoordinationTaskDomainService.class);

        this.context = RequestContext.get();

        // This constructor leaves the message, subscriber and task id unset, so it fits the
        // scheduled and manual types; with the system type, systemExecute would return at its
        // first check.
        this.taskDy = taskDy;
        this.execType = execType;
    }

    @Override
    public void run() {
        // The captured context is installed before the type check, so the domain services below
        // always run under it.
        RequestContext.copyAndSet(this.context);
        // 执行类型校验
        if (HRStringUtils.isEmpty(execType)) {
            return;
        }

        // 根据创建类型进行处理
        if (HRStringUtils.equals(execType, CoordExecuteTypeEnum.SYSTEM_EXECUTION.getType())) {
            systemExecute(execType);
        } else if (HRStringUtils.equals(execType, CoordExecuteTypeEnum.SCHEDULED_EXECUTION.getType())) {
            scheduledExecute(execType);
        } else if (HRStringUtils.equals(execType, CoordExecuteTypeEnum.MANUAL_EXECUTION.getType())) {
            // 直接执行任务
            coordinationTaskDomainService.execute(taskDy, execType);
        }
    }

    /**
     * @desc 定时任务执行
     * @param execType 执行类型
     */
    private void scheduledExecute(String execType){
        if (ObjectUtils.isEmpty(taskDy)) {
            return;
        }

        // 验证判断
        Map<String, String> validationResult = coordinationValidatorDomainService.validate(taskDy, execType);
        // Validation reports through the string key result; a missing value, or anything other
        // than true in any letter case, parses to false and the task is not executed.
        if (!Boolean.parseBoolean(validationResult.get("result"))) {
            return;
        }
        coordinationTaskDomainService.execute(taskDy, execType);
    }

    /**
     * @desc 系统调用执行
     * @param execType 执行类型
     */
    private void systemExecute(String execType){
        // A task id of 0 counts as missing, the same as an empty message or subscriber.
        if (ObjectUtils.isEmpty(coordinationMsg) || ObjectUtils.isEmpty(coordSubscriber) || taskId == 0) {
            return;
        }

        // 创建任务保存
        DynamicObject taskDy = coordinationTaskDomainService.createTask(coordinationMsg, coordSubscriber, taskId,
                CoordTaskStatusEnum.EXECUTING.getStatus());

        // 验证判断
        Map<String, String> validationResult = coordinationValidatorDomainService.validate(taskDy, execType);
        // If validation fails here, the task created above stays saved with the executing status
        // and is not run.
        if (!Boolean.parseBoolean(validationResult.get("result"))) {
            return;
        }

        coordinationTaskDomainService.execute(taskDy, execType);
    }
}
