/*
 * Exercises the follow-task, schedule and base CRUD helpers against the in-memory host. setUp
 * seeds a communication record through CommrecJobsTest and clears the message centre, so it must
 * run before task(), which binds a new follow task to that record. The tests then check the stored
 * follow task, its scheduler job and plan, and the notices it sends. Cancelling, completing,
 * querying, soft deletion and restore are each tested on that one task. Two tests cover
 * ScheduleHelper and BaseHelper directly, including how they treat empty and null input.
 */
package kd.tsc.tsrbs.business.commrec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.PlanInfo;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.base.BaseHelper;
import kd.tsc.tsrbs.business.domain.commrec.service.FollowTaskHelper;
import kd.tsc.tsrbs.business.domain.commrec.service.ScheduleHelper;
import kd.tsc.tsrbs.common.entity.commrec.FollowTaskHandleDTO;
import kd.tsc.tsrbs.common.entity.schedule.PublishScheduleDTO;
import standin.Scheduler;
import standin.Store;

class FollowTaskJobsTest {

    /**
     * One day ahead, since 86_400_000 ms is 24 hours, so the follow time lies in the future. The
     * exact milliseconds go into the JSON and come back as the plan start and the end time, so
     * tests can compare with assertEquals.
     */
    static final Date WHEN = new Date(System.currentTimeMillis() + 86_400_000L);
    /**
     * Id of the communication record created in setUp; task() attaches each follow task to it.
     */
    long rec;

    /**
     * Parsed from JSON so every field is filled the way the helper reads it: one follower (43),
     * business 7001 of type stdrsm, and an empty add-URL string.
     */
    static FollowTaskHandleDTO dto() {
        return JSON.parseObject("{\"appId\":\"tsrbs\",\"businessId\":7001,\"businessType\":\"stdrsm\",\"followDateTime\":"
            + WHEN.getTime() + ",\"followTaskContent\":\"Call back\",\"followPersonIdList\":[43],\"pageId\":\"p\","
            + "\"businessAddUrlInfo\":\"\"}", FollowTaskHandleDTO.class);
    }

    /** Creates a follow task on the record through followTaskHandle and returns it as stored. */
    DynamicObject task() {
        // Each call builds a fresh DTO, so setting the record id here never leaks into other
        // tests.
        FollowTaskHandleDTO dto = dto();
        dto.setCommRecId(rec);
        assertTrue(FollowTaskHelper.followTaskHandle(dto));
        // Index 0 is the task just created, because each test calls task() at most once.
        return HostSupport.rows("tsrbs_followtask")[0];
    }

    @BeforeEach
    void setUp() {
        CommrecJobsTest.seed();
        rec = CommrecJobsTest.record();
        // Without this, get(0) in a test could be a notice left over from seeding rather than the
        // one this test's task sends.
        MessageCenterServiceHelper.getSent().clear();
    }

    @Test
    void createStoresTheTaskItsFollowersAndItsOneShotSchedule() {
        DynamicObject task = task();
        // One concatenation checks three fields at once: a new task has status A, keeps its
        // content and takes its source from the business type.
        assertEquals("A Call back stdrsm", task.getString("taskstatus") + " " + task.getString("foltaskcontent")
            + " " + task.getString("robjsrc"));
        assertEquals(43L, task.getDynamicObjectCollection("folperentry").get(0).getLong("folper"));

        String jobId = task.getString("skdjobid");
        // The job name joins the appId, the new task id and a fixed suffix, so it is only known
        // after the task is saved.
        assertEquals("tsrbs" + task.getLong("id") + "_followTask_SKDJ_S", Scheduler.INSTANCE.getJob(jobId).getName());
        PlanInfo plan = Scheduler.INSTANCE.getPlan(task.getString("skdplanid"));
        assertEquals(jobId, plan.getJobId());
        // The plan starts at the follow time, which makes it a one-shot trigger for that moment.
        assertEquals(WHEN, plan.getStartTime().getTime());

        MessageInfo sent = MessageCenterServiceHelper.getSent().get(0);
        // The title and the recipient list are checked together; only follower 43 is notified.
        assertEquals("admin给您安排了跟进 [43]", sent.getTitle() + " " + sent.getUserIds());
        // The link carries the new task id and the business id 7001, so the receiver can open
        // both.
        assertTrue(sent.getContentUrl().endsWith("&followTaskId=" + task.getLong("id") + "&id=7001"));
    }

