// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

/**
 * The model over one record. A value with a row index goes to that row of the entry that owns the
 * field: the entry whose schema names the field, else the entry whose rows were created last.
 */
public class AbstractFormDataModel implements IDataModel {

    private final DynamicObject dataEntity;
    private String lastEntry;

    public AbstractFormDataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return dataEntity.getDataEntityType();
    }

    @Override
    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        String entry = lastEntry;
        for (String field : dataEntity.values().keySet()) {
            MainEntityType rows = getDataEntityType().entryType(field);
            if (rows != null && (rows.refEntity(key) != null || rows.entryType(key) != null)) {
                entry = field;
            }
        }
        if (entry == null) {
            setValue(key, value);
        } else {
            dataEntity.getDynamicObjectCollection(entry).get(rowIndex).set(key, value);
        }
    }

    @Override
    public int[] batchCreateNewEntryRow(String entryKey, int count) {
        DynamicObjectCollection rows = dataEntity.getDynamicObjectCollection(entryKey);
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            rows.addNew();
            indexes[i] = rows.size() - 1;
        }
        lastEntry = entryKey;
        return indexes;
    }
}
