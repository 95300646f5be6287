// Part of the host stand-in: hrpi's IHRPIEmployeeService, answering from stored hrpi_empentrel rows.
package standin.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Rows;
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

    /** The employee's labour-relation row, its status and type as ids (*_id), or an empty map. */
    public Map<String, Object> getEmpentrel(Long employeeId) {
        List<DynamicObject> rows = Store.find("hrpi_empentrel", new QFilter[]{new QFilter("employee", "=", employeeId)});
        return rows.isEmpty() ? new HashMap<>() : Rows.toMap(Store.flat(rows.get(0),
            "id, employee as employee_id, labrelstatusprd as labrelstatusprd_id, laborreltype as laborreltype_id"));
    }
}
