// Part of the host stand-in: hrpi's IHRPIEmployeeService, answering from stored hrpi_empentrel rows.
package standin.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Store;

public class HrpiEmployeeService {

    /** Each employee's labour-relation row (hrpi_empentrel), by employee id. */
    public Map<Long, DynamicObject> getEmployeeStatus(List<Long> employeeIds) {
        Map<Long, DynamicObject> status = new HashMap<>();
        for (DynamicObject row : Store.find("hrpi_empentrel", new QFilter[]{new QFilter("employee", "in", employeeIds)})) {
            status.put(row.getLong("employee"), row);
        }
        return status;
    }
}
