// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

import java.util.HashSet;
import java.util.Set;

/** Whether a record came from the store, and which properties (by ordinal) count as changed. */
public class DataEntityState {

    private boolean fromDatabase;
    private final Set<Integer> bizChanged = new HashSet<>();

    public boolean getFromDatabase() {
        return fromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
    }

    public boolean isBizChanged(int ordinal) {
        return bizChanged.contains(ordinal);
    }

    public void setBizChanged(int ordinal, boolean changed) {
        if (changed) {
            bizChanged.add(ordinal);
        } else {
            bizChanged.remove(ordinal);
        }
    }
}
