// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.metadata.dynamicobject;

/** A property holding a referenced record. */
public class DynamicComplexProperty extends DynamicProperty {

    public DynamicComplexProperty(String name) {
        super(name);
    }
}
