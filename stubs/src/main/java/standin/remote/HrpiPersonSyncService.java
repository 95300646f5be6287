// Part of the host stand-in: hrpi's IHRPIPersonSyncService, answering from stored hrpi_* rows.
package standin.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import standin.Rows;

public class HrpiPersonSyncService {

    /** The rows of an hrpi entity with that business id, person and employee; a null argument is not a condition. */
    public List<Map<String, Object>> listInfo(String entity, Long boid, Long personId, Long employeeId) {
        List<QFilter> filters = new ArrayList<>();
        if (boid != null) {
            filters.add(new QFilter("boid", "=", boid));
        }
        if (personId != null) {
            filters.add(new QFilter("person", "=", personId));
        }
        if (employeeId != null) {
            filters.add(new QFilter("employee", "=", employeeId));
        }
        return Rows.find(entity, filters.toArray(new QFilter[0]));
    }
}