    @Test
    void anInvalidTaskWritesNothing() {
        FollowTaskHandleDTO dto = dto();
        // Without a follow time the handler returns false before it writes a row or sends a
        // notice.
        dto.setFollowDateTime(null);
        assertFalse(FollowTaskHelper.followTaskHandle(dto));
        assertEquals(0, HostSupport.rows("tsrbs_followtask").length);
        assertTrue(MessageCenterServiceHelper.getSent().isEmpty());
    }

    @Test
    void onlyTheCreatorCancelsAndTheScheduleGoes() {
        DynamicObject task = task();
        // User 43 is a follower, and the cancel is ignored, so the status stays A.
        FollowTaskHelper.cancelFollowTask(task.getLong("id"), 43L, "p", dto());
        assertEquals("A", Store.get("tsrbs_followtask", task.getLong("id")).getString("taskstatus"));

        // The same call from user 42 goes through: the task and its follower entry both become C.
        FollowTaskHelper.cancelFollowTask(task.getLong("id"), 42L, "p", dto());
        DynamicObject stored = Store.get("tsrbs_followtask", task.getLong("id"));
        assertEquals("C", stored.getString("taskstatus"));
        assertEquals("C", stored.getDynamicObjectCollection("folperentry").get(0).getString("folpertaskstatus"));
        // Cancelling deletes the job but only disables the plan, so the plan can still be looked
        // up.
        assertNull(Scheduler.INSTANCE.getJob(task.getString("skdjobid")));
        assertTrue(Scheduler.INSTANCE.isDisabled(task.getString("skdplanid")));
        // Index 1, because index 0 holds the notice sent when the task was created.
        MessageInfo sent = MessageCenterServiceHelper.getSent().get(1);
        assertEquals("跟进任务取消 admin取消了跟进任务，查看任务详情 [43]", sent.getTitle() + " " + sent.getContent() + " "
            + sent.getUserIds());
    }

    @Test
    void doneTaskEndsAtItsFollowTimeAndCannotBeCancelled() {
        DynamicObject task = task();
        // B marks the task done. Its end time becomes the planned follow time WHEN, not the moment
        // of the update.
        assertEquals("B", FollowTaskHelper.updateTaskStatusById(task.getLong("id"), "B").getString("taskstatus"));
        assertEquals(WHEN, Store.get("tsrbs_followtask", task.getLong("id")).getDate("endtime"));
        // A done task ignores a cancel even from user 42.
        FollowTaskHelper.cancelFollowTask(task.getLong("id"), 42L, "p", dto());
        assertEquals("B", Store.get("tsrbs_followtask", task.getLong("id")).getString("taskstatus"));
        // An empty status and an unknown id (1) both make updateTaskStatusById return null.
        assertNull(FollowTaskHelper.updateTaskStatusById(task.getLong("id"), ""));
        assertNull(FollowTaskHelper.updateTaskStatusById(1L, "B"));
    }

    @Test
    void queriesSeeTheCreatorAndFollowersOnly() {
        DynamicObject task = task();
        // The pair holds the job id on the left and the plan id on the right, matching the task's
        // own fields; a null id gives null.
        assertEquals(Pair.of(task.getString("skdjobid"), task.getString("skdplanid")),
            FollowTaskHelper.selectScheduleIdPairById(task.getLong("id")));
        assertNull(FollowTaskHelper.selectScheduleIdPairById(null));
        // As follower 43 the task is listed and the follow button flag is 1. As user 44, who is
        // neither creator nor follower, nothing is found.
        CommrecJobsTest.as(43L);
        assertEquals(1, FollowTaskHelper.selectFollowTaskList(rec, null, 7001L).size());
        assertTrue(FollowTaskHelper.isFolTaskExistsByCommRecId(rec));
        assertEquals(1, CommrecJobsTest.list(7001L).getJSONObject(0).getInteger("isShowFollowBtn").intValue());
        CommrecJobsTest.as(44L);
        assertTrue(FollowTaskHelper.selectFollowTaskList(rec, null, null).isEmpty());
        assertFalse(FollowTaskHelper.isFolTaskExistsByCommRecId(rec));

        assertFalse(FollowTaskHelper.isRsmDelete(task));
        // Setting the resume's datastatus to -2 is what isRsmDelete treats as deleted.
        HostSupport.save("tstpm_stdrsm", "id", 7001L, "datastatus", "-2");
        assertTrue(FollowTaskHelper.isRsmDelete(task));
    }

