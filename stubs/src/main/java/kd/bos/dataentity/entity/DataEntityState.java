// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

/** Whether a record came from the store. */
public class DataEntityState {

    private boolean fromDatabase;

    public boolean getFromDatabase() {
        return fromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
    }
}
