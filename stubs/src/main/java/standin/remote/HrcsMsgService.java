// Part of the host stand-in: hrcs's IHRCSMsgService, keeping consumption reports as hrcs_msgconsume rows.
package standin.remote;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import standin.Store;

public class HrcsMsgService {

    public void updateConsumeMsgInfo(Map<String, Object> info) {
        DynamicObject row = MainEntityType.of("hrcs_msgconsume").newRow();
        info.forEach(row::set);
        Store.save(row);
    }
}
