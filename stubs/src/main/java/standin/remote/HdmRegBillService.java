// Part of the host stand-in: hdm's IRegBillService, answering from stored hdm_regbill rows.
package standin.remote;

import java.util.Map;

import standin.Rows;
import standin.Store;

public class HdmRegBillService {

    public Map<String, Object> getRegBillById(Long id) {
        return Rows.toMap(Store.get("hdm_regbill", id));
    }
}
