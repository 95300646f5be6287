// Part of the host stand-in: hrpi's IHRPIPersonService, answering from stored hrpi_* rows.
package standin.remote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import standin.Rows;

public class HrpiPersonService {

    /** The person's primary assignment (hrpi_empposorgrel with isprimary), or an empty map. */
    public Map<String, Object> getPrimaryEmpposorgrel(Long personId) {
        List<Map<String, Object>> rows = Rows.find("hrpi_empposorgrel",
            new QFilter("person", "=", personId), new QFilter("isprimary", "=", true));
        return rows.isEmpty() ? new HashMap<>() : rows.get(0);
    }
}
