// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

/** An operation's begin-transaction event: the records being saved. */
public class BeginOperationTransactionArgs {

    private final DynamicObject[] dataEntities;

    public BeginOperationTransactionArgs(DynamicObject[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public DynamicObject[] getDataEntities() {
        return dataEntities;
    }
}
