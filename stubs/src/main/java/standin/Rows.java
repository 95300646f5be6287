// Part of the host stand-in: stored rows as the maps that remote services answer with.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class Rows {

    private Rows() {
    }

    /** The row's fields; a reference as its id, an entry as a list of maps. */
    public static Map<String, Object> toMap(DynamicObject row) {
        if (row == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (String name : row.values().keySet()) {
            Object value = row.get(name);
            if (value instanceof DynamicObjectCollection) {
                List<Map<String, Object>> rows = new ArrayList<>();
                ((DynamicObjectCollection) value).forEach(r -> rows.add(toMap(r)));
                value = rows;
            }
            map.put(name, Loose.plainValue(value));
        }
        return map;
    }

    public static List<Map<String, Object>> find(String entity, QFilter... filters) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Store.find(entity, filters).forEach(row -> rows.add(toMap(row)));
        return rows;
    }
}
