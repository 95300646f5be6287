/*
 * Reads person-related data through HRBaseServiceHelper and packs it into fastjson objects.
 * getPerData starts from an employee id, finds its person and labor relation type id, and then
 * queries eleven person sub-entities. dealData turns each sub-entity's rows into a JSON array
 * stored under the entity name. getEmployeeData works per candidate person id: it takes the newest
 * employee record and falls back to the first labor relation type record when the employee has
 * none. Each result map only contains the candidates that have an employee record.
 */
package kd.tsc.tsrbs.business.domain.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 中台个人信息
 */
public class MiddleGroundPersonHelper {


  public static JSONObject getPerData(Long employeeId) {
    JSONObject data = new JSONObject();
    // 取 hrpi_employee
    HRBaseServiceHelper employeeServiceHelper = new HRBaseServiceHelper(
        "hrpi_employee");
    // Only the person reference from this query is used; its number and name travel inside that
    // object.
    String employeeSelects = "person,person.number,person.name";
    List<QFilter> employeeQFilters = new ArrayList<>();
    employeeQFilters.add(new QFilter("id", "=", employeeId));
    DynamicObject[] employeeDynamicObjects = employeeServiceHelper.query(employeeSelects,
        employeeQFilters.toArray(new QFilter[]{}));
    // An unknown employee gives an empty JSON object, with no labor type and no sub-entity arrays.
    if (employeeDynamicObjects.length == 0) {
      return data;
    }
    // The person from the first row supplies the id that filters every sub-entity query below.
    DynamicObject per = employeeDynamicObjects[0].getDynamicObject("person");
    Long laborreltypeId = null;
    // A second query reads laborreltype as a raw id through a DataSet, which try-with-resources
    // closes; the loop keeps the last row's value, and it stays null if no row comes back.
    try (DataSet employeeDataSet = employeeServiceHelper
        .queryDataSet("hrpi_employee", "laborreltype",
            employeeQFilters.toArray(new QFilter[]{}))) {
      Iterator<Row> rows = employeeDataSet.iterator();
      while (rows.hasNext()) {
        Row row = rows.next();
        laborreltypeId = row.getLong("laborreltype");
      }
    }
    // The value stored here is a Long id, whereas getEmployeeData stores a DynamicObject under the
    // same key.
    data.put("laborreltype", laborreltypeId);
    data.put("person", per);
    // 取个人信息子表，结构定义是一对多
    List<Pair<String, List<Pair<String, String>>>> childList = Lists.newArrayListWithExpectedSize(11);
    // perContact
    List<Pair<String, String>> perContactSelects = Lists.newArrayListWithExpectedSize(2);
    perContactSelects.add(Pair.of("phone", "String"));
    perContactSelects.add(Pair.of("peremail", "String"));
    Pair<String, List<Pair<String, String>>> perContact = Pair
        .of("hrpi_percontact", perContactSelects);
    childList.add(perContact);
    // emrgContact
    List<Pair<String, String>> emrgContactSelects = Lists.newArrayListWithExpectedSize(2);
    emrgContactSelects.add(Pair.of("emrgname", "String"));
    emrgContactSelects.add(Pair.of("emrgphone", "String"));
    Pair<String, List<Pair<String, String>>> emrgContact = Pair
        .of("hrpi_emrgcontact", emrgContactSelects);
    childList.add(emrgContact);
    // percre
    List<Pair<String, String>> percreSelects = Lists.newArrayListWithExpectedSize(3);
    percreSelects.add(Pair.of("number", "String"));
    percreSelects.add(Pair.of("credentialstype", "DynamicObject"));
    percreSelects.add(Pair.of("countrycode", "DynamicObject"));
    Pair<String, List<Pair<String, String>>> percre = Pair
        .of("hrpi_percre", percreSelects);
    childList.add(percre);
    // familymemb 家庭成员
    List<Pair<String, String>> familyMembSelects = Lists.newArrayListWithExpectedSize(2);
    familyMembSelects.add(Pair.of("name", "String"));
    familyMembSelects.add(Pair.of("mobilephone", "String"));
    Pair<String, List<Pair<String, String>>> familyMemb = Pair
        .of("hrpi_familymemb", familyMembSelects);
    childList.add(familyMemb);
    // pereduexp 教育经历
    List<Pair<String, String>> pereduexpSelects = Lists.newArrayListWithExpectedSize(3);
    pereduexpSelects.add(Pair.of("graduateschool", "DynamicObject"));
    pereduexpSelects.add(Pair.of("major", "String"));
    pereduexpSelects.add(Pair.of("ishighestdegree", "String"));
    Pair<String, List<Pair<String, String>>> pereduexp = Pair
        .of("hrpi_pereduexp", pereduexpSelects);
    childList.add(pereduexp);
    // languageSkills 语言种类
    List<Pair<String, String>> languageSkillsSelects = Lists.newArrayListWithExpectedSize(1);
    languageSkillsSelects.add(Pair.of("language", "DynamicObject"));
    Pair<String, List<Pair<String, String>>> languageSkills = Pair
        .of("hrpi_languageskills", languageSkillsSelects);
    childList.add(languageSkills);
    // perocpqual 专业资格证书
    List<Pair<String, String>> perocpqualSelects = Lists.newArrayListWithExpectedSize(5);
    perocpqualSelects.add(Pair.of("qualification", "DynamicObject"));
    perocpqualSelects.add(Pair.of("gettime", "Date"));
    perocpqualSelects.add(Pair.of("expirationdate", "Date"));
    perocpqualSelects.add(Pair.of("certiicateid", "String"));
    Pair<String, List<Pair<String, String>>> perocpqual = Pair
        .of("hrpi_perocpqual", perocpqualSelects);
    childList.add(perocpqual);
    // preworkexp 工作经历
    List<Pair<String, String>> preworkexpSelects = Lists.newArrayListWithExpectedSize(2);
    preworkexpSelects.add(Pair.of("unitname", "String"));
    preworkexpSelects.add(Pair.of("duty", "String"));
    Pair<String, List<Pair<String, String>>> preworkexp = Pair
        .of("hrpi_preworkexp", preworkexpSelects);
    childList.add(preworkexp);
    // empproexp 项目经历
    List<Pair<String, String>> empproexpSelects = Lists.newArrayListWithExpectedSize(3);
    empproexpSelects.add(Pair.of("name", "String"));
    empproexpSelects.add(Pair.of("clientname", "String"));
    empproexpSelects.add(Pair.of("role", "String"));
    Pair<String, List<Pair<String, String>>> empproexp = Pair
        .of("hrpi_empproexp", empproexpSelects);
    childList.add(empproexp);
    // emptrainfile 培训经历
    List<Pair<String, String>> emptrainfileSelects = Lists.newArrayListWithExpectedSize(1);
    emptrainfileSelects.add(Pair.of("name", "String"));
    Pair<String, List<Pair<String, String>>> emptrainfile = Pair
        .of("hrpi_emptrainfile", emptrainfileSelects);
    childList.add(emptrainfile);
    // rsmpatinv 专利发明
    List<Pair<String, String>> rsmpatinvSelects = Lists.newArrayListWithExpectedSize(3);
    rsmpatinvSelects.add(Pair.of("patentname", "String"));
    rsmpatinvSelects.add(Pair.of("patentnumber", "String"));
    rsmpatinvSelects.add(Pair.of("inventor", "String"));
    Pair<String, List<Pair<String, String>>> rsmpatinv = Pair
        .of("hrpi_rsmpatinv", rsmpatinvSelects);
    childList.add(rsmpatinv);

    // 生成条件
    List<QFilter> qFilters = new ArrayList<>();
    // The one-element filter list is shared by every sub-entity query.
    qFilters
        .add(new QFilter("person.id", "=", per.getLong("id")));

    // The list order only decides the order in which keys are added to data.
    for (Pair<String, List<Pair<String, String>>> child : childList) {
      // 处理数据
      dealData(data, qFilters, child);
    }
    return data;
  }

