/*
 * Static helpers for form and data code: a per-entity cache of service helpers, reordering loaded
 * records by an id list, copying a query filter onto another property, sorting dates newest first,
 * toggling required fields, clearing change flags for a field, and copying one record into another
 * while skipping keys. The service-helper map is the only shared state, and no method needs
 * another to run first.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.IFormView;
import kd.bos.form.field.FieldEdit;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

import org.apache.commons.lang3.SerializationUtils;

public class CommonHelper {

    /**
     * Blocks instantiation, since every member is static.
     */
    private CommonHelper() {

    }

    /**
     * Entries sit in a weak map, so one can be dropped once its key string is unreferenced
     * elsewhere, and getServiceHelper then builds a fresh one. The synchronized wrapper guards
     * single get and put calls.
     */
    private static Map<String, HRBaseServiceHelper> SERVICE_HELPER_MAP = Collections.synchronizedMap(new WeakHashMap<>(4));

    /**
     * On a miss it builds a helper for the key, stores it and returns it, locking on the key
     * string, so a null key throws at the lock.
     */
    public static HRBaseServiceHelper getServiceHelper(String pageKey) {
        HRBaseServiceHelper serviceHelper = SERVICE_HELPER_MAP.get(pageKey);
        if (serviceHelper == null) {
            synchronized (pageKey) {
                serviceHelper = new HRBaseServiceHelper(pageKey);
                SERVICE_HELPER_MAP.put(pageKey, serviceHelper);
            }
        }
        return serviceHelper;
    }

    /**
     * First come records whose id appears in sortOrder, in sortOrder's order, then every other
     * record in array order. Example: ids [5,7,9] with sortOrder [9,5] give [9,5,7]. An id listed
     * twice adds its record twice, and ids with no record are skipped.
     */
    public static List<DynamicObject> sortById(DynamicObject[] dyns, List<Long> sortOrder) {

        List<DynamicObject> resultSort = Lists.newArrayListWithExpectedSize(dyns.length);
        List<DynamicObject> sort = Lists.newArrayList();
        List<DynamicObject> unSort = Lists.newArrayList();
        // 挑选出排序过的部分
        for (Long sortId : sortOrder) {
            for (DynamicObject dynamicObject : dyns) {
                if (sortId.equals(dynamicObject.getLong("id"))) {
                    sort.add(dynamicObject);
                }
            }
        }
        // 挑选出没排序的部分
        for (DynamicObject dynamicObject : dyns) {
            boolean needAdd = true;
            for (DynamicObject afterSort : sort) {
                if (afterSort.getLong("id") == dynamicObject.getLong("id")) {
                    needAdd = false;
                    break;
                }
            }
            if (needAdd) {
                unSort.add(dynamicObject);
            }
        }

        resultSort.addAll(sort);
        resultSort.addAll(unSort);
        return resultSort;
    }

    /**
     * Null gives null. Otherwise it returns a copy whose top filter and every nested filter from
     * getNests(true) are set to afterChangeProperty.
     */
    public static QFilter changePropertyName(QFilter qFilter, String afterChangeProperty) {
        if (qFilter == null) {
            return null;
        }

        // Cloning by Java serialization first leaves the caller's filter unchanged.
        QFilter copyQFilter = SerializationUtils.clone(qFilter);
        copyQFilter.__setProperty(afterChangeProperty);
        List<QFilter.QFilterNest> nests = copyQFilter.getNests(true);
        nests.forEach(net -> net.getFilter().__setProperty(afterChangeProperty));

        return copyQFilter;
    }

    /**
     * Sorts in place, latest first, with nulls last, and a null list is ignored. Example: [d1,
     * null, d3] with d3 later than d1 becomes [d3, d1, null].
     */
    public static void sortListByDate(List<Date> sortDateList) {
        if (sortDateList == null) {
            return;
        }
        sortDateList.sort((o1, o2) -> {
            // 降序
            if (o1 == null) { return o2 == null ? 0 : 1; }
            if (o2 == null) { return -1; }
            if (o1.after(o2)) {
                return -1;
            } else if (o1.before(o2)) {
                return 1;
            }
            return 0;
        });
    }

    /**
     * 设置字段必填
     * @param view 页面试图
     * @param propName 属性名称
     * @param mustInput 是否必填
     */
    public static void setMustInput(IFormView view, String propName,boolean mustInput){
        // Sets the flag on the control and on the entity's property metadata. The control is cast
        // to FieldEdit, so propName must name a field editor. A name not found, or a property of
        // another kind, changes only the control.
        FieldEdit fieldEdit = view.getControl(propName);
        fieldEdit.setMustInput(mustInput);
        MainEntityType mainEntityType = view.getModel().getDataEntityType();
        IDataEntityProperty dataEntityProperty = mainEntityType.findProperty(propName);
        if(dataEntityProperty instanceof BasedataProp){
            ((BasedataProp)dataEntityProperty).setMustInput(mustInput);
        }else if(dataEntityProperty instanceof FieldProp){
            ((FieldProp)dataEntityProperty).setMustInput(mustInput);
        }else if(dataEntityProperty instanceof EntryProp){
            ((EntryProp)dataEntityProperty).setEntryMustInput(mustInput);
        }else if(dataEntityProperty instanceof MulBasedataProp){
            ((MulBasedataProp)dataEntityProperty).setMustInput(mustInput);
        }
    }

    /**
     * 忽视某个字段的变更
     * 基础资料类型需要忽视ID类型的变更
     * @param view 视图
     * @param propName 属性
     */
    public static void ignoreFieldUpdate(IFormView view, String propName) {

        // Clears the changed flag at the property's ordinal and, for a base data property, at its
        // paired id property's ordinal. An unknown name throws at getOrdinal.
        DataEntityState dataEntityState = view.getModel().getDataEntity().getDataEntityState();
        IDataEntityProperty dataEntityProperty =  view.getModel().getDataEntityType().findProperty(propName);
        int propOrdinal = dataEntityProperty.getOrdinal();
        dataEntityState.setBizChanged(propOrdinal,false);
        if(dataEntityProperty instanceof BasedataProp){
            int refIdPropOrdinal = ((BasedataProp) dataEntityProperty).getRefIdProp().getOrdinal();
            dataEntityState.setBizChanged(refIdPropOrdinal,false);
        }
    }
    
    /**
     * Any null argument makes this a no-op. Each ignored key naming a complex property in either
     * type also skips key + "_id". Example: {org, name} with org complex gives {org, org_id,
     * name}. The extra keys go into a copy, so the caller's set is unchanged.
     */
    public static void copyObj(DynamicObject fromObj, DynamicObject toObj, Set<String> ignoreKeys) {
        if (null == fromObj || null == toObj || null == ignoreKeys) {
            return;
        }
        Set<String> dirtyIgnoreKeys = Sets.newHashSet(ignoreKeys);
        DataEntityPropertyCollection fromProp = fromObj.getDataEntityType().getProperties();
        DataEntityPropertyCollection toProp = toObj.getDataEntityType().getProperties();
        ignoreKeys.forEach(key -> {
            IDataEntityProperty prop = fromProp.get(key);
            if (null == prop) {
                prop = toProp.get(key);
            }
            if (null != prop && prop instanceof DynamicComplexProperty) {
                dirtyIgnoreKeys.add(key + "_id");
            }
        });
        HRDynamicObjectUtils.copy(fromObj, toObj, dirtyIgnoreKeys);
    }
}
