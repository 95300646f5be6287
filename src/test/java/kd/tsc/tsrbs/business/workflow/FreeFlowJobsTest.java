/*
 * Checks that FreeFlowImpl copies the info builders onto workflow model objects and then drives
 * the engine. Each initWF call adds its node to the given process in call order, and a null info
 * still adds a node whose unset parts stay null. startFreeFlow passes the process to the
 * IWorkflowService in ServiceFactory. Nothing is recorded when the entity or operation is blank or
 * the process is null. completeTask forwards completions, and Workflow.started reports what a
 * business key started and completed.
 */
package kd.tsc.tsrbs.business.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.service.ServiceFactory;
import kd.bos.workflow.api.IWorkflowService;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAuditTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAutoAudit;
import kd.bos.workflow.engine.dynprocess.freeflow.WFAutoTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFConditionalRule;
import kd.bos.workflow.engine.dynprocess.freeflow.WFDecisionOption;
import kd.bos.workflow.engine.dynprocess.freeflow.WFJointAuditTask;
import kd.bos.workflow.engine.dynprocess.freeflow.WFParticipantEntity;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;
import kd.bos.workflow.engine.dynprocess.freeflow.WFUserTask;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFAutoInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFJointAuditInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFProcessInfo;
import kd.tsc.tsrbs.business.domain.workflow.entity.WFUserInfo;
import kd.tsc.tsrbs.business.domain.workflow.service.FreeFlowImpl;
import standin.Workflow;

class FreeFlowJobsTest {

    private final FreeFlowImpl flow = FreeFlowImpl.freeFlowImpl;

    @Test
    void buildsTheProcessAndEachKindOfNode() {
        Map<String, Object> ext = Collections.singletonMap("k", "v");
        // The ext props map is stored by reference, and the same-person auto-audit flag is copied
        // as given.
        WFProcess process = flow.initProcess(WFProcessInfo.init().setEntraBillName("Leave request")
            .setEntraBill("tsrbs_demo").setEntraBillId("7").setAutoAuditWhenSamePerson(true).setExtProps(ext));
        assertEquals("Leave request", process.getEntraBillName().getLocaleValue());
        assertEquals("tsrbs_demo", process.getEntraBill());
        assertEquals("7", process.getEntraBillId());
        assertTrue(process.getAutoAuditWhenSamePerson());
        assertSame(ext, process.getExtProps());

        List<WFParticipantEntity> people = Arrays.asList(new WFParticipantEntity());
        WFUserTask user = flow.initWFUserTask(process,
            WFUserInfo.init().setName(new LocaleString("Fill")).setAllowTransfer(true).setParticipant(people));
        assertEquals("Fill", user.getName().getLocaleValue());
        assertTrue(user.isAllowTransfer());
        assertSame(people, user.getParticipant().getParticipant());
        // With no options given, the user task gets one default submit option, named 提交 in zh_CN
        // and zh_TW and Agree in en_US.
        WFDecisionOption option = user.getDecisionOptions().get(0);
        assertEquals(Arrays.asList("submit", "approve", true, "提交", "提交", "Agree"), Arrays.asList(option.getNumber(),
            option.getAuditType(), option.isDefaultDecision(), option.getName().get("zh_CN"),
            option.getName().get("zh_TW"), option.getName().get("en_US")));

        WFAutoAudit autoAudit = new WFAutoAudit();
        autoAudit.setAutoAuditCondition(new WFConditionalRule());
        WFConditionalRule skip = new WFConditionalRule();
        // Form keys, the countersign flag, participants and the auto-audit object are copied onto
        // the audit task.
        WFAuditTask audit = flow.initWFAuditTask(process, WFAuditInfo.init().setFormKey("f").setMobilFormKey("m")
            .setCountersigned(true).setAutoAudit(autoAudit).setSkipCondition(skip).setParticipant(people));
        assertTrue(audit.isCountersigned());
        assertEquals("f m", audit.getBillSetting().getFormKey() + " " + audit.getBillSetting().getMobilFormKey());
        assertSame(people, audit.getParticipant().getParticipant());
        assertSame(autoAudit, audit.getAutoAudit());
        // Both the auto-audit condition and the skip condition receive the task's id as their
        // element id, which ties the rules to this node.
        assertEquals(audit.getId(), autoAudit.getAutoAuditCondition().getElementid());
        assertEquals(audit.getId(), skip.getElementid());

        WFJointAuditInfo jointInfo = new WFJointAuditInfo().setVotePercentage(0.6).setPasstype("pct").setFormKey("j");
        WFJointAuditTask joint = flow.initWFJointAuditTask(process, jointInfo);
        assertEquals(0.6, joint.getVotePercentage());
        assertEquals("pct", joint.getPasstype());
        assertEquals("j", joint.getBillSetting().getFormKey());

        WFAutoTask auto = flow.initWFAutoTask(process,
            new WFAutoInfo().setName(new LocaleString("Notify")).setExtItf(Arrays.asList("x.Plugin")));
        assertEquals("Notify", auto.getName().getLocaleValue());
        assertEquals(Arrays.asList("x.Plugin"), auto.getService().getExtItf());
        // The nodes come back in creation order: user, audit, joint, then auto.
        assertEquals(Arrays.asList(user, audit, joint, auto), Arrays.asList(process.getNodes().values().toArray()));
    }