  /**
   * 处理单个数据
   *
   * @param data Json对象data
   * @param qFilters 条件
   * @param child 实体名及查询字段
   */
  private static void dealData(JSONObject data, List<QFilter> qFilters,
      Pair<String, List<Pair<String, String>>> child) {
    HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(child.getLeft());
    StringBuilder builder = new StringBuilder();
    List<Pair<String, String>> selectPairs = child.getRight();
    for (Pair<String, String> selectPair : selectPairs) {
      builder.append(selectPair.getLeft()).append(',');
    }
    String selectsWithComma = builder.toString();
    // Drops the trailing comma, so "phone,peremail," becomes "phone,peremail"; each select list
    // needs at least one field, otherwise length - 1 is -1 and substring throws.
    String selects = selectsWithComma.substring(0, selectsWithComma.length() - 1);
    DynamicObject[] dynamicObjects = serviceHelper.query(selects, qFilters.toArray(new QFilter[]{}));
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < dynamicObjects.length; i++) {
      JSONObject jsonObj = new JSONObject();
      for (Pair<String, String> selectPair : selectPairs) {
        // Type strings must match exactly; any other type is skipped, and that key is left out of
        // the row's JSON object.
        switch (selectPair.getRight()) {
          case "String":
            jsonObj.put(selectPair.getLeft(), dynamicObjects[i].getString(selectPair.getLeft()));
            break;
          case "DynamicObject":
            jsonObj.put(selectPair.getLeft(), dynamicObjects[i].getDynamicObject(selectPair.getLeft()));
            break;
          case "Date":
            jsonObj.put(selectPair.getLeft(), dynamicObjects[i].getDate(selectPair.getLeft()));
            break;
          default:
            break;
        }
      }
      // Each row becomes one object; a query with no rows still stores an empty array.
      jsonArray.add(jsonObj);
    }
    // The key is the entity name itself, for example "hrpi_percontact".
    data.put(child.getLeft(), jsonArray);
  }

  /**
   * The ids are matched against person.id. Candidates without an employee record are skipped, so
   * they have no entry in the returned map.
   */
  public static Map<Long, JSONObject> getEmployeeData(List<Long> candidateIds) {
    Map<Long, JSONObject> map = Maps.newHashMapWithExpectedSize(candidateIds.size());
    for (Long candidateId : candidateIds) {
      JSONObject data = new JSONObject();
      // 取 hrpi_employee
      HRBaseServiceHelper employeeServiceHelper = new HRBaseServiceHelper(
          "hrpi_employee");
      String employeeSelects = "laborreltype,startdate,enddate";
      List<QFilter> employeeQFilters = new ArrayList<>(1);
      employeeQFilters.add(new QFilter("person.id", "=", candidateId));
      // Sorting by createtime descending makes element 0 the most recently created employee
      // record.
      DynamicObject[] employeeDynamicObjects = employeeServiceHelper.query(employeeSelects,
          employeeQFilters.toArray(new QFilter[]{}),"createtime desc");
      if (employeeDynamicObjects.length == 0) {
        continue;
      }
      DynamicObject laborreltype = employeeDynamicObjects[0]
          .getDynamicObject("laborreltype");
      if (null == laborreltype) {
        // 取hbss_laborreltype 默认取第一条
        HRBaseServiceHelper laborrelServiceHelper = new HRBaseServiceHelper(
            "hbss_laborreltype");
        List<QFilter> laborrelQFilters = new ArrayList<>(1);
        // The filter array is empty, so all labor relation type records are read and the first one
        // returned is used; if none exist, laborreltype stays null.
        DynamicObject[] laborrelDynamicObjects = laborrelServiceHelper.query(
            laborrelQFilters.toArray(new QFilter[]{}));
        if (laborrelDynamicObjects.length > 0) {
          laborreltype = laborrelDynamicObjects[0];
        }
      }
      Date startDate = employeeDynamicObjects[0].getDate("startdate");
      Date endDate = employeeDynamicObjects[0].getDate("enddate");
      // Here the labor type is stored as a DynamicObject, and it may be null.
      data.put("laborreltype", laborreltype);
      data.put("startdate", startDate);
      data.put("enddate", endDate);
      // Each candidate with an employee record gets exactly one entry, keyed by that candidate's
      // id.
      map.put(candidateId,data);
    }
    return map;
  }
}
