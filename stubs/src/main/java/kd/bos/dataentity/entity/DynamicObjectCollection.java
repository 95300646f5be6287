// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.entity.MainEntityType;

/** The rows of an entry (or any list of records); addNew adds a row of the entry's type. */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private final transient MainEntityType rowType;
    private final transient DynamicObject parent;

    public DynamicObjectCollection() {
        this(null, null);
    }

    public DynamicObjectCollection(MainEntityType rowType, DynamicObject parent) {
        this.rowType = rowType;
        this.parent = parent;
    }

    public DynamicObject addNew() {
        DynamicObject row = rowType == null ? new DynamicObject(MainEntityType.of("")) : rowType.newRow();
        row.setParent(parent);
        add(row);
        return row;
    }

    public MainEntityType getRowType() {
        return rowType;
    }
}
