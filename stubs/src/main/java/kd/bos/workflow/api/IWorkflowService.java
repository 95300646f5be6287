// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.api;

import java.util.Map;

import kd.bos.workflow.engine.dynprocess.freeflow.WFProcess;

/** The workflow engine's service; the stand-in's is standin.Workflow. */
public interface IWorkflowService {

    void createProcessAndStart(String businessKey, String operation, String entityName, Map<String, Object> variables,
            WFProcess process);
}
