/*
 * Drives coordination messages end to end against the in-memory host. Messages enter as
 * cross-domain log rows or in-domain maps. CoordinationApplicationService turns each one into
 * tasks for subscribed subscribers and runs them on CoordinationTaskDomainService's pool. Each
 * task calls the registered Consumer, which fails or reports back through
 * TSCConsumerServiceHelper.callBackResult. Asynchronous tests call HostSupport.awaitPool before
 * reading rows, so that task status, retry counts, task logs and the message's consumed flag are
 * final. Further tests cover the scheduled and manual runs, validation, subscription flags,
 * message-centre publishing and ServiceFactory lookup.
 */
package kd.tsc.tsrbs.business.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hbp.business.servicehelper.HRProducerServiceHelper;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.application.CoordinationApplicationService;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationValidatorDomainService;
import kd.tsc.tsrbs.business.domain.service.TSCConsumerServiceHelper;
import kd.tsc.tsrbs.business.domain.util.MsgCenterUtils;
import kd.tsc.tsrbs.business.task.coordination.CoordinationCornTask;
import kd.tsc.tsrbs.business.task.coordination.CoordinationTask;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;
import kd.tsc.tsrbs.common.constants.coordination.CoordTaskStatusEnum;
import standin.Services;
import standin.Store;

class CoordinationJobsTest {

    /**
     * Taken from the enums so the assertions follow whatever codes the enums define.
     */
    private static final String SYSTEM = CoordExecuteTypeEnum.SYSTEM_EXECUTION.getType();
    private static final String SCHEDULED = CoordExecuteTypeEnum.SCHEDULED_EXECUTION.getType();
    private static final String MANUAL = CoordExecuteTypeEnum.MANUAL_EXECUTION.getType();
    private static final String FALSE = CoordTaskStatusEnum.FALSE.getStatus();
    private static final String SUCCESS = CoordTaskStatusEnum.SUCCESS.getStatus();

    /** What the deployed consumer received, and whether it succeeds. */
    public static class Consumer {
        final List<Object[]> calls = new ArrayList<>();
        boolean succeed;

        public void consume(DynamicObject msg, Map<String, Object> task) {
            // The map is copied before it is changed, so tests see what the dispatcher sent, not
            // what the callback later wrote.
            calls.add(new Object[]{msg, new HashMap<>(task)});
            if (!succeed) {
                throw new RuntimeException("boom");
            }
            task.put("taskStatus", SUCCESS);
            task.put("taskInfo", "ok");
            TSCConsumerServiceHelper.callBackResult(msg, task);
        }
    }

    private final Consumer consumer = new Consumer();
    private final CoordinationApplicationService app = new CoordinationApplicationService();
    private RequestContext context;
    private DynamicObject cloud;
    private DynamicObject appRow;

    @BeforeEach
    void setUp() {
        // The returned context is passed to the scheduled job, and the tests also read its trace
        // id and sender from what was written.
        context = HostSupport.start();
        // The app name and service name must match consumerapp and consumerservice on subscriber
        // rows, or dispatch finds no consumer.
        Services.register("tstpm", "DemoConsumerService", consumer);
        cloud = HostSupport.save("bos_devportal_bizcloud", "number", "TSC");
        appRow = HostSupport.save("bos_devportal_bizapp", "number", "TSTPM");
    }

    /**
     * Saves a subscriber of msgSubNo for this test's cloud, app and registered service. The
     * dispatch test shows that a subscriber with substatus 1 gets a task and one with 0 does not.
     */
    private DynamicObject subscriber(String msgSubNo, String subStatus) {
        return HostSupport.save("tsrbs_coordsubscriber", "number", "SUB", "msgsubno", msgSubNo, "status", "C",
            "enable", "1", "substatus", subStatus, "consumercloud", cloud, "consumerapp", appRow,
            "consumerservice", "DemoConsumerService", "consumermethod", "consume");
    }

    /**
     * extra is read as key/value pairs that add to or override the default message fields; an odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private DynamicObject message(Object... extra) {
        Map<String, Object> info = new HashMap<>();
        info.put("msgPubNo", "PUB_A");
        info.put("msgNumber", "1001");
        info.put("msgTitle", "Interview");
        info.put("msgstatus", "B");
        info.put("senderId", 42L);
        info.put("sendTime", new Date());
        for (int i = 0; i < extra.length; i += 2) {
            info.put((String) extra[i], extra[i + 1]);
        }
        return app.saveTDCBizCoordinationMsg(info);
    }

    /**
     * Saves a task row directly, skipping dispatch, so tests can start from any status and retry
     * count. extra is appended after the defaults.
     */
    private DynamicObject task(DynamicObject msg, DynamicObject sub, String status, int retries, Object... extra) {
        List<Object> fields = new ArrayList<>(Arrays.asList("coordinationmsg", msg, "coordsubscriber", sub,
            "taskstatus", status, "retrycount", retries, "status", "C", "enable", "1"));
        fields.addAll(Arrays.asList(extra));
        return HostSupport.save("tsrbs_coordinationtask", fields.toArray());
    }

