// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import standin.Store;

/** Flat rows of the selected fields, each under its name as written, references as ids. */
public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String fields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject row : Store.sort(Store.find(entityName, filters), orderBy)) {
            rows.add(Store.flat(row, fields));
        }
        return rows;
    }
}
