/*
 * Tests the department push from the page to the finished task, plus the task's click handling,
 * the service registry and the integration flow calls. setUp builds the org tree and the
 * tenant-500 binding through ForeignAdminOrgJobsTest.tree. Most tests first queue pending records
 * with SynRecordService and then call push(), which dispatches the task and waits for it through
 * JobRunner. They then read HostSupport rows back: partner departments in isc_partnerdept, the
 * synced tree for tenant 500, the record stamps and the binding's synchstatus.
 */
package kd.tsc.tsrbs.business.orgsync;

import static kd.tsc.tsrbs.business.orgsync.ForeignAdminOrgJobsTest.ORG;
import static kd.tsc.tsrbs.business.orgsync.ForeignAdminOrgJobsTest.ROOT;
import static kd.tsc.tsrbs.business.orgsync.ForeignAdminOrgJobsTest.records;
import static kd.tsc.tsrbs.business.orgsync.ForeignAdminOrgJobsTest.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.schedule.api.JobInfo;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.eip.EipProcessInstanceInfo;
import kd.tsc.tsrbs.business.domain.eip.EipProcessService;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department.DepartmentSyncService;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department.DepartmentSyncServiceFactory;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department.IDepartmentSyncService;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk.DepartmentSyncMkService;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;
import standin.FormView;
import standin.JobRunner;

/** Pushing the department sync, the scheduled task, its click, the registry and the flow calls (FO8-FO11, RM1). */
class DepartmentSyncJobsTest {

    /**
     * Entity holding the synced copy of the org tree; synced() filters it to tenant 500.
     */
    static final String SYNCED = "tsrbs_synadminorg";
    /**
     * Binding entity whose enable and synchstatus fields decide whether a push is accepted.
     */
    static final String BINDING = "tsrbs_bindextternalorg";

    DynamicObject a01;
    DynamicObject b01;
    DynamicObject binding;
    /**
     * Replaced on every push(), so its notifications and shown forms hold only that push's output
     * plus any direct pushAsyncTask calls made before the next push().
     */
    FormView view;
    /**
     * One plugin is kept across pushes; the dispatched job's close callback must refer to this
     * same instance.
     */
    AbstractFormPlugin plugin = new AbstractFormPlugin();

    @BeforeEach
    void setUp() {
        // tree() restarts the host store, so each test starts with the root, A01, B01 and a
        // binding whose synchstatus is "2".
        DynamicObject[] tree = ForeignAdminOrgJobsTest.tree();
        a01 = tree[0];
        b01 = tree[1];
        binding = tree[2];
    }

    /** The page's push, then the task's run to its end. */
    JobRunner.Run push() throws InterruptedException {
        view = new FormView(null, null);
        plugin.setView(view);
        // Records the newest job id before pushing. If it is unchanged afterwards, no task was
        // dispatched because the push was refused, and null is returned instead of waiting.
        String last = JobRunner.last();
        DepartmentSyncService.pushAsyncTask(plugin, 500L);
        return Objects.equals(last, JobRunner.last()) ? null : JobRunner.await(JobRunner.last());
    }

    /**
     * Renders each partner department as code<parentcode:name, sorted and space-joined, for
     * example "A01<0:Sales B01<A01:East". One string compare then checks the whole sent tree, and
     * the result is the empty string when nothing was sent.
     */
    String departments() {
        return Arrays.stream(HostSupport.rows("isc_partnerdept")).map(d -> d.getString("code") + "<"
            + d.getString("parentcode") + ":" + d.getString("name")).sorted().collect(Collectors.joining(" "));
    }

    /**
     * Returns the first synced row with this number for tenant 500, or null; rows of other tenants
     * are skipped.
     */
    DynamicObject synced(String number) {
        return Arrays.stream(HostSupport.rows(SYNCED)).filter(r -> number.equals(r.getString("number"))
            && r.getLong("tenantid") == 500L).findFirst().orElse(null);
    }

