/*
 * Decides whether a coordination task may run, picking a chain of checks by execution type: system
 * execution checks only the preceding task in its group, scheduled execution checks status, retry
 * count, subscriber and preceding task, and manual execution puts a check of the task's approval
 * and enable flags in front of those. One two-entry map is passed through every check, and each
 * check overwrites its "result" ("true" or "false" as a string) and "errorMsg" keys and returns
 * that same map. The chains read "result" after each step and stop at the first "false", so the
 * map handed back holds the outcome of the last check run. Only the preceding-task check queries
 * the task entity.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;
import kd.tsc.tsrbs.common.constants.coordination.CoordTaskStatusEnum;
import kd.tsc.tsrbs.common.constants.coordination.SubscribeStatusEnum;

/**
 * 协同任务校验
 */
public class CoordinationValidatorDomainService {

    private final static Log LOGGER = LogFactory.getLog(CoordinationValidatorDomainService.class);

    /**
     * Query helper bound to the coordination task entity, shared statically; checkPreTask uses it
     * to read the other tasks of the same group.
     */
    private final static HRBaseServiceHelper REPOSITORY = new HRBaseServiceHelper("tsrbs_coordinationtask");

    /**
     * 任务验证,默认验证(生效，状态)
     * @param taskDy 协同任务
     * @param execType 执行类别
     * @return 校验结果
     */
    public Map<String, String> validate(DynamicObject taskDy, String execType){
        // Capacity 2 because getValidateResult writes exactly the two keys result and errorMsg.
        Map<String, String> validateResult = new HashMap<>(2);
        // 系统执行-下一个任务
        if (HRStringUtils.equals(execType, CoordExecuteTypeEnum.SYSTEM_EXECUTION.getType())) {
            return systemValidate(taskDy, validateResult);
        }else if(HRStringUtils.equals(execType, CoordExecuteTypeEnum.MANUAL_EXECUTION.getType())){
            //手动执行
            return manualValidate(taskDy, validateResult);
        }else if(HRStringUtils.equals(execType, CoordExecuteTypeEnum.SCHEDULED_EXECUTION.getType())){
            //定时执行
            return scheduledValidate(taskDy, validateResult);
        }
        // An execType matching none of the three types gives result "false" with a null errorMsg,
        // so the caller sees a failure with no message.
        return getValidateResult(false, null, validateResult);
    }

