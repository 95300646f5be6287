// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.business.domain.config.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Store;

/** A parameter form's values are the fields of its entity's stored row. */
public class BizConfigParamHelper {

    public Object get(String formId, String key) {
        List<DynamicObject> rows = Store.find(formId, null);
        return rows.isEmpty() ? null : rows.get(0).get(key);
    }
}
