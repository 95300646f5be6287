// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

import kd.bos.dataentity.entity.LocaleString;
import standin.Store;

public class WFAutoTask {

    private final String id;
    private LocaleString name;
    private WFAutoTaskExtItf service;

    public WFAutoTask(WFProcess process) {
        id = String.valueOf(Store.nextId());
        process.getNodes().put(id, this);
    }

    public String getId() {
        return id;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public WFAutoTaskExtItf getService() {
        return service;
    }

    public void setService(WFAutoTaskExtItf service) {
        this.service = service;
    }
}
