// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import standin.Store;

/**
 * Reads and writes the records of one entity in the stand-in's store. The query and load methods
 * give whole rows (the select list is not applied); queryOriginal* give flat rows of the selected
 * fields, references as ids.
 */
public class HRBaseServiceHelper {

    private String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return MainEntityType.of(entityName).newRow();
    }

    public Object saveOne(DynamicObject obj) {
        return Store.save(obj);
    }

    public Object save(DynamicObject[] objs) {
        Arrays.stream(objs).forEach(Store::save);
        return objs;
    }

    public DynamicObject[] update(DynamicObject[] objs) {
        Arrays.stream(objs).forEach(Store::save);
        return objs;
    }

    public DynamicObject updateOne(DynamicObject obj) {
        return Store.save(obj);
    }

    public boolean isExists(QFilter filter) {
        return !Store.find(entityName, new QFilter[]{filter}).isEmpty();
    }

    public boolean isExists(QFilter[] filters) {
        return !Store.find(entityName, filters).isEmpty();
    }

    public int count(String entityName, QFilter[] filters) {
        return Store.find(entityName, filters).size();
    }

    public DynamicObject queryOne(Object pk) {
        return Store.get(entityName, pk);
    }

    public DynamicObject queryOne(String fields, Object pk) {
        return Store.get(entityName, pk);
    }

    public DynamicObject queryOne(String fields, QFilter filter) {
        return first(new QFilter[]{filter});
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        return first(filters);
    }

    public DynamicObject queryOne(QFilter[] filters) {
        return first(filters);
    }

    public DynamicObject[] query(QFilter[] filters) {
        return query(null, filters, null, -1);
    }

    public DynamicObject[] query(QFilter[] filters, String orderBy) {
        return query(null, filters, orderBy, -1);
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return query(fields, filters, null, -1);
    }

    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy) {
        return query(fields, filters, orderBy, -1);
    }

    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy, int top) {
        List<DynamicObject> rows = Store.sort(Store.find(entityName, filters), orderBy);
        return rows.stream().limit(top < 0 ? Long.MAX_VALUE : top).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters) {
        return queryOriginalArray(fields, filters, null);
    }

    public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters, String orderBy) {
        return Store.sort(Store.find(entityName, filters), orderBy).stream()
            .map(row -> Store.flat(row, fields)).toArray(DynamicObject[]::new);
    }

    /** The flat rows as a data set; the name only labels it. */
    public DataSet queryDataSet(String name, String fields, QFilter[] filters) {
        return new DataSet(Arrays.stream(queryOriginalArray(fields, filters)).map(Row::new).collect(Collectors.toList()));
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return first(new QFilter[]{filter});
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        return first(filters);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return query(null, filters, null, -1);
    }

    public DynamicObject[] loadDynamicObjectArray(String entityName, QFilter[] filters) {
        return Store.find(entityName, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] pks) {
        return Arrays.stream(pks).map(pk -> Store.get(entityName, pk)).filter(row -> row != null)
            .toArray(DynamicObject[]::new);
    }

    public void delete(Object[] pks) {
        List<Object> ids = Arrays.stream(pks).collect(Collectors.toList());
        Store.delete(entityName, new QFilter[]{new QFilter("id", "in", ids)});
    }

    public void deleteByFilter(QFilter[] filters) {
        Store.delete(entityName, filters);
    }

    private DynamicObject first(QFilter[] filters) {
        List<DynamicObject> rows = Store.find(entityName, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