    @Test
    void softDeleteAndRestoreByBusinessIds() {
        task();
        // Deleting by business id soft-deletes the communication record (isdelete true) and hides
        // its tasks. Restoring needs id and type pairs and undoes both. An unknown business id (9)
        // returns false.
        assertTrue(FollowTaskHelper.deleteCommRecFollowTaskByBusinessIdList(Collections.singletonList(7001L)));
        assertTrue(Store.get("tsrbs_commrec", rec).getBoolean("isdelete"));
        assertTrue(FollowTaskHelper.selectFollowTaskList(null, null, 7001L).isEmpty());
        assertTrue(FollowTaskHelper.recoverCommRecFollowTaskByBusinessIdList(Collections.singletonList(Pair.of(7001L, "stdrsm"))));
        assertFalse(Store.get("tsrbs_commrec", rec).getBoolean("isdelete"));
        assertEquals(1, FollowTaskHelper.selectFollowTaskList(null, null, 7001L).size());
        assertFalse(FollowTaskHelper.deleteCommRecFollowTaskByBusinessIdList(Collections.singletonList(9L)));
    }

    @Test
    void publishAndRemoveAOneShotSchedule() {
        // Smallest DTO that publishes; exeTime 1 is only a time value for the one-shot plan.
        PublishScheduleDTO dto = JSON.parseObject("{\"appId\":\"a\",\"jobName\":\"J\",\"jobNumber\":\"J\",\"planName\":\"P\","
            + "\"planNumber\":\"P\",\"scheduleClass\":\"x.Y\",\"exeTime\":1}", PublishScheduleDTO.class);
        Pair<String, String> ids = ScheduleHelper.publishSchedule(dto);
        assertEquals(ids.getLeft(), Scheduler.INSTANCE.getPlan(ids.getRight()).getJobId());
        // With an empty job id nothing happens to the plan; it is not even disabled. With both ids
        // the plan is gone.
        ScheduleHelper.deleteSchedule("", ids.getRight());
        assertFalse(Scheduler.INSTANCE.isDisabled(ids.getRight()));
        ScheduleHelper.deleteSchedule(ids.getLeft(), ids.getRight());
        assertNull(Scheduler.INSTANCE.getPlan(ids.getRight()));
        // A blank job name makes publishSchedule return null instead of ids.
        dto.setJobName(" ");
        assertNull(ScheduleHelper.publishSchedule(dto));
    }

    @Test
    void baseHelperCrudWithItsEmptyInputRules() {
        DynamicObject row = BaseHelper.createDynamicObject("tsrbs_commrcv");
        row.set("rcvcontent", "a");
        // insert fills the row's id, which the later lookups use.
        BaseHelper.insert(row, "tsrbs_commrcv");
        long id = row.getLong("id");
        row.set("rcvcontent", "b");
        assertEquals("b", ((DynamicObject) BaseHelper.update(row, "tsrbs_commrcv")).getString("rcvcontent"));
        assertEquals("b", BaseHelper.selectById(id, "tsrbs_commrcv").getString("rcvcontent"));
        QFilter[] byContent = new QFilter("rcvcontent", "=", "b").toArray();
        assertEquals(1, BaseHelper.count(byContent, "tsrbs_commrcv"));
        // An empty filter array counts 0 rather than every row, and a null filter array gives an
        // empty list.
        assertEquals(0, BaseHelper.count(new QFilter[0], "tsrbs_commrcv"));
        assertTrue(BaseHelper.selectByFilter((QFilter[]) null, "tsrbs_commrcv").isEmpty());
        // An empty entity name gives null instead of an object.
        assertNull(BaseHelper.createDynamicObject(""));
        // An empty array is returned as the shared ArrayUtils.EMPTY_OBJECT_ARRAY instance, as
        // assertSame shows.
        assertSame(ArrayUtils.EMPTY_OBJECT_ARRAY, BaseHelper.update(new DynamicObject[0], "tsrbs_commrcv"));
        // With an empty entity name the delete does nothing, so the row is still found by content.
        BaseHelper.delete(new Object[]{id}, "");
        assertEquals(1, BaseHelper.selectByFilter(byContent, "tsrbs_commrcv").size());
        BaseHelper.deleteByFilter(byContent, "tsrbs_commrcv");
        assertEquals(0, HostSupport.rows("tsrbs_commrcv").length);
    }
}
