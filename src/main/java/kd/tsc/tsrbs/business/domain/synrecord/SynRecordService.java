/*
 * Manages sync records, which queue changes to administrative orgs for delivery to partner
 * tenants, and the synced org rows kept for each tenant. Org changes enter through
 * saveSynRecordObj or createSynRecordObj. These match each org by longnumber against the enabled
 * bindings and save one record per binding whose tree holds the org, then copy each org's latest
 * record status onto the org. afterChangeRootNode handles a root change in one transaction: it
 * rewrites the binding, retires the old subtree's records, drops the tenant's synced rows and
 * queues inserts for the new subtree. synCallbackUpdate applies returned statuses, updates the
 * synced rows that exist, builds new ones, and then resolves their parent ids from parked parent
 * numbers.
 */
package kd.tsc.tsrbs.business.domain.synrecord;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.org.utils.DynamicObjectUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.application.external.org.BizOrgUnitService;
import kd.tsc.tsrbd.common.utils.DateUtils;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignAdminOrgHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignSynAdminOrgHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk.OperationType;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignOrgSynStatusEnum;

public class SynRecordService {

    /**
     * Shared helper for the sync record entity. Every record query, save, update and delete in
     * this class goes through it.
     */
    private static final HRBaseServiceHelper helper = new HRBaseServiceHelper("tsrbs_synrecordobj");
    /**
     * Helper for the tenant's synced org rows. The callback path uses it to query rows by tenant
     * and name, save new rows and update existing ones.
     */
    private static final ForeignSynAdminOrgHelper SYNADMINORGHELPER = ForeignSynAdminOrgHelper.Singleton.INSTANCE.getInstance();
    private static final Log LOG = LogFactory.getLog(SynRecordService.class);


    /**
     * 根据租户id获取租户名字
     *
     * @param id
     * @return
     */
    public static String getTenantNameById(Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrsc_partner_tenant");
        // Only the name field is loaded. An unknown id gives an empty string instead of null.
        DynamicObject result = serviceHelper.queryOne("name", new QFilter[]{new QFilter("id", "=", id)});
        return result == null ? "" : result.getString("name");
    }

    /**
     * 根据租户id获取同步系统名称
     *
     * @param id
     * @return
     */
    public static String getSystemNameByTenantId(Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrsc_partner_tenant");
        // Same tenant lookup as getTenantNameById, but it reads the partner field. New records
        // store this value as synsystem.
        DynamicObject result = serviceHelper.queryOne("partner", new QFilter[]{new QFilter("id", "=", id)});
        return result == null ? "" : result.getString("partner");
    }

    /**
     * 根据同步记录获取租户名字
     *
     * @param id
     * @return
     */
    public static String getTenantNameByRecordId(Long id) {
        // The record id must exist, because the loaded object is read without a null check. The
        // syntenant value is stored as a string and is read here as a Long.
        DynamicObject recordObj = helper.loadDynamicObject(new QFilter("id", "=", id));
        return getTenantNameById(recordObj.getLong("syntenant"));
    }

