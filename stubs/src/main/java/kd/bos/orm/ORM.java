// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.orm;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import standin.Store;

/** Ids from the store's one increasing sequence. */
public class ORM {

    public static ORM create() {
        return new ORM();
    }

    public long genLongId(String entityName) {
        return ID.genLongId();
    }

    public long[] genLongIds(String entityName, int count) {
        return ID.genLongIds(count);
    }

    /** The whole rows of the entity matching the filters, in the order given. */
    public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.addAll(Store.sort(Store.find(entityName, filters), orderBy));
        return rows;
    }
}