    @Test
    void pushRefusesWhatItCannotSyncAndDispatchesTheTask() throws Exception {
        assertNull(push());
        // The view still holds the notice from the refused push above, so tenant 501's notice
        // lands at index 1 and the first one stays at index 0.
        DepartmentSyncService.pushAsyncTask(plugin, 501L);
        assertEquals("未匹配到租户，请确认租户是否正确？", view.notifications.get(1));
        assertEquals("无待同步的数据，刷新页面试试。", view.notifications.get(0));
        SynRecordService.createSynRecordObj(Arrays.asList(a01, b01), "1");
        HostSupport.save(BINDING, "id", binding.getPkValue(), "synchstatus", "1");
        assertNull(push());
        assertEquals(Collections.singletonList("该租户当前正在进行行政组织同步，请勿重复操作。"), view.notifications);
        // synchstatus is still "1" here, yet the disabled notice is shown, so the enable check is
        // reached before the in-progress check.
        HostSupport.save(BINDING, "id", binding.getPkValue(), "enable", "0");
        assertNull(push());
        assertEquals(Collections.singletonList("生态伙伴租户已禁用，不允许操作。"), view.notifications);
        // Restoring both fields lets the next push dispatch a real task.
        HostSupport.save(BINDING, "id", binding.getPkValue(), "enable", "1", "synchstatus", "2");

        JobRunner.Run run = push();
        assertTrue(view.notifications.isEmpty());
        JobInfo job = run.jobFormInfo.getJobInfo();
        assertEquals("tsrsc REALTIME 42 同步至第三方", job.getAppId() + " " + job.getJobType() + " "
            + job.getRunByUserId() + " " + run.jobFormInfo.getCaption());
        // The task receives the tenant id and the binding's primary key as its parameters.
        assertEquals(500L, job.getParams().get("partnerTenantId"));
        assertEquals(binding.getPkValue(), job.getParams().get("bindTenantId"));
        assertSame(plugin, run.jobFormInfo.getCloseCallBack().getPlugin());
        assertTrue(run.taskInfo.isTaskEnd());
    }

    @Test
    void scheduledSyncSendsTheDepartmentsAndWritesTheSyncedTreeBack() throws Exception {
        SynRecordService.createSynRecordObj(Arrays.asList(a01, b01), "1");
        JobRunner.Run run = push();
        assertEquals("A01<0:Sales B01<A01:East", departments());
        for (DynamicObject record : HostSupport.rows("tsrbs_synrecordobj")) {
            // Each record is stamped with status "5", operator 42 and a sync date.
            assertEquals("5 42", record.getString("synstatus") + " " + record.getString("synoperator"));
            assertNotNull(record.getDate("syndate"));
        }
        assertEquals("5", stored(ORG, b01.getPkValue()).getString("lastestsyncstatus"));
        // The synced copies keep the source longnumbers. A01's parent is ROOT, and B01's parent is
        // A01's synced row id rather than A01's org id.
        assertEquals("R001.A01 " + ROOT, synced("A01").getString("longnumber") + " " + synced("A01").getLong("parent"));
        assertEquals("R001.A01.B01 " + synced("A01").getLong("id"), synced("B01").getString("longnumber") + " "
            + synced("B01").getLong("parent"));
        assertEquals("2", stored(BINDING, binding.getPkValue()).getString("synchstatus"));
        // Only the first value of each progress report is compared; the third report is the one
        // that announces loop 1 of 2.
        assertEquals("[0, 0, 50]", run.progress.stream().map(p -> p[0]).collect(Collectors.toList()).toString());
        assertEquals("开始进行第  1 / 2 次循环", run.progress.get(2)[1]);
        assertEquals("总共2条数据, 2条同步成功, 0条同步失败, 0条未同步。", run.customData.get(0).get("data"));

        // Each step pairs an enable value with an op type. B01 is disabled with "4" and then
        // re-enabled with "3", and its partner department's enable flag must follow while the
        // rendered tree stays the same.
        for (String[] step : new String[][]{{"0", "4"}, {"1", "3"}}) {
            HostSupport.save(ORG, "id", b01.getPkValue(), "enable", step[0]);
            SynRecordService.createSynRecordObj(Collections.singletonList(stored(ORG, b01.getPkValue())), step[1]);
            assertEquals("总共1条数据, 1条同步成功, 0条同步失败, 0条未同步。", push().customData.get(0).get("data"));
            assertEquals("A01<0:Sales B01<A01:East " + step[0], departments() + " " + Arrays.stream(HostSupport
                .rows("isc_partnerdept")).filter(d -> "B01".equals(d.getString("code"))).findFirst().get().getString("enable"));
        }
    }

