/*
 * Helpers for list filter panels: clearing the chosen values of one custom filter field on a
 * search click, resetting a filter column's default, and filling a common filter column's dropdown
 * from a query. The search-click helper edits the nested value maps the event exposes, keyed by
 * customfilter, FieldName and Value.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

//filter初始化的默认值和bar里的搜索条件
public class ListFilterCommonHelper {

    /**
     * Keys into the search event's value maps: the custom filter list, the field name entry and
     * the value entry.
     */
    private static final String KEY_CUSTOM_FILTER = "customfilter";
    private static final String KEY_FIELD_NAME = "FieldName";
    private static final String KEY_VALUE = "Value";

    /**
     * 用于快速清空过滤字段的值：就把字段里的Value值清空即可 其他的字段要清空的话，就要自己重写了
     * @param fieldName 这里自定义的
     */
    public static void clearCustomFilterOnSearchClick(FilterContainerSearchClickArgs args, String fieldName) {
        // A null args, event or value map makes this a no-op.
        if (args == null || args.getSearchClickEvent() == null || args.getSearchClickEvent().getFilterValues() == null) return;
        Map<String, List<Map<String, List<Object>>>> filterValues = args.getSearchClickEvent().getFilterValues();
            List<Map<String, List<Object>>> customFilters = filterValues.get(KEY_CUSTOM_FILTER);
            if(customFilters == null) return;
            // Each custom filter map holds the field key at index 0 of its FieldName list and the
            // chosen values in its Value list.
            for (Map<String, List<Object>> customFilter : customFilters) {
                List<Object> keys = customFilter.get(KEY_FIELD_NAME);
                if(keys == null || keys.size() == 0 ) return;
                // The key is cast to String, so a non-string entry throws.
                String key = (String) keys.get(0);
                if(HRStringUtils.equals(fieldName, key)){
                    List<Object> values = customFilter.get(KEY_VALUE);
                    if (values != null) {
                        // The list is cleared in place, so the event itself carries the change to
                        // later search handling.
                        values.clear();
                    }
                }
            }

    }


    /**
     * 初始化过滤属性字段为全部
     */
    public static void initColumnToDefaultVal(FilterContainerInitArgs  args,String key) {
        // The column for key is used without a null check, so key must exist in the filter
        // container.
        FilterColumn filterColumn = args.getFilterColumn(key);
        filterColumn.setDefaultValue("");
    }

    /**
     * 按查询结果初始化常用过滤列的下拉选项
     */

    public static void generalCommonColumnInit(CommonFilterColumn commonColumn, QFilter[] qFilters,String pageName,String orderBys) {
        //设置初始显示的值为 全部

        commonColumn.setDefaultValue("");

        // Loads id and name of pageName's records with the given filters and order. Each row
        // becomes one combo item whose id and value are the primary key as a string and whose
        // caption is the name.
        HRBaseServiceHelper hrBaseServiceHelper=new HRBaseServiceHelper(pageName);
        DynamicObject[] rows=hrBaseServiceHelper.query("id,name",qFilters,orderBys);

        List<ComboItem> combos = new ArrayList<>(rows.length);
        for (DynamicObject dynamicObject : rows) {
            ComboItem item = new ComboItem();
            item.setId(String.valueOf(dynamicObject.getPkValue()));
            item.setCaption(new LocaleString(dynamicObject.getString("name")));
            // Example: a row with pk 101 and name Sales gives id "101", value "101", caption
            // Sales.
            item.setValue(String.valueOf(dynamicObject.getPkValue()));
            combos.add(item);
        }

        // Items keep query order, so orderBys decides the dropdown order. An empty result leaves
        // an empty list.
        commonColumn.setComboItems(combos);

    }

}