    private DynamicObject stored(String entity, long id) {
        return Store.get(entity, id);
    }

    @Test
    void crossDomainIntakeIsIdempotentAndMarksTheMessageUnconsumed() {
        DynamicObject log = HostSupport.save("tsrbs_hrbizmsglog", "number", "MSG001", "msgsubno", "PUB_A",
            "msgcenterbo", 900L, "msgstatus", "A");
        assertFalse(app.isCoordinationMsgExists(900L));
        DynamicObject msg = app.saveHRBizCoordinationMsg(log);
        assertTrue(app.isCoordinationMsgExists(900L));
        DynamicObject row = stored("tsrbs_coordinationmsg", msg.getLong("id"));
        assertEquals("B", row.getString("msgstatus"));
        assertEquals("PUB_A", row.getString("msgsubno"));
    }

    @Test
    void inDomainMessageStoresThePublisherNumberAndOnlyGivenGroupFields() {
        // An empty group number is not stored at all (groupnum is absent), while group seq 1 is
        // stored.
        DynamicObject msg = message("groupNumber", "", "groupSeq", 1);
        DynamicObject row = stored("tsrbs_coordinationmsg", msg.getLong("id"));
        assertEquals("PUB_A", row.getString("msgsubno"));
        assertEquals("C", row.getString("status"));
        assertEquals(1, row.getInt("groupseq"));
        assertFalse(row.values().containsKey("groupnum"));
    }

    @Test
    void dispatchLogsAConsumerFailureAndMarksTheMessageConsumed() throws Exception {
        DynamicObject sub = subscriber("PUB_A", "1");
        // This second subscriber has substatus 0, so it gets no task; only one task exists
        // afterwards.
        subscriber("PUB_A", "0");
        DynamicObject msg = message();
        app.createCoordinationTasks(msg);
        // Dispatch runs on a pool, so rows are only final after awaitPool.
        HostSupport.awaitPool();

        DynamicObject[] tasks = HostSupport.rows("tsrbs_coordinationtask");
        assertEquals(1, tasks.length);
        assertEquals(sub.getLong("id"), tasks[0].getLong("coordsubscriber"));
        // A failed system run leaves status FALSE and retry count 0. The log keeps the exception
        // text, the context trace id and the execution type, and the message is still marked
        // consumed (A).
        assertEquals(FALSE, tasks[0].getString("taskstatus"));
        assertEquals(0, tasks[0].getInt("retrycount"));
        DynamicObject log = HostSupport.rows("tsrbs_coordtasklog")[0];
        assertEquals(tasks[0].getLong("id"), log.getLong("task"));
        assertEquals("boom", log.getString("description"));
        assertEquals("trace-1", log.getString("traceid"));
        assertEquals(SYSTEM, log.getString("exectype"));
        assertEquals("A", stored("tsrbs_coordinationmsg", msg.getLong("id")).getString("msgstatus"));
        // The consumer received the new task's id and SYSTEM as the execution type.
        Map<?, ?> sent = (Map<?, ?>) consumer.calls.get(0)[1];
        assertEquals(tasks[0].getLong("id"), sent.get("taskId"));
        assertEquals(SYSTEM, sent.get("execType"));
    }

    @Test
    void groupedTaskWaitsForItsFailedPredecessorAndStaysExecuting() throws Exception {
        DynamicObject sub = subscriber("PUB_A", "1");
        DynamicObject first = message("groupNumber", "G1", "groupSeq", 1);
        // Predecessor in group G1 with seq 1 is failed, so the seq 2 task never reaches the
        // consumer and stays EXECUTING.
        task(first, sub, FALSE, 0, "groupnum", "G1", "groupseq", "1");
        app.createCoordinationTasks(message("groupNumber", "G1", "groupSeq", 2));
        HostSupport.awaitPool();
        assertTrue(consumer.calls.isEmpty());
        assertTrue(Arrays.stream(HostSupport.rows("tsrbs_coordinationtask"))
            .anyMatch(t -> t.getInt("groupseq") == 2 && CoordTaskStatusEnum.EXECUTING.getStatus().equals(t.getString("taskstatus"))));
    }

