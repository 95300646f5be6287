// Part of the host stand-in: a stored reference to another record, read back as that record.
package standin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

/** (entity, id) of a referenced record, with the record as it was set, for when it is not stored. */
public final class Ref {

    private final String entity;
    private final long id;
    private final DynamicObject snapshot;

    public Ref(String entity, long id, DynamicObject snapshot) {
        this.entity = entity;
        this.id = id;
        this.snapshot = snapshot;
    }

    public long getId() {
        return id;
    }

    /** The current stored row, else the record as it was set, else a record holding just the id. */
    public DynamicObject resolve() {
        DynamicObject row = Store.get(entity, id);
        if (row == null && snapshot != null) {
            row = Store.thaw(snapshot);
        }
        if (row == null) {
            row = new DynamicObject(MainEntityType.of(entity));
            row.set("id", id);
        }
        return row;
    }
}
