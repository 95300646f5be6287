// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.algo;

import kd.bos.dataentity.entity.DynamicObject;

/** One row of a data set: the selected fields of a flat row, references as ids. */
public class Row {

    private final DynamicObject values;

    public Row(DynamicObject values) {
        this.values = values;
    }

    public Long getLong(String field) {
        Object value = values.get(field);
        return value == null ? null : DynamicObject.toLong(value);
    }
}
