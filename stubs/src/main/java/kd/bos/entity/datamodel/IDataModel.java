// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

/** The record a form edits. */
public interface IDataModel {

    DynamicObject getDataEntity();

    MainEntityType getDataEntityType();

    Object getValue(String key);

    void setValue(String key, Object value);

    void setValue(String key, Object value, int rowIndex);

    int[] batchCreateNewEntryRow(String entryKey, int count);
}
