/*
 * Carries one scheduler job and its plan, with the class to run, the time to run it and parameters
 * for it. isInvalid() guards the required parts and toString() renders every field on one line;
 * neither changes state.
 */
package kd.tsc.tsrbs.common.entity.schedule;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A job and its one-shot plan to publish to the scheduler.
 */
public class PublishScheduleDTO {

    private String appId;

    private String jobName;

    private String jobNumber;

    private String planName;

    private String planNumber;

    private String scheduleClass;

    private Date exeTime;

    /**
     * Stored by reference: the setter keeps the caller's map, so later changes to it are seen
     * here.
     */
    private Map<String, Object> paramMap;

    /** Invalid when the app, a name or number, the class or the execution time is missing. */
    public boolean isInvalid() {
        // isAnyBlank is true when any of the six strings is null, empty or whitespace, so
        // planNumber "" makes the object invalid even with exeTime set. paramMap is not checked,
        // so a null map passes.
        return StringUtils.isAnyBlank(appId, jobName, jobNumber, planName, planNumber, scheduleClass)
            || exeTime == null;
    }

    @Override
    public String toString() {
        // Uses the Map's and Date's own toString, so every parameter key and value is printed as
        // is, and a null field shows as null.
        return "PublishScheduleDTO{appId=" + appId + ", jobName=" + jobName + ", jobNumber=" + jobNumber
            + ", planName=" + planName + ", planNumber=" + planNumber + ", scheduleClass=" + scheduleClass
            + ", exeTime=" + exeTime + ", paramMap=" + paramMap + "}";
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public String getScheduleClass() {
        return scheduleClass;
    }

    public void setScheduleClass(String scheduleClass) {
        this.scheduleClass = scheduleClass;
    }

    public Date getExeTime() {
        return exeTime;
    }

    public void setExeTime(Date exeTime) {
        this.exeTime = exeTime;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }
}
