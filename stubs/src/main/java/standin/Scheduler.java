// Part of the host stand-in: the scheduler's jobs and plans, kept in memory (plans are kept, not fired by a clock).
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.PlanInfo;
import kd.bos.schedule.api.ScheduleManager;

/**
 * Jobs and plans by id. A created job gets its id written into the JobInfo too, as the returned
 * id; a plan names its job by that id. The ids disabled are recorded.
 */
public final class Scheduler implements ScheduleManager {

    public static final Scheduler INSTANCE = new Scheduler();

    private final Map<String, JobInfo> jobs = new ConcurrentHashMap<>();
    private final Map<String, PlanInfo> plans = new ConcurrentHashMap<>();
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();

    private Scheduler() {
    }

    public String createJob(JobInfo job) {
        String id = String.valueOf(Store.nextId());
        job.setId(id);
        jobs.put(id, job);
        return id;
    }

    public String createPlan(PlanInfo plan) {
        String id = String.valueOf(Store.nextId());
        plans.put(id, plan);
        return id;
    }

    public void deleteJob(String jobId) {
        jobs.remove(jobId);
    }

    public void deletePlan(String planId) {
        plans.remove(planId);
    }

    @Override
    public void disableJob(String jobId) {
        disabled.add(jobId);
    }

    @Override
    public void disableSchedule(String planId) {
        disabled.add(planId);
    }

    public JobInfo getJob(String jobId) {
        return jobs.get(jobId);
    }

    public PlanInfo getPlan(String planId) {
        return plans.get(planId);
    }

    public boolean isDisabled(String id) {
        return disabled.contains(id);
    }
}
