// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.db.tx;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Store;

/** A transaction over the store: after markRollback, close restores the store as it was at the start. */
public class TXHandle implements AutoCloseable {

    private final Map<String, Map<Long, DynamicObject>> snapshot = Store.snapshot();
    private boolean rollback;

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        if (rollback) {
            Store.restore(snapshot);
        }
    }
}