    @Test
    void missingModelsGiveBlankNodesAndGivenOptionsAreKept() {
        // A null info leaves the fields null, but each init call still adds a node, so there are
        // three.
        WFProcess process = flow.initProcess(null);
        assertNull(process.getEntraBill());
        assertNull(flow.initWFUserTask(process, null).getParticipant());
        assertNull(flow.initWFAuditTask(process, null).getBillSetting());
        assertNull(flow.initWFAutoTask(process, null).getService());
        assertEquals(3, process.getNodes().size());

        // Options supplied by the caller are kept as the same list in place of the default submit
        // option.
        List<WFDecisionOption> own = Arrays.asList(new WFDecisionOption());
        assertSame(own, flow.initWFUserTask(process, WFUserInfo.init().setDecisionOptions(own)).getDecisionOptions());
    }

    @Test
    void startsAFreeFlowWithEmptyVariables() {
        WFProcess process = flow.initProcess(WFProcessInfo.init().setEntraBill("tsrbs_demo"));
        // A null variables map reaches the engine as an empty map, and the process object is
        // passed on as is.
        flow.startFreeFlow("tsrbs_demo", "1001", process, "submit", null);
        Workflow.Instance started = Workflow.started("1001");
        assertEquals("1001 submit tsrbs_demo {}", started.businessKey + " " + started.operation + " "
            + started.entityName + " " + started.variables);
        assertSame(process, started.process);

        // A blank operation, a blank entity and a null process each stop the start, so nothing is
        // recorded for 1002.
        flow.startFreeFlow("tsrbs_demo", "1002", process, "", null);
        flow.startFreeFlow("", "1002", process, "submit", null);
        flow.startFreeFlow("tsrbs_demo", "1002", null, "submit", null);
        assertNull(Workflow.started("1002"));
    }

    @Test
    void anEngineFailureIsLoggedAndRethrown() {
        IWorkflowService engine = ServiceFactory.getService(IWorkflowService.class);
        // The registered engine is replaced by one that throws. The same exception reaches the
        // caller and no start is recorded.
        ServiceFactory.register(IWorkflowService.class, (key, op, entity, vars, process) -> {
            throw new IllegalStateException("engine down");
        });
        try {
            assertEquals("engine down", assertThrows(IllegalStateException.class,
                () -> flow.startFreeFlow("tsrbs_demo", "1003", new WFProcess(), "submit", null)).getMessage());
        } finally {
            // The original engine is restored in finally so that later tests use it even when the
            // assertion fails.
            ServiceFactory.register(IWorkflowService.class, engine);
        }
        assertNull(Workflow.started("1003"));
    }

    @Test
    void completesATaskOfTheStartedFlow() {
        WFProcess process = flow.initProcess(WFProcessInfo.init());
        WFUserTask task = flow.initWFUserTask(process, WFUserInfo.init());
        flow.startFreeFlow("tsrbs_demo", "1004", process, "submit", null);

        // Of the three calls, the one with a null user is not recorded. The one with an empty
        // opinion is recorded, as is the last.
        flow.completeTask("1004", task.getId(), 42L, "submit", "", true);
        flow.completeTask("1004", task.getId(), null, "submit", "OK", true);
        flow.completeTask("1004", task.getId(), 42L, "submit", "OK", true);
        assertEquals(Arrays.asList(Arrays.asList(task.getId(), 42L, "submit", "", true),
            Arrays.asList(task.getId(), 42L, "submit", "OK", true)), Workflow.started("1004").completed);
    }
}
