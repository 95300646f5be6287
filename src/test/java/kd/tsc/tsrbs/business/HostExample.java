/*
 * Drives the coordination flow in a fixed order. The context for user 42 is installed first, and
 * the consumer service is registered before any message exists. The coordination pool is waited on
 * after dispatch and after the scheduled run, so each printout comes after that work. Two
 * subscribers listen to PUB_A and differ only in their method name, and DemoConsumerService has
 * only one of the two methods. The operation record part runs last and reads back every
 * tsrbs_oprecord row.
 */
package kd.tsc.tsrbs.business;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mq.MQFactory;
import kd.tsc.tsrbs.business.application.CoordinationApplicationService;
import kd.tsc.tsrbs.business.domain.oprecord.service.OprecordMQ;
import kd.tsc.tsrbs.business.domain.service.TSCConsumerServiceHelper;
import kd.tsc.tsrbs.business.task.coordination.CoordinationCornTask;
import kd.tsc.tsrbs.common.constants.coordination.CoordTaskStatusEnum;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordMessageModel;
import standin.Services;

/**
 * The start: the host's part around the module. It installs a context, deploys a subscriber's
 * consumer service, stores the subscribers and a message, lets the module dispatch the message's
 * tasks, runs the scheduled catch-up as the scheduler would and prints what was stored. It also
 * subscribes the module's MQ consumers and publishes one operation record, which the consumer saves.
 */
public class HostExample {

    /** A consumer service as another app deploys it: it handles the message and reports success. */
    public static class DemoConsumerService {

        /**
         * Sets the task's status to SUCCESS's status value and its taskInfo to "handled " plus the
         * message's number field. It then returns both through callBackResult; the puts must come
         * first because the callback receives this same map.
         */
        public void consume(DynamicObject coordinationMsg, Map<String, Object> task) {
            task.put("taskStatus", CoordTaskStatusEnum.SUCCESS.getStatus());
            task.put("taskInfo", "handled " + coordinationMsg.getString("number"));
            TSCConsumerServiceHelper.callBackResult(coordinationMsg, task);
        }
    }

    public static void main(String[] args) throws Exception {
        RequestContext context = HostSupport.start();
        // Registers the service under app tstpm and the name DemoConsumerService, the same string
        // every subscriber below stores as consumerservice.
        Services.register("tstpm", "DemoConsumerService", new DemoConsumerService());
        // Subscribes the consumers listed in mq/consumers.properties, ahead of the operation
        // record published at the end.
        MQFactory.get().subscribe("mq/consumers.properties");

        DynamicObject cloud = HostSupport.save("bos_devportal_bizcloud", "number", "TSC");
        DynamicObject app = HostSupport.save("bos_devportal_bizapp", "number", "TSTPM");
        // One subscriber per method name: SUB_consume names the method above, and SUB_notDeployed
        // names one DemoConsumerService lacks. Both share PUB_A, cloud TSC and app TSTPM.
        for (String method : new String[]{"consume", "notDeployed"}) {
            HostSupport.save("tsrbs_coordsubscriber", "number", "SUB_" + method, "msgsubno", "PUB_A",
                "status", "C", "enable", "1", "substatus", "1", "consumercloud", cloud, "consumerapp", app,
                "consumerservice", "DemoConsumerService", "consumermethod", method);
        }

        CoordinationApplicationService service = new CoordinationApplicationService();
        Map<String, Object> message = new HashMap<>();
        message.put("msgPubNo", "PUB_A");
        message.put("msgNumber", "1001");
        message.put("msgTitle", "Interview arranged");
        message.put("msgstatus", "B");
        message.put("senderId", 42L);
        message.put("sendTime", new Date());
        // createCoordinationTasks needs the record this returns, so the two calls keep this order.
        DynamicObject msg = service.saveTDCBizCoordinationMsg(message);
        service.createCoordinationTasks(msg);
        // Blocks until the coordination pool has run what was queued, so the rows printed next are
        // not read mid-run.
        HostSupport.awaitPool();
        print("after dispatch");

        // Called with the same context and an empty parameter map, then followed by another wait
        // so the retry's rows are final before printing.
        new CoordinationCornTask().execute(context, Collections.emptyMap());
        HostSupport.awaitPool();
        print("after the scheduled retry");

        OprecordMessageModel record = new OprecordMessageModel();
        record.setOpnumber("changestage");
        record.setOprtext("Moved to interview。");
        record.setBizentry("tspr_appfile");
        record.setBizobj(1001L);
        record.setOperatorname("admin");
        record.setOptime(new Date());
        OprecordMQ.sendOpRecordChangeMessage(Collections.singletonList(record));
        System.out.println("== operation record published and saved");
        for (DynamicObject row : HostSupport.rows("tsrbs_oprecord")) {
            // iskeywordupd is not set on the model above; the printed value is whatever the stored
            // row holds.
            System.out.println(HostSupport.text(row, "opnumber", "bizentry", "bizobj", "oprtext", "iskeywordupd"));
        }
    }

    /**
     * Prints tasks, then task logs, then messages, one line per row through HostSupport.text;
     * coordsubscriber.number is a dotted path read with getString.
     */
    private static void print(String title) {
        System.out.println("== " + title);
        for (DynamicObject task : HostSupport.rows("tsrbs_coordinationtask")) {
            System.out.println(HostSupport.text(task, "coordsubscriber.number", "taskstatus", "retrycount"));
        }
        for (DynamicObject log : HostSupport.rows("tsrbs_coordtasklog")) {
            System.out.println(HostSupport.text(log, "task", "exectype", "taskstatus", "description", "traceid"));
        }
        for (DynamicObject msg : HostSupport.rows("tsrbs_coordinationmsg")) {
            System.out.println(HostSupport.text(msg, "number", "msgsubno", "msgstatus"));
        }
    }
}
