// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.workflow;

import standin.Workflow;

public class WorkflowServiceHelper {

    public static void completeTask(String businessKey, String nodeId, Long userId, String decisionNumber,
            String auditMessage, boolean checkUser) {
        Workflow.complete(businessKey, nodeId, userId, decisionNumber, auditMessage, checkUser);
    }
}
