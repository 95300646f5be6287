// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.executor;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.schedule.api.MessageHandler;
import standin.JobRunner;

/** A job the scheduler runs; progress, custom data and stop requests go to its task's run (standin.JobRunner). */
public abstract class AbstractTask {

    protected String taskId;

    public abstract void execute(RequestContext requestContext, Map<String, Object> params) throws KDException;

    /** The scheduler sets the task id before execute. */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public MessageHandler getMessageHandle() {
        return null;
    }

    public void feedbackProgress(int progress, String desc, Map<String, Object> data) {
        JobRunner.run(taskId).progress.add(new Object[]{progress, desc, data});
    }

    public void feedbackCustomdata(Map<String, Object> data) {
        JobRunner.run(taskId).customData.add(data);
    }

    /** Whether a stop of this task was asked for. */
    public boolean isStop() {
        return JobRunner.run(taskId).stopRequested;
    }

    /** The task acknowledges the stop; it returns and the task ends. */
    public void stop() {
        JobRunner.run(taskId).stopped = true;
    }
}
