// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.org;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Rows;
import standin.Store;

/** Org views are stored bos_org_viewschema rows (treetype: the view's type); an org in a view is a bos_org_structure row. */
public class OrgUnitServiceHelper {

    /** The orgs of the view; the flag is not modelled. */
    public static List<Long> getAllOrgByViewId(long viewId, boolean flag) {
        return Store.find("bos_org_structure", new QFilter("view", "=", viewId).toArray()).stream()
            .map(row -> row.getLong("org")).collect(Collectors.toList());
    }

    public static List<Map<String, Object>> getViewSchemaByType(String type) {
        return Rows.find("bos_org_viewschema", new QFilter("treetype", "=", type));
    }

    /** The first view of the type, or 0. */
    public static long getViewIdByType(String type) {
        List<Map<String, Object>> views = getViewSchemaByType(type);
        return views.isEmpty() ? 0L : DynamicObject.toLong(views.get(0).get("id"));
    }
}
