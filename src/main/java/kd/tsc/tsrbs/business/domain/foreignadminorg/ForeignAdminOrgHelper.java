/*
 * Static helpers for the foreign admin org entity "tsrbs_foreignadminorg". They create its root
 * record from the platform root org's name and check whether a root exists. They also build the
 * head info form parameter, look up a default real admin org by number, derive levels from dotted
 * long numbers, and cascade a level change down to descendants. Creating the root saves it first
 * and then saves a copy into "tsrbs_synadminorg" under the same id. Most queries go through a new
 * HRBaseServiceHelper from getAdminOrgHelper, so no helper state is shared between calls.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.org.service.OrgService;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.application.external.org.BizOrgUnitService;

public class ForeignAdminOrgHelper {

    /**
     * Asks the haos batch admin org query for the root org's info as of now. Returns false if the
     * result map is null or empty, or if it has no entry under the root id as a string. Otherwise
     * it builds, saves and copies the root record and returns true. The name comes from
     * OrgService's root id, while the saved id comes from BizOrgUnitService.getRootOrgId.
     */
    public static boolean createForeignAdminOrgRoot() {
        OrgService orgService = new OrgService();
        long rootOrgId = orgService.getRootOrgId();
        Map<String, Map<String, Object>> data = (Map<String, Map<String, Object>>) HRMServiceHelper.invokeHRMPService("haos", "IHAOSBatchAdminOrgInfoQueryService",
                "adminOrgInfoQuery", new Object[]{Collections.singletonList(rootOrgId), new Date()});
        if (data == null || data.isEmpty()) {
            return false;
        }
        Map<String, Object> rootOrgInfo = data.get(String.valueOf(rootOrgId));
        if (rootOrgInfo == null || rootOrgInfo.isEmpty()) {
            return false;
        }
        String name = (String) rootOrgInfo.get("name");
        LocaleString localeName = new LocaleString(name);
        DynamicObject foreignAdminOrg = BusinessDataServiceHelper.newDynamicObject("tsrbs_foreignadminorg");
        // 使用根组织的id作为value
        long id = BizOrgUnitService.getRootOrgId();
        foreignAdminOrg.set("id", id);
        foreignAdminOrg.set("name", localeName);
        // The code rule is given the object after id and name are set, so it sees those fields
        // when it produces the number.
        String number = CodeRuleServiceHelper.getNumber("tsrbs_foreignadminorg", foreignAdminOrg, null);
        foreignAdminOrg.set("number", number);
        foreignAdminOrg.set("status", "C");
        foreignAdminOrg.set("enable", "1");
        foreignAdminOrg.set("masterid", id);
        // A root has no parent, so its long number is just its own number. Level 1 matches
        // getLevelByLongNumber, which gives 1 for a long number with no dot.
        foreignAdminOrg.set("longnumber", number);
        foreignAdminOrg.set("level", 1);
        foreignAdminOrg.set("fullname", localeName);
        foreignAdminOrg.set("creator", RequestContext.get().getCurrUserId());
        SaveServiceHelper.save(new DynamicObject[]{foreignAdminOrg});
        // The copy runs only after the root is saved, so both tables end up holding a row for the
        // same root id.
        copyRootToSynedAdminOrg(foreignAdminOrg);
        return true;
    }

    /**
     * Copies every field of the saved root into a new synced admin org object, then sets the id
     * again so the copy keeps the root org id.
     */
    private static void copyRootToSynedAdminOrg(DynamicObject root) {
        DynamicObject synAdminOrg = BusinessDataServiceHelper.newDynamicObject("tsrbs_synadminorg");
        HRDynamicObjectUtils.copy(root, synAdminOrg);
        synAdminOrg.set("id", BizOrgUnitService.getRootOrgId());
        SaveServiceHelper.save(new DynamicObject[]{synAdminOrg});
    }

    /**
     * A root counts as present when any row has parent equal to 0.
     */
    public static boolean isExistRootAdminOrg() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("tsrbs_foreignadminorg");
        QFilter parentFilter = new QFilter("parent", "=", 0L);
        return helper.isExists(parentFilter);
    }

    /**
     * Builds a view-only parameter that opens "tsrbs_adminorghead" inside the "headinfopanel"
     * container of the calling form. The org id is passed as custom parameter "id".
     */
    public static FormShowParameter getAdminOrgHeadInfoParam(Long adminOrgId) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tsrbs_adminorghead");
        showParameter.getOpenStyle().setTargetKey("headinfopanel");
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.setCustomParam("id", adminOrgId);
        showParameter.setStatus(OperationStatus.VIEW);
        return showParameter;
    }

    /**
     * The filter picks a record with this number that has at least one entry row flagged as
     * default. The loop then returns the realadminorg id of the first such row among that record's
     * entries. Returns 0, not null, when no record or no flagged row is found.
     */
    public static Long getDefaultForeignAdminOrgByNumber(String number) {
        QFilter qFilter = new QFilter("number", "=", number);
        qFilter.and(new QFilter("entryentity.isdefaultadminorg", "=", "1"));
        DynamicObject dynamicObject = getAdminOrgHelper().loadDynamicObject(qFilter.toArray());
        if (dynamicObject == null) {
            return 0L;
        }
        DynamicObjectCollection orgObjs = dynamicObject.getDynamicObjectCollection("entryentity");
        for (DynamicObject orgObj : orgObjs) {
            if ("1".equals(orgObj.getString("isdefaultadminorg"))) {
                return orgObj.getLong("realadminorg.id");
            }
        }
        return 0L;
    }

    public static HRBaseServiceHelper getAdminOrgHelper() {
        return new HRBaseServiceHelper("tsrbs_foreignadminorg");
    }

    /**
     * Counts dot-separated segments, so "1.2.5" gives 3. A null or empty long number gives 0.
     */
    public static int getLevelByLongNumber(String longNumber) {
        if (HRStringUtils.isEmpty(longNumber)) {
            return 0;
        }
        return longNumber.split("\\.").length;
    }

    /**
     * 层级变更时，同步调整下级组织的层级
     */
    public static void editLowerDate(BeginOperationTransactionArgs args) {
        // Only the first data entity of the operation is examined.
        DynamicObject[] dataEntities = args.getDataEntities();
        QFilter filter = new QFilter("id", "=", dataEntities[0].getLong("id"));
        // Stored values are read here to compare against the entity's new level, which lets the
        // code see whether the level changed.
        DynamicObject oldOrg = getAdminOrgHelper().queryOne("level,longnumber", new QFilter[]{filter});
        if (oldOrg != null) {
            int currentLevel = dataEntities[0].getInt("level");
            int oldLevel = oldOrg.getInt("level");
            if (oldLevel != currentLevel) {
                // Each matched row moves by the level delta. With an old level of 2 and a new
                // level of 3, a level 4 row becomes 5. The rows matched are the org and those
                // beneath it by its stored long number.
                QFilter qFilter = new QFilter("longnumber", "=", oldOrg.getString("longnumber"))
                        .or("longnumber", "like", oldOrg.getString("longnumber") + ".%");
                DynamicObject[] affectedOrgs = getAdminOrgHelper().query("level", new QFilter[]{qFilter});
                for (DynamicObject dynamicObject : affectedOrgs) {
                    dynamicObject.set("level", dynamicObject.getInt("level") + currentLevel - oldLevel);
                }
                if (affectedOrgs.length > 1) {
                    getAdminOrgHelper().update(affectedOrgs);
                }
            }
        }
    }

    /**
     * 获取子类
     */
    public static DynamicObject[] getChildrenOrgList(String longNumber) {
        // Matches every long number that begins with the given text, including the org itself.
        // With "1.1" this also takes in "1.10" and "1.12.3".
        QFilter qFilter = new QFilter("longnumber", "like", longNumber + "%");
        return getAdminOrgHelper().loadDynamicObjectArray(qFilter.toArray());
    }

}
