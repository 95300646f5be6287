// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/** A reference field; its id is held under its own property, &lt;name&gt;_id. */
public class BasedataProp extends DynamicComplexProperty {

    private boolean mustInput;
    private final DynamicProperty refIdProp = new DynamicProperty(getName() + "_id");

    public BasedataProp(String name) {
        super(name);
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public DynamicProperty getRefIdProp() {
        return refIdProp;
    }
}