    @Test
    void consumerCallbackRecordsTheResultAndCountsTheRetry() {
        DynamicObject sub = subscriber("PUB_A", "1");
        DynamicObject msg = message();
        // Starting from 2 retries, the callback below raises the count to 3, sets the start date,
        // writes the info as a log and marks the message consumed.
        DynamicObject task = task(msg, sub, CoordTaskStatusEnum.EXECUTING.getStatus(), 2);
        Date start = new Date(1000);
        Map<String, Object> result = new HashMap<>();
        result.put("taskId", task.getLong("id"));
        result.put("taskStatus", SUCCESS);
        result.put("execType", SCHEDULED);
        result.put("startDate", start);
        result.put("taskInfo", "ok");
        TSCConsumerServiceHelper.callBackResult(msg, result);

        DynamicObject row = stored("tsrbs_coordinationtask", task.getLong("id"));
        assertEquals(SUCCESS, row.getString("taskstatus"));
        assertEquals(3, row.getInt("retrycount"));
        assertEquals(start, row.getDate("startdate"));
        assertEquals("ok", HostSupport.rows("tsrbs_coordtasklog")[0].getString("description"));
        assertEquals("A", stored("tsrbs_coordinationmsg", msg.getLong("id")).getString("msgstatus"));

        // Task id 0 matches no task, so the second callback writes no log and the count stays 1.
        result.put("taskId", 0L);
        TSCConsumerServiceHelper.callBackResult(msg, result);
        assertEquals(1, HostSupport.rows("tsrbs_coordtasklog").length);
    }

    @Test
    void scheduledRunRetriesFailuresAndCreatesMissingTasksOnly() throws Exception {
        consumer.succeed = true;
        DynamicObject sub = subscriber("PUB_A", "1");
        DynamicObject other = subscriber("PUB_A", "1");
        // Retried: it goes from 2 retries to 3 and succeeds, since the consumer now succeeds.
        DynamicObject failed = task(message(), sub, FALSE, 2);
        // Not run again: 10 retries leave it FALSE.
        DynamicObject exhausted = task(message(), sub, FALSE, 10);
        // Has a task only for sub; the run adds one for other and leaves the existing one alone,
        // giving 2 tasks.
        DynamicObject partly = message();
        task(partly, sub, SUCCESS, 0);

        new CoordinationCornTask().execute(context, new HashMap<>());
        HostSupport.awaitPool();

        DynamicObject retried = stored("tsrbs_coordinationtask", failed.getLong("id"));
        assertEquals(SUCCESS, retried.getString("taskstatus"));
        assertEquals(3, retried.getInt("retrycount"));
        assertEquals(FALSE, stored("tsrbs_coordinationtask", exhausted.getLong("id")).getString("taskstatus"));
        long partlyTasks = Arrays.stream(HostSupport.rows("tsrbs_coordinationtask"))
            .filter(t -> t.getLong("coordinationmsg") == partly.getLong("id")).count();
        assertEquals(2, partlyTasks);
        assertTrue(Arrays.stream(HostSupport.rows("tsrbs_coordinationtask")).anyMatch(t ->
            t.getLong("coordinationmsg") == partly.getLong("id") && t.getLong("coordsubscriber") == other.getLong("id")
                && SUCCESS.equals(t.getString("taskstatus"))));
        // Every consumer call from this run carries SCHEDULED as its execution type.
        assertTrue(consumer.calls.stream().allMatch(c -> SCHEDULED.equals(((Map<?, ?>) c[1]).get("execType"))));
    }