    @Test
    void aSyncAfterAnUpdateOnlySyncStillWritesBackAndReleasesTheBinding() throws Exception {
        SynRecordService.createSynRecordObj(Arrays.asList(a01, b01), "1");
        push();
        DynamicObject renamed = stored(ORG, a01.getPkValue());
        renamed.set("name", "Sales 2");
        // The change is saved to the store and also passed as the record's object, so the update
        // record carries the new name.
        HostSupport.save(ORG, "id", a01.getPkValue(), "name", "Sales 2");
        SynRecordService.createSynRecordObj(Collections.singletonList(renamed), "2");
        push();
        assertEquals("Sales 2", synced("A01").getString("name"));

        // C01 is added after earlier runs, so its synced parent has to resolve to the A01 row
        // written by a previous task.
        DynamicObject c01 = ForeignAdminOrgJobsTest.org("C01", "West", "R001.A01.C01", 3, a01);
        SynRecordService.createSynRecordObj(Collections.singletonList(c01), "1");
        JobRunner.Run run = push();
        assertTrue(run.taskInfo.isTaskEnd());
        assertEquals("总共1条数据, 1条同步成功, 0条同步失败, 0条未同步。", run.customData.get(0).get("data"));
        assertEquals(synced("A01").getLong("id"), synced("C01").getLong("parent"));
        assertEquals("2", stored(BINDING, binding.getPkValue()).getString("synchstatus"));
    }

    @Test
    void aRefusedDepartmentStopsTheRunAndUnsendableRecordsStayPending() throws Exception {
        // Three pending records: the root with "1", A01 with "2" and B01 with "1". The summary
        // counts one failure and two unsynced. A01's record ends at "6" and B01's stays at "1",
        // nothing reaches isc_partnerdept, no synced row appears, and the binding is still
        // released to "2".
        SynRecordService.createSynRecordObj(Collections.singletonList(stored(ORG, ROOT)), "1");
        SynRecordService.createSynRecordObj(Collections.singletonList(a01), "2");
        SynRecordService.createSynRecordObj(Collections.singletonList(b01), "1");
        JobRunner.Run run = push();
        assertEquals("总共3条数据, 0条同步成功, 1条同步失败, 2条未同步。", run.customData.get(0).get("data"));
        assertEquals("6", records(a01.getPkValue())[0].getString("synstatus"));
        assertEquals("1", records(b01.getPkValue())[0].getString("synstatus"));
        assertEquals("", departments());
        assertNull(synced("A01"));
        assertEquals("2", stored(BINDING, binding.getPkValue()).getString("synchstatus"));
    }

    @Test
    void clickOnTheTaskOpensOneProgressFormWhileItRuns() throws Exception {
        SynRecordService.createSynRecordObj(Arrays.asList(a01, b01), "1");
        JobRunner.Run done = push();
        String ended = JobRunner.last();
        // Registers another run under a derived id that reuses the finished job's form info and
        // the page's view, so a click sees a running task whose starting page is open.
        JobRunner.Run running = JobRunner.run("running-" + ended);
        running.jobFormInfo = done.jobFormInfo;
        running.parentView = view;
        FormView main = new FormView(null, null);

        assertFalse(JobRunner.click("running-" + ended, main).isClearTask());
        // A second click still leaves exactly one progress form, and the main view forwards its
        // action to the starting page's view.
        JobRunner.click("running-" + ended, main);
        assertEquals(1, view.shownForms.size());
        FormShowParameter progress = view.shownForms.get(0);
        assertEquals("sch_taskprogress tsrsc running-" + ended + " 同步至第三方", progress.getFormId() + " "
            + progress.getCustomParam("ServiceAppId") + " " + progress.getCustomParam("sch_taskid") + " " + progress.getCaption());
        assertEquals(Collections.singletonList(view), main.formActions);

        // Without a starting page the click only adds a notice; an ended task and a failed task
        // are both cleared, each with its own notice.
        running.parentView = null;
        JobRunner.click("running-" + ended, main);
        assertEquals("启动任务的页面已经关闭，不能再打开进度界面。", main.notifications.get(0));
        assertTrue(JobRunner.click(JobRunner.last(), main).isClearTask());
        assertEquals("数据同步已结束，请查看当前已同步的数据。", main.notifications.get(1));
        running.taskInfo.setFailure(true);
        assertTrue(JobRunner.click("running-" + ended, main).isClearTask());
        assertEquals("任务已经失败，可以在此处打开结果查看。", main.notifications.get(2));
    }

