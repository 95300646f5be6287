// Part of the host stand-in: hpfs's IHPFSPersonChgService, answering from stored hpfs_chgrecord rows.
package standin.remote;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Store;

public class HpfsPersonChgService {

    /** The change record's bill and the business ids of its employee and person. */
    public Map<String, Object> getChgInfoByRecordId(Long recordId) {
        DynamicObject record = Store.get("hpfs_chgrecord", recordId);
        Map<String, Object> result = new HashMap<>();
        result.put("success", record != null);
        if (record == null) {
            return result;
        }
        Map<String, Object> person = new HashMap<>();
        person.put("hrpi_employee", Collections.singletonMap("boid", record.getLong("employee.boid")));
        person.put("hrpi_person", Collections.singletonMap("boid", record.getLong("person.boid")));
        Map<String, Object> data = new HashMap<>();
        data.put("billId", record.getLong("billid"));
        data.put("data", Collections.singletonList(person));
        result.put("data", data);
        return result;
    }
}
