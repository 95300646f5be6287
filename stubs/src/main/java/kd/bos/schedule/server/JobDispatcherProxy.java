// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.server;

import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.PlanInfo;
import standin.Scheduler;

/** Creates and deletes jobs and plans in the stand-in's one scheduler. */
public class JobDispatcherProxy {

    public String createJob(JobInfo job) {
        return Scheduler.INSTANCE.createJob(job);
    }

    public String createPlan(PlanInfo plan) {
        return Scheduler.INSTANCE.createPlan(plan);
    }

    public void deleteJob(String jobId) {
        Scheduler.INSTANCE.deleteJob(jobId);
    }

    public void deletePlan(String planId) {
        Scheduler.INSTANCE.deletePlan(planId);
    }
}
