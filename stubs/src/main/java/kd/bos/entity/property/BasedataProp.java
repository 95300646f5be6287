// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;

public class BasedataProp extends DynamicComplexProperty {

    public BasedataProp(String name) {
        super(name);
    }
}
