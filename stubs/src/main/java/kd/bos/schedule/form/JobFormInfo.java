// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.form;

import kd.bos.form.CloseCallBack;
import kd.bos.schedule.api.JobInfo;

/** A job dispatched from a page, with its progress form's caption, close callback and click class. */
public class JobFormInfo {

    private final JobInfo jobInfo;
    private String caption;
    /** Not part of the job form's JSON: it holds the page's plug-in. */
    private transient CloseCallBack closeCallBack;
    private Boolean canBackground;
    private Boolean canStop;
    private String clickClassName;

    public JobFormInfo(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    public JobInfo getJobInfo() {
        return jobInfo;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public Boolean getCanBackground() {
        return canBackground;
    }

    public void setCanBackground(Boolean canBackground) {
        this.canBackground = canBackground;
    }

    public Boolean getCanStop() {
        return canStop;
    }

    public void setCanStop(Boolean canStop) {
        this.canStop = canStop;
    }

    public String getClickClassName() {
        return clickClassName;
    }

    public void setClickClassName(String clickClassName) {
        this.clickClassName = clickClassName;
    }
}