    /**
     * 获取所有的同步记录List
     *
     * @return
     */
    public static List<Long> getSynRecordObjIds() {
        // A null filter array selects every record. Ids come back newest first by opdate.
        DynamicObject[] results = helper.query("id", null, "opdate desc");
        return Arrays.stream(results).map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    /**
     * @param id
     * @return 根据同步的架构数据查询的同步记录List
     */
    public static List<Long> getSynRecordObjIds(Long id) {
        // Matches records by the org id held in bizobj, newest first by opdate.
        DynamicObject[] results = helper.query("id", new QFilter[]{new QFilter("bizobj", "=", id)}, "opdate desc");
        return Arrays.stream(results).map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    /**
     * @param bizIds
     * @return 根据bizobj分组, 并对最新的一次记录进行保存排序
     */
    public static Map<Long, DynamicObject> getSynRecordObjByBizId(List<Long> bizIds) {
        // Loads the full records of all given orgs in one query, then keeps only the newest record
        // per org. Tenant and status are not filtered, so retired records with status 2 can be the
        // newest.
        QFilter qFilter = new QFilter("bizobj", "in", bizIds);
        DynamicObject[] results = helper.loadDynamicObjectArray(new QFilter[]{qFilter});
        Map<Long, DynamicObject> sortResults = new HashMap<>(bizIds.size());

        // With no records the map is empty, so callers get null for every id, and
        // updateAdminOrgStatus then clears the status.
        if ((null == results) || 0 == results.length) {
            return sortResults;
        }

        Map<Long, List<DynamicObject>> groupResults;

        // 单个bizId查询时所有记录直接归为一组
        if (bizIds.size() == 1) {
            groupResults = new HashMap<>(1);
            // With one id, the in filter already limits every loaded record to that org, so the
            // records are not grouped by bizobj.
            groupResults.put(bizIds.get(0), Arrays.asList(results));
        } else {
            // Groups by the referenced org's id, so bizobj must be loaded on each record.
            groupResults = Arrays.stream(results).collect(Collectors.groupingBy(dyn -> dyn.getDynamicObject("bizobj").getLong("id")));
        }

        groupResults.forEach((key, value) -> {
            // Sorts ascending by opdate, so the last element is the newest. For example, opdates
            // 09:00, 10:00 and 08:00 sort to 08:00, 09:00, 10:00, and the 10:00 record is kept.
            // Equal dates keep load order because the sort is stable.
            List<DynamicObject> sortResult = value.stream().sorted(Comparator.comparing(dyn -> dyn.getDate("opdate"))).collect(Collectors.toList());
            sortResults.put(key, sortResult.get(sortResult.size() - 1));
        });

        return sortResults;
    }

    /**
     * 重选根节点后更新绑定数据并保存同步记录
     *
     * @param oldValue 旧根节点
     * @param newValue 新根节点
     * @param tenantId
     */
    public static void afterChangeRootNode(DynamicObject oldValue, Object newValue, Long tenantId) {
        // Any exception marks a rollback and is rethrown, so callers see the failure. oldValue is
        // read on both branches, and a null value ends up in the catch.
        TXHandle tx = TX.required();
        // The binding change, record cleanup, status refresh, synced row deletion and new records
        // all run in one transaction, so a failure in any step undoes all of them.
        try {
            //更新行政组织绑定数据
            if (null == newValue) {
                // A null new root removes the tenant's binding. The cleanup below still runs over
                // the old root's subtree.
                deleteBindData(tenantId);
            } else { // 判断是否选择当前已经选择过的数据
                if (oldValue.getLong("id") == ((DynamicObject) newValue).getLong("id")) {
                    // Returning here still runs the finally block, which closes the transaction
                    // without a rollback mark. Nothing has been written by this point.
                    return;
                }
                // Points the tenant's binding at the new root id before the old subtree is cleaned
                // up.
                updateBindData(tenantId, (((DynamicObject) newValue).getLong("id")));
            }

            // Passes false, so disabled nodes under the old root are included and their records
            // are cleaned up too.
            List<DynamicObject> childNode = getChildNode(oldValue.getString("longnumber"), false);
            //删除同步架构的数据, 同步记录
            deleteSynRecord(childNode.stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toList()), tenantId);
            //更新同步记录状态
            updateSynRecordListStatus(childNode);
            //删除同步架构
            deleteSyndAdminOrg(tenantId);
            //触发新的同步记录
            if (null != newValue) {
                // New records are made only for enabled nodes of the new subtree, through
                // getChildNode(..., true).
                saveSynRecordObjWithNewOp((DynamicObject) newValue, tenantId);
            }
        } catch (Exception exception) {
            tx.markRollback();
            throw exception;
        } finally {
            tx.close();
        }
    }

    /**
     * @param bizId
     * @return 根据行政组织id获得行政组织的number
     */
    public static String getSynRecordObjNumById(Long bizId) {
        // Loads the full org row, but only its number is used.
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_foreignadminorg");
        DynamicObject result = serviceHelper.loadDynamicObject(new QFilter("id", "=", bizId));
        if (null != result) {
            return result.getString("number");
        }
        // Returns an empty string when no org has this id.
        return "";
    }

    /**
     * 重选根节点时插入同步记录
     *
     * @param bizObj
     * @param tenantId
     */
    public static void saveSynRecordObjWithNewOp(DynamicObject bizObj, Long tenantId) {
        List<DynamicObject> list = new ArrayList<>(16);
        String longnumber = bizObj.getString("longnumber");
        // Only enabled nodes under the new root, with the root itself included, get a record. Each
        // record is an insert with status 1, marked as new and unsynced, and carries the current
        // user and time.
        List<DynamicObject> childNode = getChildNode(longnumber, true);

        for (DynamicObject dyn : childNode) {
            DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject("tsrbs_synrecordobj");
            dynamicObject.set("bizobj", dyn);
            dynamicObject.set("optype", OperationType.INSERT.code);
            dynamicObject.set("operator", RequestContext.get().getCurrUserId());
            dynamicObject.set("opdate", DateUtils.nowDateTime());
            dynamicObject.set("status", "1");
            dynamicObject.set("synstatus", ForeignOrgSynStatusEnum.NEW_ADD_NO_SYN.code);
            // The partner name lookup runs once per child and returns the same value each time.
            dynamicObject.set("synsystem", getSystemNameByTenantId(tenantId));
            // syntenant holds the tenant id as a string, which matches the string filters used by
            // the other queries in this class.
            dynamicObject.set("syntenant", tenantId.toString());
            dynamicObject.set("adminorgname", dyn.getString("name"));
            // parent.number is read through the child's parent reference and kept on the record as
            // parentnumber, which the callback later uses to place the synced row.
            dynamicObject.set("parentnumber", dyn.getString("parent.number"));
            list.add(dynamicObject);
        }

        // All records are saved in one call, before statuses are refreshed.
        helper.save(list.toArray(new DynamicObject[0]));
        // After the save, each child's newest record status is copied onto the child and the
        // children are written back.
        updateSynRecordListStatus(childNode);
    }

    /**
     * 添加同步记录并保存
     *
     * @param bizObjs
     */
    public static void saveSynRecordObj(List<DynamicObject> bizObjs, String opType) {
        List<DynamicObject> list = new ArrayList<>(16);
        // 长编码集合
        List<String> longNumbers = bizObjs.stream().map(dyn1 -> dyn1.getString("longnumber")).collect(Collectors.toList());
        // 判断根节点
        List<DynamicObject> bindings = judgeRoot(longNumbers);
        // Records are made for each org and each binding whose tree holds it. When no binding
        // holds any org in the list, nothing is saved.
        for (DynamicObject bizobj : bizObjs) {
            if (bindings.size() == 0) {
                return;
            }
            for (DynamicObject dyn : bindings) {
                // An org gets a record for a binding only if it lies in that binding's root tree
                // and passes isCreateSynRecord. For example, org R.A.B with enabled bindings
                // rooted at R.A and S gets one record, for the tenant of the R.A binding.
                if (!isInTree(bizobj.getString("longnumber"), dyn.getDynamicObject("oreignadminorg").getString("longnumber"))
                        || !isCreateSynRecord(bizobj, dyn.getString("partnertenant"), opType)) { // 判断禁用节点
                    continue;
                }
                DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject("tsrbs_synrecordobj");
                dynamicObject.set("bizobj", bizobj);
                dynamicObject.set("optype", opType);
                dynamicObject.set("operator", RequestContext.get().getCurrUserId());
                dynamicObject.set("opdate", DateUtils.nowDateTime());
                dynamicObject.set("status", "1");
                // synstatus is set to the opType code, so the operation code also serves as the
                // initial sync status.
                dynamicObject.set("synstatus", opType);
                // partnertenant is a string field. It is parsed to a Long for the partner name
                // lookup, so it must hold a number.
                dynamicObject.set("synsystem", getSystemNameByTenantId(Long.valueOf(dyn.getString("partnertenant"))));
                dynamicObject.set("syntenant", dyn.getString("partnertenant"));
                dynamicObject.set("adminorgname", bizobj.getString("name"));
                dynamicObject.set("parentnumber", bizobj.getString("parent.number"));
                list.add(dynamicObject);
            }
        }

        // When no org qualified, the method stops here and the status update is skipped as well.
        if (list.size() == 0) return;
        helper.save(list.toArray(new DynamicObject[0]));
        // For insert and update, only the in-memory lastestsyncstatus is set, and the orgs are not
        // saved. Other op types also write the orgs back through updateSynRecordListStatus. A null
        // or empty opType skips both.
        if (HRStringUtils.isNotEmpty(opType)) {
            if (HRStringUtils.equals(OperationType.INSERT.code, opType)
                    || HRStringUtils.equals(OperationType.UPDATE.code, opType)) {
                updateAdminOrgStatus(bizObjs);
            } else {
                updateSynRecordListStatus(bizObjs);
            }
        }
    }


    /**
     * 判断包含禁用节点不增加同步记录
     *
     * @param org
     * @param tenantId
     * @return
     */
    private static boolean isCreateSynRecord(DynamicObject org, String tenantId, String opType) {
        // A null org, or an empty tenant or opType, means no record is made.
        if (org == null || HRStringUtils.isEmpty(tenantId) || HRStringUtils.isEmpty(opType)) {
            return false;
        }
        // Only an update to an org that is not enabled is checked further. It gets a record only
        // if the org already has an active record (status 1) for this tenant. Enabled orgs and the
        // other op types always pass.
        if (!HRStringUtils.equals("1", org.getString("enable")) && HRStringUtils.equals(OperationType.UPDATE.code, opType)) {
            QFilter tenantFilter = new QFilter("syntenant", "=", tenantId);
            QFilter statusFilter = new QFilter("status", "=", "1");
            QFilter idFilter = new QFilter("bizobj", "=", org.getLong("id"));
            return helper.isExists(new QFilter[]{tenantFilter, statusFilter, idFilter});
        }
        return true;
    }

    /**
     * @param number
     * @return 获取选择后的行政组织的所有子节点
     */
    public static List<DynamicObject> getChildNode(String number, boolean filterDisable) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_foreignadminorg");
        // The node itself and the nodes beneath it, not siblings whose longnumber merely starts
        // alike. Sorting by longnumber puts each parent before its children, because a parent's
        // longnumber prefixes theirs.
        QFilter numberFilter = new QFilter("longnumber", "like", number + "%");
        // When filterDisable is true, the query keeps only nodes with enable = 1.
        if (filterDisable) {
            numberFilter.and(new QFilter("enable", "=", "1"));
        }
        DynamicObject[] objects = serviceHelper.loadDynamicObjectArray(new QFilter[]{numberFilter});

        return Arrays.stream(objects).filter(dynamicObj -> isInTree(dynamicObj.getString("longnumber"), number)).sorted(Comparator.comparing(dynamicObj -> dynamicObj.getString("longnumber"))).collect(Collectors.toList());
    }