    @Test
    void manualRunValidatesTheChosenTaskAndCountsTheRetry() throws Exception {
        DynamicObject sub = subscriber("PUB_A", "1");
        DynamicObject msg = message();
        DynamicObject task = task(msg, sub, FALSE, 0);
        DynamicObject disabled = task(msg, sub, FALSE, 0, "enable", "0");
        CoordinationTaskDomainService domain = ServiceFactory.getService(CoordinationTaskDomainService.class);
        CoordinationValidatorDomainService validator = new CoordinationValidatorDomainService();

        // Unknown id 5 is skipped, so only the two saved tasks come back.
        DynamicObject[] chosen = domain.getTaskListByIds(Arrays.asList(task.getLong("id"), disabled.getLong("id"), 5L));
        assertEquals(2, chosen.length);
        // validate returns a map whose result is "true" or "false", with errorMsg set on refusal.
        // With an execution type other than MANUAL, no errorMsg is set.
        assertEquals("true", validator.validate(chosen[0], MANUAL).get("result"));
        Map<String, String> refused = validator.validate(chosen[1], MANUAL);
        assertEquals("false", refused.get("result"));
        assertEquals("任务状态仅为待执行或失败时，允许手动执行。", refused.get("errorMsg"));
        assertNull(validator.validate(chosen[0], "other").get("errorMsg"));

        // A manual run submitted straight to the pool. The consumer fails, so the status stays
        // FALSE, but the retry count goes 0 to 1, unlike the failed system run above, which left
        // it at 0.
        CoordinationTaskDomainService.EXECUTOR_SERVICE.submit(new CoordinationTask(chosen[0], MANUAL));
        HostSupport.awaitPool();
        DynamicObject row = stored("tsrbs_coordinationtask", task.getLong("id"));
        assertEquals(FALSE, row.getString("taskstatus"));
        assertEquals(1, row.getInt("retrycount"));
    }

    @Test
    void subscriptionFollowsTheLastSubscriberAndPublishersAreLookedUp() {
        // Subscribing sets the publisher's substatus to 1 while it has a subscribed subscriber.
        // queryCoordPublisher finds it by number and returns null for an unknown number.
        DynamicObject publisher = HostSupport.save("tsrbs_coordpublisher", "number", "PUB_A", "substatus", "0");
        subscriber("PUB_A", "1");
        app.subscribeInDomainCoordMsg(Collections.singletonList("PUB_A"));
        assertEquals("1", stored("tsrbs_coordpublisher", publisher.getLong("id")).getString("substatus"));
        assertEquals("PUB_A", app.queryCoordPublisher("PUB_A").getString("number"));
        assertNull(app.queryCoordPublisher("PUB_X"));

        // With two subscribed subscribers, unsubscribing leaves the flag at 1.
        subscriber("PUB_A", "1");
        app.unsubscribeInDomainCoordMsg(Collections.singletonList("PUB_A"));
        assertEquals("1", stored("tsrbs_coordpublisher", publisher.getLong("id")).getString("substatus"));
        // After this delete and a single new subscriber, unsubscribing drops the flag to 0.
        Store.delete("tsrbs_coordsubscriber", null);
        subscriber("PUB_A", "1");
        app.unsubscribeInDomainCoordMsg(Collections.singletonList("PUB_A"));
        assertEquals("0", stored("tsrbs_coordpublisher", publisher.getLong("id")).getString("substatus"));
    }

    @Test
    void actionMessageGoesToTheMessageCentreWithItsContent() {
        // Clears earlier publications so index 0 is this call's.
        HRProducerServiceHelper.getPublished().clear();
        MsgCenterUtils.publishAction("PUB_A", 1001L, "Interview", 7L, Collections.singletonMap("k", "v"));
        Map<String, Object> sent = HRProducerServiceHelper.getPublished().get(0);
        // The message number is published as a string and the sender (42) comes from the request
        // context. The params map arrives Base64-serialised and decodes back to the same map.
        assertEquals("1001", sent.get("msgNumber"));
        assertEquals(42L, sent.get("senderId"));
        assertEquals(Collections.singletonMap("k", "v"), SerializationUtils.deSerializeFromBase64((String) sent.get("params")));
    }

    @Test
    void consumedMessageIsReportedToHrcs() {
        // The consume report copies the message-centre id and the business type, with handleStatus
        // 1.
        DynamicObject input = HostSupport.save("tsrbs_hrbizmsglog", "msgcenterbo", 900L, "msgsubno", "PUB_A",
            "msgbusinesstype", 5L);
        MsgCenterUtils.successConsumeMsg(input);
        DynamicObject report = HostSupport.rows("hrcs_msgconsume")[0];
        assertEquals(900L, report.getLong("msgCenterId"));
        assertEquals("1", report.getString("handleStatus"));
        assertEquals(5L, report.getLong("businessTypeId"));
    }

    @Test
    void serviceFactoryBuildsFreshServicesAndRefusesUnknownNames() {
        // Lookup by name gives a CoordinationApplicationService; an unknown name throws with the
        // name in the message.
        assertTrue(ServiceFactory.getService("CoordinationApplicationService") instanceof CoordinationApplicationService);
        RuntimeException refused = assertThrows(RuntimeException.class, () -> ServiceFactory.getService("Nope"));
        assertEquals("Nope对应的服务实现未找到", refused.getMessage());
    }
}
