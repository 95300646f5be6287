// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.form.event;

/** A click on a task's entry; clearTask removes the entry. */
public class ClickEventArgs {

    private boolean clearTask;

    public boolean isClearTask() {
        return clearTask;
    }

    public void setClearTask(boolean clearTask) {
        this.clearTask = clearTask;
    }
}
