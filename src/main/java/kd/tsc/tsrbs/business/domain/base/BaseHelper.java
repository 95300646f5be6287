/*
 * Provides static CRUD wrappers around HRBaseServiceHelper, keyed by entity name. Every method
 * returns a neutral value (nothing, zero, null, an empty list or an empty array) when the entity
 * name is empty. All of them except count create a new helper bound to that entity for each call.
 * Query results come back as a mutable ArrayList built from the helper's array. An empty result is
 * returned as the immutable Collections.emptyList().
 */
package kd.tsc.tsrbs.business.domain.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 基础的CRUD服务
 */
public class BaseHelper {

  /**
   * Returned by count for invalid input.
   */
  public static final int ZERO = 0;

  /**
   * Shared by count, which passes the entity name itself; the other methods build their own helper
   * for the entity, so concurrent calls never change each other's entity.
   */
  private static HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("");

  /**
   * 通用删除
   */
  public static void delete(Object[] pks, String entityName) {
    // An empty entity name makes this a silent no-op; pks is not checked and goes to the helper as
    // given.
    if (StringUtils.isEmpty(entityName)) {
      return;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    hrBaseServiceHelper.delete(pks);
  }


  /**
   * 通用依据filter删除
   */
  public static void deleteByFilter(QFilter[] qFilters, String entityName) {
    // Only the entity name is checked; the filter array goes to the helper as given, even if it is
    // empty.
    if (StringUtils.isEmpty(entityName)) {
      return;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    hrBaseServiceHelper.deleteByFilter(qFilters);
  }

  /**
   * 通用count
   */
  public static int count(QFilter[] qFilters, String entityName) {
    // With no filters this returns 0 instead of counting all rows, so a 0 does not prove the
    // entity has no data.
    if (StringUtils.isEmpty(entityName) || ArrayUtils.isEmpty(qFilters)) {
      return ZERO;
    }
    return hrBaseServiceHelper.count(entityName, qFilters);
  }

  /**
   * 生成空的dynamicObject对象
   */
  public static DynamicObject createDynamicObject(String entityName) {
    if (StringUtils.isEmpty(entityName)) {
      // Callers must handle null, which appears only when the name is empty.
      return null;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    return hrBaseServiceHelper.generateEmptyDynamicObject();
  }

  /**
   * 通用insert
   */
  public static Object insert(DynamicObject object, String entityName) {
    if (StringUtils.isEmpty(entityName)) {
      return null;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    // A null result marks an empty entity name; otherwise the helper's saveOne result is returned.
    return hrBaseServiceHelper.saveOne(object);
  }

  /**
   * 通用insert
   */
  public static Object insert(DynamicObject[] object, String entityName) {
    if (StringUtils.isEmpty(entityName)) {
      return null;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    return hrBaseServiceHelper.save(object);
  }

  /**
   * 通用select依据filter
   */
  public static List<DynamicObject> selectByFilter(QFilter[] qFilters, String entityName) {
    // Empty filters return an empty list here rather than every row.
    if (StringUtils.isEmpty(entityName) || ArrayUtils.isEmpty(qFilters)) {
      return Collections.emptyList();
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);

    DynamicObject[] dynamicObjects = hrBaseServiceHelper.loadDynamicObjectArray(qFilters);
    if (ArrayUtils.isEmpty(dynamicObjects)) {
      return Collections.emptyList();
    }
    List<DynamicObject> list = new ArrayList<>(dynamicObjects.length);
    // Collections.addAll returns true whenever it changed the list, which a non-empty array always
    // does, so the filled list is returned.
    return Collections.addAll(list, dynamicObjects) ? list : Collections.emptyList();
  }

  /**
   * 通用select没有filter
   */
  public static List<DynamicObject> selectWithoutFilter(
      String queryColumn, String entityName) {
    // queryColumn must be non-null; "id,name" splits into ["id","name"]. The null filters pass the
    // list overload's checks, which only look at columns and entity name.
    return selectByFilter(Arrays.asList(queryColumn.split(",")), null, entityName);
  }

  /**
   * 通用select依据filter
   */
  public static List<DynamicObject> selectByFilter(
      String queryColumn, QFilter[] qFilters, String entityName) {
    // Splits on commas only, so any spaces around column names stay in place.
    return selectByFilter(Arrays.asList(queryColumn.split(",")), qFilters, entityName);
  }

  /**
   * 通用select依据filter
   */
  public static List<DynamicObject> selectByFilter(
      List<String> queryColumnList, QFilter[] qFilters, String entityName) {
    if (CollectionUtils.isEmpty(queryColumnList) || StringUtils.isEmpty(entityName)) {
      return Collections.emptyList();
    }

    // The columns are joined back with commas, and unescapeJava then turns Java escape sequences
    // such as \t into the real characters; for example ["id","name"] becomes "id,name".
    String queryColumnStr = StringEscapeUtils.unescapeJava(StringUtils.join(queryColumnList, ","));
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    DynamicObject[] dynamicObjects = hrBaseServiceHelper.query(queryColumnStr, qFilters);

    if (ArrayUtils.isEmpty(dynamicObjects)) {
      return Collections.emptyList();
    }
    List<DynamicObject> list = new ArrayList<>(dynamicObjects.length);
    return Collections.addAll(list, dynamicObjects) ? list : Collections.emptyList();
  }

  /**
   * 通用select单个数据依据id
   */
  public static DynamicObject selectById(Long id, String entityName) {
    // A null id returns null without querying.
    if (Objects.isNull(id) || StringUtils.isEmpty(entityName)) {
      return null;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    return hrBaseServiceHelper.queryOne(id);

  }

  /**
   * 通用select多个数据依据id列表
   */
  public static List<DynamicObject> selectByIdList(List<Long> idList, String entityName) {
    if (CollectionUtils.isEmpty(idList) || StringUtils.isEmpty(entityName)) {
      return Collections.emptyList();
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    DynamicObject[] dynamicObjects = hrBaseServiceHelper
        .loadDynamicObjectArray(idList.toArray(new Long[idList.size()]));
    if (ArrayUtils.isEmpty(dynamicObjects)) {
      return Collections.emptyList();
    }
    List<DynamicObject> list = new ArrayList<>(dynamicObjects.length);
    return Collections.addAll(list, dynamicObjects) ? list : Collections.emptyList();
  }

  /**
   * 通用select多个数据依据id列表
   */
  public static List<DynamicObject> selectByIdList(List<Long> idList, List<String> queryColumnList, String entityName) {
    // Returns empty if any of the ids, the columns or the entity name is missing.
    if (CollectionUtils.isEmpty(idList) || CollectionUtils.isEmpty(queryColumnList) || StringUtils.isEmpty(entityName)) {
      return Collections.emptyList();
    }
    String queryColumnStr = StringEscapeUtils.unescapeJava(StringUtils.join(queryColumnList, ","));
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    // A single "id in" filter fetches all the listed ids in one query.
    QFilter qFilter = new QFilter("id", "in", idList);
    DynamicObject[] dynamicObjects = hrBaseServiceHelper.query(queryColumnStr, qFilter.toArray());
    if (ArrayUtils.isEmpty(dynamicObjects)) {
      return Collections.emptyList();
    }
    List<DynamicObject> list = new ArrayList<>(dynamicObjects.length);
    return Collections.addAll(list, dynamicObjects) ? list : Collections.emptyList();
  }

  /**
   * 通用update
   */
  public static Object[] update(DynamicObject[] objects, String entityName) {
    if (ArrayUtils.isEmpty(objects) || StringUtils.isEmpty(entityName)) {
      // Returns the shared empty array, not null, so callers can iterate without a null check.
      return ArrayUtils.EMPTY_OBJECT_ARRAY;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    return hrBaseServiceHelper.update(objects);
  }

  /**
   * 通用update
   */
  public static Object update(DynamicObject object, String entityName) {
    if (Objects.isNull(object) || StringUtils.isEmpty(entityName)) {
      return null;
    }
    HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper(entityName);
    DynamicObject[] objects = new DynamicObject[]{object};
    // Wraps the one object in an array and returns the first element of the helper's result.
    return hrBaseServiceHelper.update(objects)[0];
  }

}
