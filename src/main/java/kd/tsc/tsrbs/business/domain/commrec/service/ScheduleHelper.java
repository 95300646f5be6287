/*
 * Builds and removes one-off jobs in the platform task scheduler. publishSchedule turns a
 * PublishScheduleDTO into a business JobInfo and then a PlanInfo, registers both through
 * JobDispatcherProxy, and returns their ids. deleteSchedule takes those two ids back, disables the
 * job and plan through ScheduleManager, and then deletes both through a new dispatcher proxy. The
 * two private builders only fill the scheduler's info objects; neither calls the scheduler.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import java.util.Calendar;

import kd.bos.lang.Lang;
import kd.bos.orm.util.StringUtils;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.api.PlanInfo;
import kd.bos.schedule.api.RepeatModeEnum;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.server.JobDispatcherProxy;
import kd.bos.service.ServiceFactory;
import kd.tsc.tsrbd.common.utils.DateUtils;
import kd.tsc.tsrbs.common.entity.schedule.PublishScheduleDTO;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 计划任务（任务调度）相关方法
 */
public class ScheduleHelper {

    private static final Logger log = LoggerFactory.getLogger(ScheduleHelper.class);
    /**
     * Passed to DateUtils.afterNowDateTime to push the plan's end time far beyond its start, so
     * the window never closes before the single run.
     */
    private static final Integer HUNDRED_YEARS_LATER = 36000;

    /**
     * 任务调度 发布计划
     */
    public static Pair<String, String> publishSchedule(PublishScheduleDTO publishScheduleDTO) {
        log.info("publishSchedule method begin, param is -> {}", publishScheduleDTO);
        // An invalid DTO yields null rather than a pair, so callers must check for null before
        // reading the ids.
        if (publishScheduleDTO.isInvalid()) {
            log.warn("publishSchedule exists empty param!");
            return null;
        }
        JobDispatcherProxy jobDispatcherProxy = new JobDispatcherProxy();
        // 创建执行任务
        JobInfo jobInfo = getJobInfo(publishScheduleDTO);
        // The job has to exist before the plan is built, because getPlanInfo reads the job id back
        // from this same jobInfo object.
        String jobId = jobDispatcherProxy.createJob(jobInfo);
        // 创建执行计划
        PlanInfo planInfo = getPlanInfo(jobInfo, publishScheduleDTO);
        String planId = jobDispatcherProxy.createPlan(planInfo);
        // The left value is the job id and the right value is the plan id, the same order
        // deleteSchedule takes them in.
        return Pair.of(jobId, planId);
    }

    /**
     * 任务调度 删除计划
     */
    public static void deleteSchedule(String jobId, String planId) {
        log.info("deleteSchedule method begin, job is -> {}, planId is -> {}", jobId, planId);
        // Both ids are required; if either is empty, nothing is disabled or deleted.
        if (StringUtils.isEmpty(jobId) || StringUtils.isEmpty(planId)) {
            log.warn("jobId or planId is empty!");
            return;
        }
        // 禁用任务和调度
        ScheduleManager scheduleManager = ServiceFactory.getService(ScheduleManager.class);
        // The job and plan are disabled here first, and only then removed through the dispatcher
        // proxy below.
        scheduleManager.disableJob(jobId);
        scheduleManager.disableSchedule(planId);
        // 删除任务和调度
        JobDispatcherProxy jobDispatcherProxy = new JobDispatcherProxy();
        jobDispatcherProxy.deleteJob(jobId);
        jobDispatcherProxy.deletePlan(planId);
    }

    /**
     * 创建并构建执行定任务
     */
    private static JobInfo getJobInfo(PublishScheduleDTO publishScheduleDTO) {
        JobInfo jobInfo = new JobInfo();
        jobInfo.setRunByLang(Lang.get());
        jobInfo.setName(publishScheduleDTO.getJobName());
        jobInfo.setNumber(publishScheduleDTO.getJobNumber());
        jobInfo.setAppId(publishScheduleDTO.getAppId());
        jobInfo.setJobType(JobType.BIZ);
        jobInfo.setStrategy("1");
        // setTaskClassname只需要传入Class类的全路径
        jobInfo.setTaskClassname(publishScheduleDTO.getScheduleClass());
        // 支持多并发
        jobInfo.setRunConcurrently(true);
        // 设置参数
        jobInfo.setParams(publishScheduleDTO.getParamMap());
        return jobInfo;
    }

    /**
     * 创建并构建执行计划
     */
    private static PlanInfo getPlanInfo(JobInfo jobInfo, PublishScheduleDTO publishScheduleDTO) {
        PlanInfo planInfo = new PlanInfo();
        planInfo.setJobId(jobInfo.getId());
        planInfo.setName(publishScheduleDTO.getPlanName());
        planInfo.setNumber(publishScheduleDTO.getPlanNumber());
        Calendar startCalendar = Calendar.getInstance();
        // The plan starts at the DTO's execution time, and with repeat mode NONE below it fires
        // just once at that moment.
        startCalendar.setTime(publishScheduleDTO.getExeTime());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(DateUtils.afterNowDateTime(HUNDRED_YEARS_LATER));
        planInfo.setStartTime(startCalendar);
        planInfo.setEndTime(endCalendar);
        planInfo.setRepeatMode(RepeatModeEnum.NONE);
        return planInfo;
    }
}
