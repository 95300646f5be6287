// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.form;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.event.ClickEventArgs;
import standin.JobRunner;

/** Handles a click on a running task's entry; the scheduler injects the task's job form, id and views. */
public class AbstractTaskClick {

    private JobFormInfo jobFormInfo;
    private String taskId;
    private IFormView parentView;
    private IFormView mainView;

    /** Set by the scheduler before click. */
    public void initialize(JobFormInfo jobFormInfo, String taskId, IFormView parentView, IFormView mainView) {
        this.jobFormInfo = jobFormInfo;
        this.taskId = taskId;
        this.parentView = parentView;
        this.mainView = mainView;
    }

    public void click(ClickEventArgs e) {
    }

    public TaskInfo queryTask() {
        return JobRunner.run(taskId).taskInfo;
    }

    public JobFormInfo getJobFormInfo() {
        return jobFormInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    /** The page that dispatched the job, or null once it is closed. */
    public IFormView getParentView() {
        return parentView;
    }

    public IFormView getMainView() {
        return mainView;
    }

    public boolean isExistProgressForm() {
        return JobRunner.run(taskId).progressPageId != null;
    }

    public void setProgressPageId(String pageId) {
        JobRunner.run(taskId).progressPageId = pageId;
    }
}
