// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.api;

import java.util.Calendar;

/** When a job runs: from the start time, repeated by the repeat mode, until the end time. */
public class PlanInfo {

    private String jobId;
    private String name;
    private String number;
    private Calendar startTime;
    private Calendar endTime;
    private RepeatModeEnum repeatMode;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public RepeatModeEnum getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatModeEnum repeatMode) {
        this.repeatMode = repeatMode;
    }
}
