// Part of the host stand-in: htm's IQuitBillQuery, answering from stored htm_quitbill rows.
package standin.remote;

import java.util.Map;

import standin.Rows;
import standin.Store;

public class HtmQuitBillQuery {

    public Map<String, Object> queryQuitBillById(Long id) {
        return Rows.toMap(Store.get("htm_quitbill", id));
    }
}
