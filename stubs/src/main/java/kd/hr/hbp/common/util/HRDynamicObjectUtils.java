// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class HRDynamicObjectUtils {

    /** Copies every value that from holds, but its id, into to. */
    public static void copy(DynamicObject from, DynamicObject to) {
        copy(from, to, Collections.emptySet());
    }

    /** Copies every value that from holds, but its id and the ignored fields, into to; entries row by row. */
    public static void copy(DynamicObject from, DynamicObject to, Set<String> ignore) {
        for (String name : new ArrayList<>(from.values().keySet())) {
            if ("id".equals(name) || ignore.contains(name)) {
                continue;
            }
            Object value = from.get(name);
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = to.getDynamicObjectCollection(name);
                rows.clear();
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    DynamicObject copy = rows.addNew();
                    row.values().forEach((k, v) -> copy.values().put(k, "id".equals(k) ? 0L : v));
                }
            } else {
                to.set(name, value);
            }
        }
    }
}
