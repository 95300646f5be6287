// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.basedata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Store;

/** Base-data control per entity, as the host's part sets it; the control view is a stored bos_org_viewschema row. */
public class BaseDataServiceHelper {

    private static final Map<String, Object[]> CTRL = new ConcurrentHashMap<>();

    public static void setCtrl(String entityNumber, String useOrgFunc, Long ctrlViewId, IBaseDataCtrlPlugin plugin) {
        CTRL.put(entityNumber, new Object[]{useOrgFunc, ctrlViewId, plugin});
    }

    /** The records the org may use: those whose use org it is. */
    public static QFilter getBaseDataFilter(String entityNumber, Long orgId) {
        return new QFilter("useorg", "=", orgId);
    }

    public static String getUseOrgFunc(String entityNumber) {
        return (String) ctrl(entityNumber)[0];
    }

    public static DynamicObject getCtrlview(String entityNumber) {
        Object viewId = ctrl(entityNumber)[1];
        return viewId == null ? null : Store.get("bos_org_viewschema", viewId);
    }

    public static IBaseDataCtrlPlugin getBaseDataCtrlPlugin(String entityNumber) {
        return (IBaseDataCtrlPlugin) ctrl(entityNumber)[2];
    }

    private static Object[] ctrl(String entityNumber) {
        return CTRL.getOrDefault(entityNumber, new Object[3]);
    }
}