    /**
     * 根据id关联查询行政组织返回List<行政组织>
     *
     * @param ids
     * @return
     */
    public static List<DynamicObject> getAdminOrgByIds(List<Long> ids) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_foreignadminorg");
        // The list follows the query result order, not the order of ids. Ids with no org are
        // simply absent.
        QFilter qFilter = new QFilter("id", "in", ids);
        DynamicObject[] objects = serviceHelper.loadDynamicObjectArray(new QFilter[]{qFilter});
        // Arrays.asList wraps the array in a fixed-size list, so callers cannot add or remove
        // elements.
        return Arrays.asList(objects);
    }

    /**
     * @param longNumbers
     * @return 判断是根?
     */
    public static List<DynamicObject> judgeRoot(List<String> longNumbers) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_bindextternalorg");
        // Only enabled bindings are considered. Each binding's root org reference must be loaded
        // so its longnumber can be read.
        DynamicObject[] result = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("enable", "=", "1")});
        List<DynamicObject> list = new ArrayList<>(16);

        for (String num : longNumbers) {
            // A binding matches when the given longnumber is its root's or lies beneath it. The
            // contains check keeps each binding at most once.
            for (DynamicObject dyn : result) {
                String longnumber = dyn.getDynamicObject("oreignadminorg").getString("longnumber");
                if (isInTree(num, longnumber) && !list.contains(dyn)) {
                    list.add(dyn);
                }
            }
        }
        // An empty input list, or no enabled bindings, gives an empty list. Bindings appear in the
        // order they are first matched.
        return list;
    }

    /**
     * Whether longnumber is the root's own or lies beneath it: "R.A.B" is in "R.A", "R.AB" is not.
     */
    private static boolean isInTree(String longnumber, String rootLongnumber) {
        // Appending "." makes the prefix check respect segment boundaries.
        return longnumber.equals(rootLongnumber) || longnumber.startsWith(rootLongnumber + ".");
    }

    /**
     * @param bizObjs 更新行政组织状态
     */
    public static void updateSynRecordListStatus(List<DynamicObject> bizObjs) {
        // Sets each org's newest status in memory first, then writes all the given orgs through
        // the org helper, so any other pending field changes on them are saved too.
        updateAdminOrgStatus(bizObjs);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_foreignadminorg");
        serviceHelper.update(bizObjs.toArray(new DynamicObject[0]));
    }

    private static void updateAdminOrgStatus(List<DynamicObject> bizObjs) {
        // Fetches the newest records of all orgs in one query, then matches them by id.
        Map<Long, DynamicObject> synRecordObjByBizId = getSynRecordObjByBizId(bizObjs.stream().map(obj -> obj.getLong("id")).collect(Collectors.toList()));
        for (DynamicObject bizobj : bizObjs) {
            DynamicObject recordObj = synRecordObjByBizId.get(bizobj.getLong("id"));
            if (null == recordObj) {
                // An org with no record at all has its lastestsyncstatus cleared to null. The
                // objects are changed in place and are not saved here.
                bizobj.set("lastestsyncstatus", null);
                continue;
            }
            bizobj.set("lastestsyncstatus", recordObj.getString("synstatus"));
        }
    }

    /**
     * 同步时根据租户id获取List<同步记录未同步>
     *
     * @param tenantId
     * @return
     */
    public static List<DynamicObject> getNotSynRecordObjList(Long tenantId) {
        // Returns active records (status 1) for the tenant whose status is anything other than
        // success, oldest first by opdate. Failed records are included, so they are picked up
        // again.
        DynamicObject[] records = helper.query("id,bizobj,optype,syntenant,synsystem,syndate,synoperator,synstatus,status,opdate,operator,adminorgname,parentnumber",
                new QFilter[]{new QFilter("syntenant", "=", tenantId.toString())
                        .and(new QFilter("synstatus", "!=", ForeignOrgSynStatusEnum.SYN_SUCCESS.code))
                        .and(new QFilter("status", "=", "1"))}, " opdate asc");
        // The result is a fixed-size view over the query array.
        return Arrays.asList(records);
    }

    /**
     * 保存同步记录
     *
     * @param records
     */
    public static void updateSynRecordObj(List<DynamicObject> records) {
        // Writes the record changes first, so the status refresh below reads the newly saved
        // statuses when it looks up each org's newest record.
        helper.update(records.toArray(new DynamicObject[0]));
        // bizobj must be loaded on every record. Its org objects are the ones updated and saved.
        List<DynamicObject> bizObjs = records.stream().map(dyn -> dyn.getDynamicObject("bizobj")).collect(Collectors.toList());
        updateSynRecordListStatus(bizObjs);
    }

    /**
     * @param bizObj
     * @param opType 根据变更类型选择后是否创建同步记录
     */
    public static void createSynRecordObj(List<DynamicObject> bizObj, String opType) {
        // Delegates directly, including the opType-based status handling in saveSynRecordObj.
        saveSynRecordObj(bizObj, opType);
    }

    /**
     * 根据父行政组织的id查询绑定数据
     *
     * @param id
     * @return
     */
    public static DynamicObject[] getBindDataByAdminOrgId(Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_bindextternalorg");
        // Returns every binding whose root is this org, enabled or not.
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("oreignadminorg", "=", id)});
    }

    /**
     * 根据租户id获取绑定数据的同步状态
     *
     * @param tenantId
     * @return
     */
    public static String getBingDataSynStatus(Long tenantId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_bindextternalorg");
        // Takes the first binding found for the tenant. The tenant must have one, because the
        // result is read without a null check.
        DynamicObject result = serviceHelper.loadDynamicObject(new QFilter("partnertenant", "=", tenantId.toString()));
        return result.getString("synchstatus");
    }

    /**
     * 根据租户id获取父行政组织
     *
     * @param tenantId
     * @return
     */
    public static DynamicObject getAdminOrgIdByTenantId(Long tenantId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_bindextternalorg");
        // Same precondition: a binding must exist for the tenant. Returns its root org reference.
        DynamicObject result = serviceHelper.loadDynamicObject(new QFilter("partnertenant", "=", tenantId.toString()));
        return result.getDynamicObject("oreignadminorg");
    }

    /**
     * @param longNumber
     * @param id
     * @return 统计已同步行政组织数量
     */
    public static int countSyndAdminOrg(String longNumber, Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_synadminorg");
        // Counts the tenant's synced rows whose longnumber starts with longNumber. Only ids are
        // queried.
        QFilter longNumberFilter = new QFilter("longnumber", "like", longNumber + "%");
        longNumberFilter.and("tenantid", "=", id.toString());
        return serviceHelper.query("id", new QFilter[]{longNumberFilter}).length;
    }

    /**
     * @param tenantId
     * @param adminOrgId 更新行政组织绑定数据
     */
    public static void updateBindData(Long tenantId, Long adminOrgId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_bindextternalorg");
        // The tenant's binding must exist. Its root is set by org id and saved with updateOne.
        DynamicObject result = serviceHelper.loadDynamicObject(new QFilter("partnertenant", "=", tenantId.toString()));
        result.set("oreignadminorg", adminOrgId);
        serviceHelper.updateOne(result);
    }

    /**
     * 删除绑定数据
     *
     * @param tenantId
     */
    public static void deleteBindData(Long tenantId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_bindextternalorg");
        // Removes every binding row for the tenant.
        serviceHelper.deleteByFilter(new QFilter[]{new QFilter("partnertenant", "=", tenantId.toString())});
    }

    /**
     * 删除同步记录
     *
     * @param adminOrgIds
     * @param tenantId
     */
    public static void deleteSynRecord(List<Long> adminOrgIds, Long tenantId) {
        // Records already sent, whether they succeeded or failed, are kept as history. Pending
        // records are deleted outright.
        List<String> syncedStatuses = new ArrayList<>(2);
        syncedStatuses.add(ForeignOrgSynStatusEnum.SYN_SUCCESS.code);
        syncedStatuses.add(ForeignOrgSynStatusEnum.SYN_FAILED.code);

        // 删除未同步的同步记录
        helper.deleteByFilter(new QFilter[]{new QFilter("bizobj", "in", adminOrgIds).and(new QFilter("syntenant", "=", tenantId.toString()))
                .and(new QFilter("synstatus", "not in", syncedStatuses))});

        // 将已同步成功和同步失败的记录逻辑删除status=2
        DynamicObject[] results = helper.loadDynamicObjectArray(new QFilter[]{new QFilter("bizobj", "in", adminOrgIds).and(new QFilter("syntenant", "=", tenantId.toString()))
                .and(new QFilter("synstatus", "in", syncedStatuses))});

        // Setting status 2 takes these records out of the status-1 queries, such as
        // getNotSynRecordObjList, getWaitSynDateByTenantId and getNotSynIdsFilter.
        // getSynRecordObjByBizId still sees them.
        for (DynamicObject result : results) {
            result.set("status", "2");
        }
        helper.update(results);
    }

    /**
     * 同步成功状态回调更新同步状态
     *
     * @param synRecordList // 更新的同步记录数据
     */
    public static void synCallbackUpdate(DynamicObject partnerTenantObj, List<DynamicObject> synRecordList, DynamicObject bindTenantOb) {
        //是否需要更新同步架构的parent根
        boolean hasNewData = false;
        // synRecordList is copied because later steps shrink successSynRecordList with removeIf.
        // The full list is still needed when the records are saved by updateSynRecordObj below.
        List<DynamicObject> synRecordListCopy = new ArrayList<>(synRecordList.size());
        synRecordListCopy.addAll(synRecordList);
        //获取同步成功的同步数据集合
        List<DynamicObject> successSynRecordList = synRecordListCopy.stream()
                .filter(synRecordObj -> ForeignOrgSynStatusEnum.SYN_SUCCESS.code.equals(synRecordObj.getString("synstatus"))).collect(Collectors.toList());
        //根据租户和人力云名称获取同步架构数据
        DynamicObject[] synAdminOrgs = getSynAdminOrgList(partnerTenantObj, successSynRecordList, bindTenantOb);
        //构建同步架构数据集合，并过滤已存在的数据
        List<DynamicObject> buildSynAdminOrgList = buildSynAdminOrgList(partnerTenantObj, successSynRecordList, synAdminOrgs);
        // Before this point, getSynAdminOrgList has already changed the existing synced rows in
        // memory and removed their records from successSynRecordList. buildSynAdminOrgList
        // therefore builds rows only for orgs that have no synced row yet. Only the writes below
        // run in the transaction.
        TXHandle tx = TX.required();
        try {
            // Every record in the callback is saved, successful or not, and the newest status of
            // each referenced org is refreshed.
            updateSynRecordObj(synRecordList);
            if (synAdminOrgs.length > 0) {
                // Saves the name, parent, longnumber and enable changes made to existing rows by
                // updateSynAdminOrg.
                SYNADMINORGHELPER.update(synAdminOrgs);
            }
            if (buildSynAdminOrgList.size() > 0) {
                SYNADMINORGHELPER.save(buildSynAdminOrgList.toArray(new DynamicObject[0]));
                hasNewData = true;
            }
        } catch (KDException exception) {
            LOG.error("SynRecordService.synCallbackUpdate error ", exception);
            tx.markRollback();
        } finally {
            tx.close();
        }
        // The parent pass runs after the transaction has closed, and only when new rows were
        // saved.
        if (hasNewData) {
            //获取租户下所有同步行政记录
            DynamicObject[] syncedAdminOrgs = SYNADMINORGHELPER.queryByTenantIdAndFullName(partnerTenantObj, successSynRecordList);
            //同步记录number,id 映射
            Map<String, Long> orgIdByNumber = Maps.newHashMapWithExpectedSize(syncedAdminOrgs.length);
            // Maps number to id for the tenant's synced rows that match the successful records,
            // now including the rows that were just saved.
            for (DynamicObject dynamicObject : syncedAdminOrgs) {
                orgIdByNumber.put(dynamicObject.getString("number"), dynamicObject.getLong("id"));
            }

            // The parent number was parked with setParent and is read back with toString, so it
            // must be non-null. A parent number that is not found in orgIdByNumber falls back to
            // the root org id from BizOrgUnitService.
            for (DynamicObject dynamicObject : buildSynAdminOrgList) {
                Long parentOrgId = (orgIdByNumber.get(dynamicObject.getParent().toString()) == null)
                        ? Long.valueOf(BizOrgUnitService.getRootOrgId()) : orgIdByNumber.get(dynamicObject.getParent().toString());
                dynamicObject.set("parent", parentOrgId);
            }
            // 更新新增的数据
            SYNADMINORGHELPER.update(buildSynAdminOrgList.toArray(new DynamicObject[0]));
            // 更新已存在的数据
            List<DynamicObject> waitUpdateParentObjList = Arrays.stream(synAdminOrgs)
                    .filter(dynamicObject -> dynamicObject.get("parent") == null)
                    .collect(Collectors.toList());
            // Existing rows reach this list only if updateSynAdminOrg left their parent null, that
            // is, when their parent was not among the synced rows.
            LOG.info("synCallbackUpdate waitUpdateParentObjList: {}", waitUpdateParentObjList);
            // Existing rows left with a null parent take their parent id from orgIdByNumber. If the
            // number is not found there (or none was parked, on a row this call did not touch), the
            // parent stays null.
            waitUpdateParentObjList.forEach(dynamicObject -> {
                Long parentId = orgIdByNumber.get(String.valueOf(dynamicObject.getParent()));
                dynamicObject.set("parent", parentId);
            });
            // The update runs only when at least one existing row still needed a parent.
            if (waitUpdateParentObjList.size() > 0) {
                SYNADMINORGHELPER.update(waitUpdateParentObjList.toArray(new DynamicObject[0]));
            }
        }
    }

    /**
     * 构建同步架构数据集合，并过滤已存在的数据
     *
     * @param partnerTenantObj   租户
     * @param copySynRecordList  同步记录数据
     * @param synAdminOrgs       租户下已同步的数据
     * @return
     */
    private static List<DynamicObject> buildSynAdminOrgList(DynamicObject partnerTenantObj, List<DynamicObject> copySynRecordList, DynamicObject[] synAdminOrgs) {
        List<DynamicObject> buildSynAdminList = new ArrayList<>(copySynRecordList.size());
        //存放已构建的同步架构数据
        Map<String, DynamicObject> builtSynAdminOrgMap = Maps.newHashMapWithExpectedSize(copySynRecordList.size());
        //根据已同步数据父节点的fullname 查询已同步的同步架构数据
        DynamicObject[] syncedAdminOrgs = SYNADMINORGHELPER.queryByTenantIdAndFullName(partnerTenantObj, copySynRecordList);
        //已同步number,已同步数据映射
        Map<String, DynamicObject> synAdminNumberMap = Arrays.stream(syncedAdminOrgs).collect(Collectors.toMap(obj -> obj.getString("number"), Function.identity(), (n1, n2) -> n1));

        //父节点集合
        List<String> parentNumbers = copySynRecordList.stream().map(obj -> obj.getString("parentnumber")).collect(Collectors.toList());
        //父节点相关信息（number，longnumber），查询原始架构中的该父节点集合，同步架构不一定查询的到，这里方便处理longnumber
        QFilter filter = new QFilter("number", "in", parentNumbers);
        // Parents are looked up in the source org tree because a parent may not be synced yet.
        // Only number and longnumber are loaded.
        DynamicObject[] parentOrgs = ForeignAdminOrgHelper.getAdminOrgHelper().query("number,longnumber", new QFilter[]{filter});

        //父节点集合，父节点number,父节点信息
        Map<String, DynamicObject> adminOrgMap = Arrays.stream(parentOrgs).collect(Collectors.toMap(obj -> obj.getString("number"), Function.identity(), (n1, n2) -> n1));
        //同步的行政 number,已存在的同步架构数据
        Map<String, DynamicObject> synAdminOrgMap = Arrays.stream(synAdminOrgs).collect(Collectors.toMap(obj -> obj.getString("number"), Function.identity(), (n1, n2) -> n1));
        //重点处理的数据诸如：longnumber、parent、number、name 信息
        for (DynamicObject synRecordObj : copySynRecordList) {
            // Each record yields one row keyed by org number. A later record for the same number
            // reuses and overwrites the row built from an earlier one, so the last record's name
            // and parent win.
            DynamicObject bizObj = synRecordObj.getDynamicObject("bizobj");
            DynamicObject synAdminOrgObj = BusinessDataServiceHelper.newDynamicObject("tsrbs_synadminorg");
            //如果新构建的数据已包含，则取新构建的数据进行处理，诸如父节点的子节点逻辑
            if (builtSynAdminOrgMap.containsKey(bizObj.getString("number"))) {
                synAdminOrgObj = builtSynAdminOrgMap.get(bizObj.getString("number"));
            } else {
                // Copies the source org's fields, then clears the id so the row is saved as a new
                // one.
                DynamicObjectUtils.copy(bizObj, synAdminOrgObj);
                synAdminOrgObj.set("id", null);
            }

            //parent
            synAdminOrgObj.set("parent", null);
            String parentNumber = synRecordObj.getString("parentnumber");
            synAdminOrgObj.setParent(parentNumber);
            //name
            synAdminOrgObj.set("name", synRecordObj.getString("adminorgname"));

            //longnumber,存在已同步数据，则取已同步数据进行拼接，否则判断同步记录中是否存在父节点，
            //取查询原始架构中所有相关的父节点信息进行longnumber拼接
            if (synAdminOrgMap.size() > 0 && synAdminOrgMap.containsKey(parentNumber)) {
                // longnumber is the parent's longnumber plus the org's own number. The parent is
                // looked for in the existing synced rows first, then the name-matched synced rows,
                // then the source tree. For example, parent longnumber R.P and number C give
                // R.P.C. If none of these holds the parent, longnumber keeps the copied source
                // value.
                synAdminOrgObj.set("longnumber", synAdminOrgMap.get(parentNumber).getString("longnumber") + "." + bizObj.getString("number"));
            } else if (synAdminNumberMap.size() > 0 && synAdminNumberMap.containsKey(parentNumber)) {
                synAdminOrgObj.set("longnumber", synAdminNumberMap.get(parentNumber).getString("longnumber") + "." + bizObj.getString("number"));
            } else if (adminOrgMap.containsKey(parentNumber)) {
                DynamicObject parentInfo = adminOrgMap.get(parentNumber);
                if (parentInfo != null) {
                    synAdminOrgObj.set("longnumber", parentInfo.getString("longnumber") + "." + bizObj.getString("number"));
                }
            }
            //租户id
            synAdminOrgObj.set("tenantid", partnerTenantObj.getPkValue());
            // Keyed by the row's number, which was copied from bizobj, so a repeated org maps to a
            // single row.
            builtSynAdminOrgMap.put(synAdminOrgObj.getString("number"), synAdminOrgObj);
        }
        //转成List
        if (builtSynAdminOrgMap.size() > 0) {
            // An empty input returns the empty list created at the start.
            buildSynAdminList = new ArrayList<>(builtSynAdminOrgMap.values());
        }

        return buildSynAdminList;
    }

    /**
     * 获取租户下已同步行政组织数据，并修改，删除已存在的同步架构数据
     *
     * @param partnerTenantObj   租户
     * @param copySynRecordList  同步记录数据
     * @return
     */
    private static DynamicObject[] getSynAdminOrgList(DynamicObject partnerTenantObj, List<DynamicObject> copySynRecordList, DynamicObject bindTenantOb) {
        //根据fullname 也就number查询当前租户下已同步的同步架构
        DynamicObject[] syncedAdminOrgs = SYNADMINORGHELPER.queryByTenantIdAndFullName(partnerTenantObj, copySynRecordList);
        // When no synced rows match, there is nothing to update, and successSynRecordList is left
        // whole.
        if (null == syncedAdminOrgs || syncedAdminOrgs.length == 0) {
            return new DynamicObject[0];
        }
        //更新已存在的同步架构数据
        List<DynamicObject> alreadyObjList = updateSynAdminOrg(copySynRecordList, syncedAdminOrgs, bindTenantOb);
        //删除已同步的数据
        deleteExitSynAdmin(copySynRecordList, alreadyObjList);

        // Returns the rows as changed in memory by updateSynAdminOrg. The caller saves them.
        return syncedAdminOrgs;
    }

    /**
     * 根据最新的同步记录更新已同步的同步架构数据
     *
     * @param copySynRecordList  最新的同步记录
     * @param syncedAdminOrgs    已同步的同步架构
     * @return
     */
    private static List<DynamicObject> updateSynAdminOrg(List<DynamicObject> copySynRecordList, DynamicObject[] syncedAdminOrgs, DynamicObject bindTenantOb) {
        //number,同步记录数据集合
        Map<String, List<Map<String, DynamicObject>>> numberMap = copySynRecordList.stream().collect(Collectors.toMap(
                synRecordObj -> synRecordObj.getDynamicObject("bizobj").getString("number"), syn -> {
                    // Groups records by org number. Each record is wrapped as a one-entry map from
                    // optype to record, so several records for one org are replayed in list order.
                    List<Map<String, DynamicObject>> list = new ArrayList<>();
                    list.add(Collections.singletonMap(syn.getString("optype"), syn));
                    return list;
                }, (n1, n2) ->
                {
                    // On a duplicate number, the later list is appended to the first.
                    n1.addAll(n2);
                    return n1;
                }));
        //根据绑定数据中的长编码,查询所有子集
        DynamicObject[] childrenOrgList = ForeignAdminOrgHelper.getChildrenOrgList(bindTenantOb.getDynamicObject("oreignadminorg").getString("longnumber"));
        //子节点集合 number:子节点
        Map<String, DynamicObject> childrenOrgNumberMap = Arrays.stream(childrenOrgList).collect(Collectors.toMap(synRecordObj -> synRecordObj.getString("number"), Function.identity(), (n1, n2) -> n1));
        //同步架构number,同步架构数据映射
        Map<String, DynamicObject> synAdminNumberMap = Arrays.stream(syncedAdminOrgs).collect(Collectors.toMap(synRecordObj -> synRecordObj.getString("number"), Function.identity(), (n1, n2) -> n1));
        List<DynamicObject> alreadyObjList = new ArrayList<>(copySynRecordList.size());
        //保存需要更新的同步架构数据
        for (DynamicObject dynamicObject : copySynRecordList) {
            // alreadyObjList collects the synced row matched by each record. deleteExitSynAdmin
            // then uses it to drop those records from the list.
            setDynamicProperties(numberMap, synAdminNumberMap, dynamicObject, alreadyObjList, childrenOrgNumberMap, syncedAdminOrgs);
        }

        return alreadyObjList;
    }

    /**
     * 根据同步记录更新已同步的同步架构数据
     *
     * @param numberMap              同步记录集合
     * @param synAdminNumberMap      已同步的同步架构数据映射
     * @param waitDynamicObject      待处理的同步记录
     * @param alreadyObjList         需要更新的同步架构数据
     * @param childrenOrgNumberMap   绑定行政组织下所有子节点数据
     * @param syncedAdminOrgs        同步数据
     */
    private static void setDynamicProperties(Map<String, List<Map<String, DynamicObject>>> numberMap, Map<String, DynamicObject> synAdminNumberMap, DynamicObject waitDynamicObject,
                                             List<DynamicObject> alreadyObjList, Map<String, DynamicObject> childrenOrgNumberMap, DynamicObject[] syncedAdminOrgs) {
        //当前同步记录的行政组织
        DynamicObject waitSynObj = waitDynamicObject.getDynamicObject("bizobj");
        //当前已同步的同步架构数据
        DynamicObject alreadyObj = synAdminNumberMap.get(waitSynObj.getString("number"));
        // A record whose org has no synced row is skipped here. buildSynAdminOrgList creates that
        // row later.
        if (alreadyObj == null) {
            return;
        }
        alreadyObjList.add(alreadyObj);
        //同步记录
        List<Map<String, DynamicObject>> synRecords = numberMap.get(waitSynObj.getString("number"));

        for (Map<String, DynamicObject> synRecordMap : synRecords) {
            // Each map holds exactly one entry, so its first entry gives both the op type and its
            // record.
            String opType = synRecordMap.entrySet().iterator().next().getKey();
            DynamicObject synRecord = synRecordMap.entrySet().iterator().next().getValue();
            // An unknown op type stops processing of this org's remaining records.
            if (OperationType.getOperationType(opType) == null) {
                return;
            }
            switch (OperationType.getOperationType(opType)) {
                case INSERT:
                    // An insert needs no change to a row that already exists.
                    break;
                case UPDATE:
                    alreadyObj.set("name", synRecord.get("adminorgname"));
                    alreadyObj.set("establishmentdate", synRecord.getDynamicObject("bizobj").get("establishmentdate"));
                    // The parent is looked up among the tenant's name-matched synced rows by the
                    // record's parent number.
                    DynamicObject parentObj = synAdminNumberMap.get(synRecord.getString("parentnumber"));
                    alreadyObj.set("parent", parentObj);
                    if (parentObj == null) {
                        // The parent is not synced, so its number is parked for synCallbackUpdate.
                        // If the source longnumber differs, rows beneath take their longnumber
                        // from the bound subtree by number. The row itself then takes the source
                        // longnumber.
                        alreadyObj.setParent(synRecord.getString("parentnumber"));
                        if(!synRecord.getDynamicObject("bizobj").getString("longnumber").equals(alreadyObj.getString("longnumber"))){
                            //设置子节点
                            setChildrenLongNumber(syncedAdminOrgs, childrenOrgNumberMap, alreadyObj.getString("number"));
                        }
                        alreadyObj.set("longnumber",synRecord.getDynamicObject("bizobj").get("longnumber"));
                        break;
                    }
                    // The longnumber is rebuilt under the synced parent. For example, parent R.P
                    // and number C give R.P.C. Only a changed value is cascaded to the rows
                    // beneath.
                    String newLongNumber = parentObj.getString("longnumber") + "." + alreadyObj.getString("number");
                    if (!alreadyObj.getString("longnumber").equals(newLongNumber)) {
                        alreadyObj.set("longnumber", newLongNumber);
                        //设置子节点
                        setChildrenLongNumber(syncedAdminOrgs, newLongNumber, alreadyObj.getString("number"));
                    }
                    break;
                case FORBIDDEN:
                    // Forbid and start-using only switch enable. Name, parent and longnumber stay
                    // as they are.
                    alreadyObj.set("enable","0");
                    break;
                case START_USING:
                    alreadyObj.set("enable","1");
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 设置子节点
     * @param syncedAdminOrgs
     * @param newLongNumber
     * @param keyLike
     */
    public static void setChildrenLongNumber(DynamicObject[] syncedAdminOrgs, String newLongNumber, String keyLike) {
        LOG.info("setChildrenLongNumber newLongNumber:{}, keyLike:{}", newLongNumber, keyLike);
        // Every longnumber that holds keyLike as a whole segment is rewritten at that segment.
        // Example: "A.B.C.D" with keyLike "C" and newLongNumber "X.C" gives beforeSub
        // "A.B." and child ".D", so the result is "X.C.D". The node itself has an empty tail and
        // is left as it is.
        for (DynamicObject dynamicObject : syncedAdminOrgs) {
            String longNumber = dynamicObject.getString("longnumber");
            if (longNumber != null && ("." + longNumber + ".").contains("." + keyLike + ".")) {
                LOG.info("setChildrenLongNumber longNumber:{}", longNumber);
                // The index in the padded string equals the offset in longNumber just past the dot
                // before the segment. When keyLike comes first, as in "C.D", beforeSub is empty
                // and the tail is ".D".
                String beforeSub = longNumber.substring(0, ("." + longNumber + ".").indexOf("." + keyLike + "."));
                String childLongNumber = longNumber.substring(beforeSub.length() + keyLike.length());
                LOG.info("setChildrenLongNumber longNumber:{}, beforeSub:{}, childLongNumber:{}", longNumber,  beforeSub, childLongNumber);
                if(HRStringUtils.isNotEmpty(childLongNumber)){
                    dynamicObject.set("longnumber", newLongNumber +childLongNumber);
                }
            }
        }
    }

    /**
     * @param syncedAdminOrgs
     * @param childrenOrgNumberMap
     * @param keyLike
     * 设置子节点
     */
    public static void setChildrenLongNumber(DynamicObject[] syncedAdminOrgs, Map<String, DynamicObject> childrenOrgNumberMap, String keyLike) {
        for (DynamicObject dynamicObject : syncedAdminOrgs) {
            // Rows whose longnumber contains keyLike as text are checked. Those whose number is in
            // the bound subtree take that source longnumber, and the others stay unchanged.
            if (dynamicObject.getString("longnumber").contains(keyLike)) {
                DynamicObject newOrgAdmin = childrenOrgNumberMap.get(dynamicObject.getString("number"));
                if (newOrgAdmin != null) {
                    dynamicObject.set("longnumber", newOrgAdmin.getString("longnumber"));
                }
            }
        }
    }

    /**
     * 对比已同步的和最新的同步记录删除重复同步数据记录进行删除操作
     *
     * @param copySynRecordList  同步记录数据
     * @param synRecordList      已同步数据
     */
    private static void deleteExitSynAdmin(List<DynamicObject> copySynRecordList, List<DynamicObject> synRecordList) {
        // Only the keys are used: the numbers of the rows that are already synced.
        Map<String, String> fullNameMap = synRecordList.stream().collect(Collectors.toMap(synRecordObj -> synRecordObj.getString("number"),synRecordObj -> synRecordObj.getString("number"), (n1, n2) -> n1));
        // Removes items from the given list in place, so the caller's successSynRecordList loses
        // every record whose org already has a synced row. The list must therefore be mutable.
        copySynRecordList.removeIf(next -> fullNameMap.containsKey(next.getDynamicObject("bizobj").getString("number")));
    }

    /**
     * 删除所有租户id所对应的同步架构数据
     *
     * @param tenantId
     */
    public static void deleteSyndAdminOrg(Long tenantId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrbs_synadminorg");
        // Removes all of the tenant's synced rows, at every depth.
        serviceHelper.deleteByFilter(new QFilter[]{new QFilter("tenantid", "=", tenantId.toString())});
    }

    /**
     * 根据id获取租户返回租户对象
     *
     * @param id
     * @return
     */
    public static DynamicObject getTenantById(Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrsc_partner_tenant");
        // Loads the full tenant row by id.
        return serviceHelper.loadDynamicObject(new QFilter("id", "=", id));
    }

    /**
     * 根据id获取租户状态返回字符串
     *
     * @param id
     * @return
     */
    public static String getTenantStatusById(Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("tsrsc_partner_tenant");
        DynamicObject result = serviceHelper.queryOne("enable", new QFilter("id", "=", id));
        // The tenant must exist, because the result is read without a null check.
        return result.getString("enable");
    }

    /**
     * 根据租户id查询是否存在未同步的数据
     *
     * @param tenantId 租户id
     * @return true 存在， false 不存在
     */
    public static boolean getWaitSynDateByTenantId(Long tenantId) {
        QFilter tenantFilter = new QFilter("syntenant", "=", tenantId.toString());
        QFilter statusFilter = new QFilter("status", "=", "1");
        // Failed records count as still waiting, along with the four unsynced states.
        QFilter synStatusFilter = new QFilter("synstatus", "in", Arrays.asList(
                ForeignOrgSynStatusEnum.NEW_ADD_NO_SYN.code,
                ForeignOrgSynStatusEnum.CHANGE_NO_SYN.code,
                ForeignOrgSynStatusEnum.START_NO_SYN.code,
                ForeignOrgSynStatusEnum.FORBIDDEN_NO_SYN.code,
                ForeignOrgSynStatusEnum.SYN_FAILED.code
        ));
        // Only active records (status 1) are considered, so records retired by deleteSynRecord are
        // ignored.
        return helper.isExists(new QFilter[]{tenantFilter, statusFilter, synStatusFilter});
    }

    /**
     * 根据租户id查询有效同步记录关联的行政组织，返回行政组织id的过滤条件
     *
     * @param tenantId
     * @return
     */
    public static QFilter getNotSynIdsFilter(Long tenantId) {
        // A null tenant, or a tenant with no active records, gives null, so callers must handle a
        // missing filter.
        if (tenantId == null) {
            return null;
        }
        QFilter tenantFilter = new QFilter("syntenant", "=", tenantId.toString());
        QFilter statusFilter = new QFilter("status", "=", "1");
        DynamicObject[] records = helper.query("bizobj", new QFilter[]{tenantFilter, statusFilter});

        if (records != null && records.length > 0) {
            // A set removes duplicate org ids coming from several records. Records of any sync
            // status count, as long as their status is 1.
            Set<Long> orgIds = Arrays.stream(records).map(dy -> dy.getDynamicObject("bizobj").getLong("id")).collect(Collectors.toSet());
            return new QFilter("id", "in", orgIds);
        }
        return null;
    }

}
