// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

public class WFBillExceptionOp {
}
