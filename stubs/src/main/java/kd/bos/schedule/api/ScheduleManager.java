// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.api;

/** Enables and disables jobs and plans; reached through kd.bos.service.ServiceFactory. */
public interface ScheduleManager {

    void disableJob(String jobId);

    void disableSchedule(String planId);
}
