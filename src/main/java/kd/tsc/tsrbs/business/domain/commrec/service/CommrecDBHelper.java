/*
 * Static data-access wrappers over four entities: platform users, communication records, their
 * receivers, and communication source entries. Each entity has one shared HRBaseServiceHelper
 * created when the class loads, and every method is a single call on one of them. The query
 * methods build a QFilter and return the raw DynamicObject results. The save methods wrap a single
 * object or a list in an array before saving.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @desc:沟通记录数据库简单操作类
 */

public class CommrecDBHelper {

    public static final String USER_BOSUSER = "bos_user";
    public static final String KEY_EMAIL = "email";
    private static final String KEY_FULLPINYIN = "fullpinyin";
    /**
     * One helper per entity, held in static fields and shared by every caller, so no method
     * creates its own.
     */
    private static final HRBaseServiceHelper BOS_USER_HELPER = new HRBaseServiceHelper(USER_BOSUSER);
    private static final HRBaseServiceHelper COMMREC_HELPER = new HRBaseServiceHelper("tsrbs_commrec");
    private static final HRBaseServiceHelper COMMRCV_HELPER = new HRBaseServiceHelper("tsrbs_commrcv");
    private static final HRBaseServiceHelper COMMSRCENTRY_HELPER = new HRBaseServiceHelper("tsrbs_commsrcentry");

    /**
     * Fuzzy user search: wrapping the text in % on both sides turns each like into a substring
     * match, and the four conditions are OR-ed, so a hit on any one field returns the row.
     */
    public static DynamicObject[] queryBosUserByQFilter(String userInfoStr) {
        QFilter qFilter = new QFilter("name", "like", "%" + userInfoStr + "%")
            .or("number", "like", "%" + userInfoStr + "%")
            .or(KEY_EMAIL, "like", "%" + userInfoStr + "%")
            .or(KEY_FULLPINYIN, "like", "%" + userInfoStr + "%");
        // Returns the listed fields ordered by name and passes 20 where the overload below passes
        // topNum, so the two differ only in that count.
        return BOS_USER_HELPER.query("id,name,number,email,phone,useropenid,fullpinyin", qFilter.toArray(), "name", 20);
    }

    /**
     * Same substring search over name, number, email and full pinyin, with the row count supplied
     * by the caller.
     */
    public static DynamicObject[] queryBosUserByQFilter(String userInfoStr, int topNum) {
        QFilter qFilter = new QFilter("name", "like", "%" + userInfoStr + "%").or("number", "like", "%" + userInfoStr + "%").or(KEY_EMAIL, "like", "%" + userInfoStr + "%").or(KEY_FULLPINYIN, "like", "%" + userInfoStr + "%");
        return BOS_USER_HELPER.query("id,name,number,email,phone,useropenid,fullpinyin", qFilter.toArray(), "name", topNum);
    }

    /**
     * 根据用户id列表查询用户的DynamicObject对象列表
     *
     * @param userId
     * @return
     */
    public static DynamicObject[]  queryUser(List<Long> userId) {
        QFilter qFilter = new QFilter("id", "in", userId);
        // Only id, name and phone are loaded, sorted by id ascending, so the result order does not
        // follow the order of the input list.
        return BOS_USER_HELPER.query("id,name,phone", qFilter.toArray(), "id asc");
    }

    /**
     * 根据用户id查询用户的DynamicObject对象
     *
     * @param userId
     * @return
     */
    public static DynamicObject queryUser(Long userId) {
        QFilter qFilter = new QFilter("id", "=", userId);
        // The filter is built on the id field and passed to queryOne, unlike the id-based queryOne
        // calls further down.
        return BOS_USER_HELPER.queryOne(qFilter.toArray());
    }

    public static void saveCommrec(DynamicObject dynamicObject) {
        // The single object is wrapped in a one-element array because save takes an array;
        // saveCommrcv below does the same for receivers.
        COMMREC_HELPER.save(new DynamicObject[]{dynamicObject});
    }

    public static void saveCommrcv(DynamicObject dynamicObject) {
        COMMRCV_HELPER.save(new DynamicObject[]{dynamicObject});
    }

    public static DynamicObject queryOneCommrec(Long commrecId) {
        return COMMREC_HELPER.queryOne(commrecId);
    }

    public static DynamicObject queryOneCommrcv(Long commrcvId) {
        return COMMRCV_HELPER.queryOne(commrcvId);
    }

    /**
     * 根据业务对象id获取沟通记录对象数组
     * @param bussinessId
     * @return
     */
    public static DynamicObject[] queryCommrecByBussinessId(Long bussinessId){
        // Matches on the obj field reached through the record's commsrc property, so it finds
        // records by the business object stored in their source data.
        QFilter qFilter = new QFilter("commsrc.obj", "=", bussinessId);
        return COMMREC_HELPER.loadDynamicObjectArray(qFilter.toArray());
    }
    public static DynamicObject[] queryCommreId(Long commreId){
        QFilter qFilter = new QFilter("id", "=", commreId);
        // Wraps the single id in an equality filter and returns an array, so a caller checks
        // length rather than null.
        return COMMREC_HELPER.loadDynamicObjectArray(qFilter.toArray());
    }

    /**
     * 根据沟通记录id列表查询沟通接收对象列表
     * @param commrecIds
     * @return
     */
    public static DynamicObject[] queryCommrcvDOs(List<Long> commrecIds){
        // Loads every receiver whose commrec reference is in the given id list.
        QFilter qFilter = new QFilter("commrec", "in", commrecIds);
        return COMMRCV_HELPER.loadDynamicObjectArray(qFilter.toArray());
    }

    /**
     * 根据业务对象id查询沟通记录来源对象列表
     * @param objid
     * @return
     */
    public static DynamicObject[] queryCommsrcEntry(Long objid){
        // Queries the source-entry entity directly on its own obj field, unlike
        // queryCommrecByBussinessId, which reaches the same field through the record.
        QFilter qFilter = new QFilter("obj", "=", objid);
        return COMMSRCENTRY_HELPER.loadDynamicObjectArray(qFilter.toArray());
    }

    public static DynamicObject generateEmptyCommsrcDynamicObject(){
        return COMMSRCENTRY_HELPER.generateEmptyDynamicObject();
    }

    public static Object saveCommsrcs(List<DynamicObject> dynamicObjects){
        // The list is copied into an array for save, and the save result is passed back untyped.
        return COMMSRCENTRY_HELPER.save(dynamicObjects.toArray(new DynamicObject[0]));
    }
}