    /**
     * 定时执行时的校验方法
     * 前提是：任务状态是待执行或失败,那么进行以下校验
     * 1.任务重试次数小于10次
     * 2.订阅者有效（1.存在 2.是已审核 3.是启用，4.是已订阅）
     * 3.前一顺序的任务中没有待执行、执行中或失败的任务
     * @param taskDy 协同任务
     * @param validateResult 验证结果
     * @return 验证结果
     */
    private Map<String,String> scheduledValidate(DynamicObject taskDy, Map<String, String> validateResult){
        //任务状态是否可执行
        checkTaskStatus(taskDy, validateResult);
        // Each check stores its verdict as a string, so it is parsed back here; the order of the
        // checks decides which message is reported when several of them would fail.
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务重试次数是否超过十次
        checkTaskRetryCount(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务的订阅者是否有效
        checkSubscriber(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务是否存在前置未执行任务
        checkPreTask(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        // Reached only when all four checks wrote "true"; rewriting true with a null message
        // leaves the map as the last check left it.
        return getValidateResult(true, null, validateResult);
    }

    /**
     * 手动执行任务时的校验方法：
     * 1.任务已审核且已启用
     * 2.任务状态是待执行或失败
     * 3.任务重试次数小于10次
     * 4.订阅者有效（1.存在 2.是已审核 3.是启用，4.是已订阅）
     * 5.前一顺序的任务中没有待执行、执行中或失败的任务
     *
     * @param taskDy 任务动态
     * @param validateResult 验证结果
     * @return 验证结果
     */
    private Map<String, String> manualValidate(DynamicObject taskDy, Map<String, String> validateResult) {
        //检查系统状态
        checkSystemStatus(taskDy, validateResult);
        // Manual runs differ from scheduled ones only by this first check of the task's own
        // approval and enable values.
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务状态是否可执行
        checkTaskStatus(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务重试次数是否超过十次
        checkTaskRetryCount(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务的订阅者是否有效
        checkSubscriber(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        //任务是否存在前置未执行任务
        checkPreTask(taskDy, validateResult);
        if(!Boolean.parseBoolean(validateResult.get("result"))){
            return validateResult;
        }
        return getValidateResult(true, null, validateResult);
    }

    /**
     * Passes only when status is "C" and enable is "1", the approved and enabled values according
     * to the comment below; an empty value fails here, unlike the subscriber check, which lets an
     * empty status or enable through.
     */
    private void checkSystemStatus(DynamicObject taskDy, Map<String, String> validateResult) {
        //校验任务是否已审核且已启用
        if(!(HRStringUtils.equals(taskDy.getString("status"), "C")
                && HRStringUtils.equals(taskDy.getString("enable"), "1"))){
            String errorMsg = ResManager.loadKDString("任务状态仅为待执行或失败时，允许手动执行。",
                    "CoordinationValidatorDomainService_02",
                    "tsc-tsrbs-business",
                    new Object[0]);
            getValidateResult(false,errorMsg,validateResult);
        }else{
            getValidateResult(true, null, validateResult);
        }
    }

    /**
     * 系统执行时的校验方法：
     * 只校验前一顺序的任务中没有待执行、执行中或失败的任务
     * @param taskDy 协同任务
     * @param validateResult 验证结果
     * @return 验证结果
     */
    private Map<String, String> systemValidate(DynamicObject taskDy, Map<String, String> validateResult) {
        // System execution skips the status, retry and subscriber checks, so its result depends on
        // the preceding group step alone.
        return checkPreTask(taskDy,validateResult);
    }

    /**
     * 判断任务的订阅者是否：1.存在 2.已审核 3.已启用 4.已订阅
     * @param taskDy 协同任务
     * @return 校验结果
     */
    public Map<String, String> checkSubscriber(DynamicObject taskDy, Map<String, String> validateResult) {
        // A missing or empty subscriber fails at once, before any of its fields are read.
        DynamicObject coordSubscriber = taskDy.getDynamicObject("coordsubscriber");
        if(ObjectUtils.isEmpty(coordSubscriber)){
            String errMsg = ResManager.loadKDString("校验失败，任务的订阅者不存在。", "CoordinationValidatorDomainService_04", "tsc-tsrbs-business");
            return getValidateResult(false,errMsg,validateResult);
        }
        //是否已审核
        if(HRStringUtils.isNotEmpty(coordSubscriber.getString("status")) && !HRStringUtils.equals(coordSubscriber.getString("status"), "C")){
            String errMsg = ResManager.loadKDString("校验失败，任务的订阅者不是已审核状态。", "CoordinationValidatorDomainService_05", "tsc-tsrbs-business");
            return getValidateResult(false,errMsg,validateResult);
        }
        //是否已启用
        if(HRStringUtils.isNotEmpty(coordSubscriber.getString("enable")) && !HRStringUtils.equals(coordSubscriber.getString("enable"), "1")){
            String errMsg = ResManager.loadKDString("校验失败，任务的订阅者已被禁用。", "CoordinationValidatorDomainService_06", "tsc-tsrbs-business");
            return getValidateResult(false,errMsg,validateResult);
        }
        //是否已订阅
        if(HRStringUtils.isEmpty(coordSubscriber.getString("substatus")) || HRStringUtils.equals(coordSubscriber.getString("substatus"), SubscribeStatusEnum.NOT_SUBSCRIBED.getNumber())){
            String errMsg = ResManager.loadKDString("校验失败，任务的订阅者未订阅。", "CoordinationValidatorDomainService_07", "tsc-tsrbs-business");
            return getValidateResult(false,errMsg,validateResult);
        }
        return getValidateResult(true, null, validateResult);
    }

    /**
     * 判断当前任务重试次数是否小于十次
     * @param taskDy 协同任务
     * @return 校验结果
     */
    public Map<String, String> checkTaskRetryCount(DynamicObject taskDy, Map<String, String> validateResult) {
        int retrycount = taskDy.getInt("retrycount");
        // A count of 9 passes, while 10 or more fails.
        if(retrycount < 10){
            return getValidateResult(true, null, validateResult);
        }
        String errMsg =  ResManager.loadKDString("任务重试次数超过十次，不允许执行。", "CoordinationValidatorDomainService_03", "tsc-tsrbs-business");
        return getValidateResult(false,errMsg,validateResult);
    }

    /**
     * 判断当前任务是否存在未执行完的前置任务
     * 1.任务分组编号字段 = 传入的任务的分组编号
     * 2.任务分组顺序号 = 传入的任务的分组顺序号 - 1
     * 3.如果其中出现待执行、执行中、失败的任务，则说明有前置任务未执行；没有查询到任务则校验通过
     * @param taskDy 协同任务
     * @return 校验结果
     */
    public Map<String, String> checkPreTask(DynamicObject taskDy, Map<String, String> validateResult) {
        // A task without a group number has no ordering to respect and passes.
        if(HRStringUtils.isEmpty(taskDy.getString("groupnum"))){
            return getValidateResult(true, null, validateResult);
        }
        // 如果任务分组顺序号 < 2，说明没有前置任务，直接返回成功
        if(taskDy.getInt("groupseq") < 2){
            return getValidateResult(true, null, validateResult);
        }
        QFilter groupNumFilter = new QFilter("groupnum", "=", taskDy.getString("groupnum"));
        // Only the step immediately before is looked at: for groupseq 3 this matches tasks with
        // groupseq 2 in the same group, and step 1 is not checked directly.
        QFilter groupSeqFilter = new QFilter("groupseq", "=", (taskDy.getInt("groupseq") - 1));
        // Loads just the taskstatus field of those tasks; when none exist the check passes.
        DynamicObject[] dys = REPOSITORY.queryOriginalArray("taskstatus", new QFilter[]{groupNumFilter, groupSeqFilter});
        if(dys.length < 1){
            return getValidateResult(true, null, validateResult);
        }
        // Counts earlier-step tasks that are pending, executing or failed; one such task is enough
        // to block, so with three step-2 tasks of which one failed, the current task is rejected.
        long count = Arrays.stream(dys).filter(dy -> HRStringUtils.equals(dy.getString("taskstatus"), CoordTaskStatusEnum.TO_BE_EXECUTE.getStatus())
                || HRStringUtils.equals(dy.getString("taskstatus"),CoordTaskStatusEnum.EXECUTING.getStatus())
                || HRStringUtils.equals(dy.getString("taskstatus"),CoordTaskStatusEnum.FALSE.getStatus())).count();
        if(count < 1){
            return getValidateResult(true, null, validateResult);
        }
        String errMsg = ResManager.loadKDString("任务存在前置任务，请先执行前置任务。", "CoordinationValidatorDomainService_01", "tsc-tsrbs-business");
        return getValidateResult(false,errMsg,validateResult);
    }

    /**
     * 判断当前任务是否是可执行状态，即待执行或失败状态
     * @param taskDy 协同任务
     * @return 校验结果
     */
    public Map<String, String> checkTaskStatus(DynamicObject taskDy, Map<String, String> validateResult) {
        String taskstatus = taskDy.getString("taskstatus");
        // Only TO_BE_EXECUTE and FALSE pass; EXECUTING or any other status, empty included, fails.
        if(!(HRStringUtils.equals(taskstatus, CoordTaskStatusEnum.TO_BE_EXECUTE.getStatus()) || HRStringUtils.equals(taskstatus,CoordTaskStatusEnum.FALSE.getStatus())) ){
            // 执行错误提示信息
            String errorMsg = ResManager.loadKDString("任务状态仅为待执行或失败时，允许手动执行。",
                    "CoordinationValidatorDomainService_02",
                    "tsc-tsrbs-business",
                    new Object[0]);
            return getValidateResult(false,errorMsg,validateResult);
        }
        return getValidateResult(true, null, validateResult);
    }

    /**
     * 返回验证结果
     * @param result 结果
     * @return 验证结果
     */
    private Map<String, String> getValidateResult(boolean result, String errorMsg, Map<String, String> validateResult){
        // Writes into the caller's map instead of creating one, which is what lets the chains read
        // each step's outcome from the shared object.
        validateResult.put("result", Boolean.toString(result));
        // A success stores null, clearing any message an earlier check left.
        validateResult.put("errorMsg",errorMsg);
        return validateResult;
    }
}
