// Part of the host stand-in: haos's IHAOSBatchAdminOrgInfoQueryService, answering from stored bos_adminorg rows.
package standin.remote;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Store;

public class HaosAdminOrgInfoService {

    /** Each found admin org's info ({"name": its name}) keyed by its id as text. */
    public Map<String, Map<String, Object>> adminOrgInfoQuery(List<Long> orgIds, Date date) {
        Map<String, Map<String, Object>> infos = new HashMap<>();
        for (DynamicObject row : Store.find("bos_adminorg", new QFilter[]{new QFilter("id", "in", orgIds)})) {
            Map<String, Object> info = new HashMap<>();
            info.put("name", row.getString("name"));
            infos.put(String.valueOf(row.getLong("id")), info);
        }
        return infos;
    }
}
