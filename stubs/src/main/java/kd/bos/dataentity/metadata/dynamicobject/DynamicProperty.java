// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/** A named property with its own ordinal. */
public class DynamicProperty implements IDataEntityProperty {

    private static final AtomicInteger ORDINALS = new AtomicInteger();

    private final String name;
    private final int ordinal = ORDINALS.getAndIncrement();

    public DynamicProperty(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getOrdinal() {
        return ordinal;
    }
}
