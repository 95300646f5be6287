// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import standin.Store;

/** New and stored records of any entity, whole rows. */
public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entityName) {
        return MainEntityType.of(entityName).newRow();
    }

    public static DynamicObject[] load(String entityName, String fields, QFilter[] filters) {
        return Store.find(entityName, filters).toArray(new DynamicObject[0]);
    }
}
