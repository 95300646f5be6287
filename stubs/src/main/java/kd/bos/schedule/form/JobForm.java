// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.form;

import kd.bos.form.IFormView;
import standin.JobRunner;

/** Dispatches a job from a page: its task runs in the background (standin.JobRunner). */
public class JobForm {

    public static void dispatch(JobFormInfo jobFormInfo, IFormView view) {
        JobRunner.dispatch(jobFormInfo, view);
    }
}
