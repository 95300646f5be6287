// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.api;

/** A task's state: ended, or failed when its execute threw. */
public class TaskInfo {

    private volatile boolean taskEnd;
    private volatile boolean failure;

    public boolean isTaskEnd() {
        return taskEnd;
    }

    public void setTaskEnd(boolean taskEnd) {
        this.taskEnd = taskEnd;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }
}
