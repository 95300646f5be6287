// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.List;

public class WFAutoTaskExtItf {

    private List<String> extItf;

    public List<String> getExtItf() {
        return extItf;
    }

    public void setExtItf(List<String> extItf) {
        this.extItf = extItf;
    }
}