    @Test
    void registryFallsBackToTheDefaultService() {
        // An empty key, null and the unregistered "ZZ" all return the same fallback instance,
        // while "MK" returns the MK service. Registering "ZZ" replaces its fallback.
        IDepartmentSyncService fallback = DepartmentSyncServiceFactory.getDepartmentSyncService("");
        assertTrue(DepartmentSyncServiceFactory.getDepartmentSyncService("MK") instanceof DepartmentSyncMkService);
        assertSame(fallback, DepartmentSyncServiceFactory.getDepartmentSyncService(null));
        assertSame(fallback, DepartmentSyncServiceFactory.getDepartmentSyncService("ZZ"));
        DepartmentSyncServiceFactory.registerService("ZZ", new DepartmentSyncMkService());
        assertTrue(DepartmentSyncServiceFactory.getDepartmentSyncService("ZZ") instanceof DepartmentSyncMkService);
        // With data number "NONE" the call returns null.
        assertNull(DepartmentSyncService.invokeTpData(a01, "NONE", new HashSet<>(), "admin@x.test"));
    }

    @Test
    void integrationFlowCallsRunAndKeepTheirInstances() throws Exception {
        // Five flow inputs: "1", a one-department list, a mail address, "1" and null.
        List<Object> inputs = Arrays.asList("1", Collections.singletonList(dept("A01", "0")), "m@x.test", "1", null);
        EipProcessInstanceInfo info = EipProcessService.synExecute("tsrsc_mk_syncDepartment", inputs);
        assertEquals("tsrsc_mk_syncDepartment COMPLETE {returnData={\"code\":0}}", info.getNumber() + " "
            + info.getState() + " " + info.getOutput());
        // Repeating the identical call yields a different code in the output than the first call.
        assertEquals("{returnData={\"code\":625011}}",
            EipProcessService.synExecute("tsrsc_mk_syncDepartment", inputs).getOutput().toString());
        long id = EipProcessService.asynStart("tsrsc_mk_syncDepartment",
            Arrays.asList("1", Collections.singletonList(dept("B01", "X")), "m@x.test", "1", null));
        // asynStart returns an id that getState resolves, and the async call's output carries its
        // own code.
        assertEquals("{returnData={\"code\":625404}}", EipProcessService.getState(id).getOutput().toString());
        assertEquals(id, EipProcessService.getState(id).getId());
        assertTrue(EipProcessService.terminate(id));
        // Terminating a second time returns false.
        assertFalse(EipProcessService.terminate(id));
        assertThrows(KDException.class, () -> EipProcessService.synExecute("unknown"));
        assertNull(EipProcessService.mapToEipProcessInstanceInfo(Collections.emptyMap()));
        Set<DynamicObject> stamped = new HashSet<>();
        info.setOutput(Collections.singletonMap("error", "flow failed"));
        // callBack returns null for an error output and for a null instance, and it adds nothing
        // to the set in either case.
        assertNull(new DepartmentSyncMkService().callBack(a01, stamped, info));
        assertNull(new DepartmentSyncMkService().callBack(a01, stamped, null));
        assertTrue(stamped.isEmpty());
    }

    /**
     * Builds a flow department map whose name and department code are the same text.
     */
    static Map<String, Object> dept(String code, String parent) {
        Map<String, Object> dept = new java.util.HashMap<>();
        dept.put("name", code);
        dept.put("departmentCode", code);
        dept.put("parentCode", parent);
        return dept;
    }
}
