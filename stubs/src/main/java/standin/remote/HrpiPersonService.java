// Part of the host stand-in: hrpi's IHRPIPersonService, answering from stored hrpi_* rows.
package standin.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Rows;
import standin.Store;

public class HrpiPersonService {

    /** The person's primary assignment (hrpi_empposorgrel with isprimary), or an empty map. */
    public Map<String, Object> getPrimaryEmpposorgrel(Long personId) {
        List<Map<String, Object>> rows = Rows.find("hrpi_empposorgrel",
            new QFilter("person", "=", personId), new QFilter("isprimary", "=", true));
        return rows.isEmpty() ? new HashMap<>() : rows.get(0);
    }

    /** {data: {person, employee}} of the user's enabled person relation (hrpi_personuserrel); no data without one. */
    public Map<String, Object> getPersonModelIdByUserId(Long userId) {
        Map<String, Object> result = new HashMap<>();
        List<DynamicObject> rels = Store.find("hrpi_personuserrel",
            new QFilter[]{new QFilter("user", "=", userId), new QFilter("enable", "=", "1")});
        if (!rels.isEmpty()) {
            Map<String, Long> ids = new HashMap<>();
            ids.put("person", rels.get(0).getLong("person"));
            Store.find("hrpi_employee", new QFilter("person", "=", ids.get("person")).toArray())
                .forEach(employee -> ids.put("employee", employee.getLong("id")));
            result.put("data", ids);
        }
        return result;
    }
}
