/*
 * Builds the nested map {item: {emptytip: {zh_CN: tipInfo}}} that carries an empty-field tip for
 * one field.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import com.google.common.collect.Maps;

import java.util.Map;

public class FieldCommonHelper {

    public static Map<String, Object> getEmptyEipInfo(String tipInfo){
        Map<String, Object> fieldMap = Maps.newHashMapWithExpectedSize(1);

        Map<String, Object> itemMap = Maps.newHashMapWithExpectedSize(1);
        Map<String, Object> tipMap = Maps.newHashMapWithExpectedSize(1);
        // Only a zh_CN entry is put in the tip map.
        tipMap.put("zh_CN", tipInfo);
        itemMap.put("emptytip", tipMap);
        fieldMap.put("item", itemMap);
        return fieldMap;
    }
}
