// Part of the host stand-in: the workflow engine, keeping in memory the processes started and the tasks completed.
package standin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.exception.KDBizException;
import kd.bos.workflow.api.IWorkflowService;
import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;

/** Registered with kd.bos.service.ServiceFactory as the IWorkflowService; WorkflowServiceHelper completes tasks here. */
public final class Workflow implements IWorkflowService {

    /** A started process: what the engine was given, and each task completed on it. */
    public static final class Instance {
        public final String businessKey;
        public final String operation;
        public final String entityName;
        public final Map<String, Object> variables;
        public final WFProcess process;
        /** One [node id, user id, decision number, audit message, check user] per completed task. */
        public final List<List<Object>> completed = new CopyOnWriteArrayList<>();

        Instance(String businessKey, String operation, String entityName, Map<String, Object> variables,
                WFProcess process) {
            this.businessKey = businessKey;
            this.operation = operation;
            this.entityName = entityName;
            this.variables = variables;
            this.process = process;
        }
    }

    private static final Map<String, Instance> STARTED = new ConcurrentHashMap<>();

    @Override
    public void createProcessAndStart(String businessKey, String operation, String entityName,
            Map<String, Object> variables, WFProcess process) {
        STARTED.put(businessKey, new Instance(businessKey, operation, entityName, variables, process));
    }

    /** The process started for that business key, or null. */
    public static Instance started(String businessKey) {
        return STARTED.get(businessKey);
    }

    /** Completes a node of the process started for the business key; an unknown process or node throws. */
    public static void complete(String businessKey, String nodeId, Long userId, String decisionNumber,
            String auditMessage, boolean checkUser) {
        Instance instance = STARTED.get(businessKey);
        if (instance == null || !instance.process.getNodes().containsKey(nodeId)) {
            throw new KDBizException("no task " + nodeId + " in a process started for " + businessKey);
        }
        instance.completed.add(Arrays.asList(nodeId, userId, decisionNumber, auditMessage, checkUser));
    }
}
