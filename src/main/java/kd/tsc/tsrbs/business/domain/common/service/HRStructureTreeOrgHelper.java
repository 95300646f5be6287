/*
 * Works out which organizations of an HR organization-structure view a user may see. Each entry
 * point gets a HasPermOrgResult for a page and permission item, or for a user. It then gets the
 * org ids of a view, either the default view of type HR_TR or a given view id, and passes both to
 * takeOrgIntersection. That method keeps the whole view list under all-org permission and
 * otherwise only the permitted ids. Results are a pair of an all-orgs flag and the id list.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.form.FormMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.HasPermOrgResultImpl;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 人力云HR组织架构树权限工具类
 */
public class HRStructureTreeOrgHelper {

    private static final Log LOGGER = LogFactory.getLog(HRStructureTreeOrgHelper.class);

    /**
     * HR组织架构
     */
    private static final String HR_TR = "24";

    /**
     * 根据appNumber和page和权限项查询显示的组织
     */
    public static Pair<Boolean, List<Long>> getIntHROrgStrucViewAndUserPermOrg(String appNumber, String pageNumber, String permissionItem) {
        // Org ids always come from the default view; the page and item shape only the permission
        // side.
        LOGGER.info("appNumber:{},pageNumber:{},permissionItem:{}", appNumber, pageNumber, permissionItem);
        HasPermOrgResult hasPermOrgResult = getHasPermOrgResult(appNumber, pageNumber, permissionItem);
        // 组织架构的组织是树形结构的组织
        List<Long> orgList = queryHRStructureOrgByAppID();
        return takeOrgIntersection(hasPermOrgResult, orgList);
    }

    /**
     * 根据用户查询对应权限组织
     */
    public static Pair<Boolean, List<Long>> getIntHROrgStrucViewAndUserAllOrg(Long userId) {
        // Permissions here come from the user's own org permissions, with no page or item
        // involved.
        LOGGER.info("userId:{}", userId);
        HasPermOrgResult hasPermOrgResult = PermissionServiceHelper.getUserHasPermOrgs(userId);
        List<Long> orgList = queryHRStructureOrgByAppID();
        return takeOrgIntersection(hasPermOrgResult, orgList);
    }

    /**
     * Under all-org permission, left is TRUE and right is the unfiltered view list. Otherwise left
     * is FALSE and right keeps the view's ids found in the permitted list, in view order. Example:
     * view [1,2,3] with permitted [3,1,9] gives (FALSE, [1,3]), so ids outside the view are
     * dropped.
     */
    public static Pair<Boolean, List<Long>> takeOrgIntersection(HasPermOrgResult hasPermOrgResult, List<Long> orgList) {
        // The pair starts as the all-orgs answer and is changed in place below, so the same
        // orgList object is returned when all orgs are allowed.
        MutablePair<Boolean, List<Long>> pair = new MutablePair<>(Boolean.TRUE, orgList);
        if (!hasPermOrgResult.hasAllOrgPerm()) {
            List<Long> result = orgList.stream().filter(item -> hasPermOrgResult.getHasPermOrgs().contains(item)).collect(Collectors.toList());
            pair.setLeft(Boolean.FALSE);
            pair.setRight(result);
        }
        LOGGER.info("HRStructureTreeOrgHelper.takeOrgIntersection.Pair : {}", SerializationUtils.toJsonString(pair));
        return pair;
    }


    /**
     * 根据appNumber、pageNumber、组织视图ID和权限项查询显示的组织
     */
    public static Pair<Boolean, List<Long>> getIntHROrgStrucViewAndUserPermOrg(String appNumber, String pageNumber, Long viewID, String permissionItem) {
        // Reads orgs from the given view instead of the default. viewID is unboxed for
        // queryHRStructureOrg, so a null viewID throws.
        LOGGER.info("appNumber:{},pageNumber:{},viewID:{},permissionItem:{}", appNumber, pageNumber, viewID, permissionItem);
        HasPermOrgResult hasPermOrgResult = getHasPermOrgResult(appNumber, pageNumber, permissionItem);
        // 组织架构的组织是树形结构的组织
        List<Long> orgList = queryHRStructureOrg(viewID);
        return takeOrgIntersection(hasPermOrgResult, orgList);
    }

    /**
     * 查询默认组织架构的组织
     */
    public static List<Long> queryHRStructureOrgByAppID() {
        // Delegates to queryDefaultHRStructureOrg; no app id is involved.
        return queryDefaultHRStructureOrg();
    }


    /**
     * 根据组织架构组织视图ID查询组织
     */
    public static List<Long> queryHRStructureOrg(long viewId) {
        return OrgUnitServiceHelper.getAllOrgByViewId(viewId, false);
    }

    /**
     * 查询默认组织架构的组织
     */
    public static List<Long> queryDefaultHRStructureOrg() {
        // 查询默认的组织
        DynamicObject dynamicObject = queryDefaultHRStructureDynamicObject();
        // 查询默认的组织数据
        return queryHRStructureOrg(dynamicObject.getLong("id"));
    }

    /**
     * 查询默认组织架构的视图方案
     */
    public static DynamicObject queryDefaultHRStructureDynamicObject(){
        // The default view id for HR_TR selects a record of bos_org_viewschema.
        // queryDefaultHRStructureOrg then uses that record's id as the view id.
        long defaultHRViewSchemaID = getDefaultHRViewSchemaID();
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("bos_org_viewschema");
        return  hrBaseServiceHelper.queryOne(defaultHRViewSchemaID);
    }

    /**
     * 根据appNumber和pageNumber查找该用户有权限的组织
     * 注意：这里需要先判断用户是否有当前单据的查看权限
     */
    public static HasPermOrgResult getHasPermOrgResult(String appNumber, String pageNumber, String permissionItem) {
        // With no item, or the fixed item 47150e89000000ac, that fixed item's result is returned.
        // Any other item's result is returned as is, unless the entity also defines the fixed
        // item, in which case it is narrowed by that item's result. Example: item grants [1,2,3]
        // and fixed grants [2,3,4], neither all-orgs, which gives (false, [2,3]).
        LOGGER.info("appNumber:{},pageNumber:{},permissionItem:{}", appNumber, pageNumber, permissionItem);
        // 用户ID
        long userId = TSCRequestContext.getUserId();
        // 查询应用ID
        String appId = getAppIdByAppNumber(appNumber);
        // 实体编码
        String entityNum = getEntityNumber(pageNumber);

        HasPermOrgResult permOrgResult;
        if (permissionItem == null || HRStringUtils.equals(permissionItem, "47150e89000000ac")) {
            permOrgResult = getAllPermOrg(userId, appId, entityNum, "47150e89000000ac");
        } else {
            // Fetched only to decide whether the entity defines the fixed item, and so whether
            // narrowing applies.
            Set<String> entityPermSetByNumber = getEntityPermSetByNumber(entityNum);
            HasPermOrgResult itemPermRes = getAllPermOrg(userId, appId, entityNum, permissionItem);
            if (entityPermSetByNumber.contains("47150e89000000ac")) {
                // 自定义权限需要与查看权限取交集
                HasPermOrgResult viewPerm = getAllPermOrg(userId, appId, entityNum, "47150e89000000ac");
                // When the item covers all orgs, the fixed item's list is taken whole. Example:
                // item all-orgs with fixed [2,4] gives [2,4]. Otherwise item orgs are kept, all of
                // them if the fixed item covers all orgs.
                List<Long> hasPermOrgs = itemPermRes.hasAllOrgPerm() ? viewPerm.getHasPermOrgs() : itemPermRes.getHasPermOrgs().stream().filter(org -> viewPerm.hasAllOrgPerm() || viewPerm.getHasPermOrgs().contains(org)).collect(Collectors.toList());
                // All orgs only when both results give all orgs.
                itemPermRes = new HasPermOrgResultImpl(viewPerm.hasAllOrgPerm() && itemPermRes.hasAllOrgPerm(), hasPermOrgs);
            }
            permOrgResult = itemPermRes;
        }
        return permOrgResult;
    }

    /**
     * 查询拥有权限项的组织
     */
    public static HasPermOrgResult getAllPermOrg(long userId, String appId, String entityNum, String permissionItem){
        return PermissionServiceHelper.getAllPermOrgs(userId, appId, entityNum, permissionItem);
    }



    /**
     * 查询实体编码
     */
    public static String getEntityNumber(String pageNumber) {
        // Maps a page number to its form config's entity type id, which is the form the permission
        // calls receive.
        return FormMetadataCache.getFormConfig(pageNumber).getEntityTypeId();
    }

    /**
     * 查询实体权限项
     */
    public static Set<String> getEntityPermSetByNumber(String pageNumber){
        // Despite the parameter name, getHasPermOrgResult passes an entity number here, not a page
        // number.
        return EntityMetadataCache.getPermissionItems(pageNumber);
    }

    /**
     * 根据APPNUMBER或pageNumber查询APPID
     */
    public static String getAppIdByAppNumberOrPageNumber(String appNumber, String pageNumber) {
        // The entity type is resolved first, even when appNumber alone would succeed. If the app
        // lookup throws for any reason, the message is logged and the entity type's app id is used
        // instead.
        final MainEntityType met = EntityMetadataCache.getDataEntityType(getEntityNumber(pageNumber));
        String appid;
        try {
            appid = AppMetadataCache.getAppInfo(appNumber).getId();
        } catch (Exception ex) {
            LOGGER.info("HRStructureTreeOrgHelper.getAppIdByAppNumberOrPageNumber.Exception : {}", ex.getMessage());
            appid = met.getAppId();
        }
        return appid;
    }


    /**
     * 根据APPNUMBER查询APPID
     */
    public static String getAppIdByAppNumber(String appNumber) {
        // Unlike getAppIdByAppNumberOrPageNumber, there is no fallback here.
        return AppMetadataCache.getAppInfo(appNumber).getId();
    }


    /**
     * 获取组织架构方案
     */
    public static List<Map<String, Object>> getHRViewSchemaByType() {
        return OrgUnitServiceHelper.getViewSchemaByType(HR_TR);
    }

    /**
     * 查询默认的组织架构ID
     */
    public static long getDefaultHRViewSchemaID() {
        return OrgUnitServiceHelper.getViewIdByType(HR_TR);
    }

    /**
     * 根据用户查询组织架构组织
     */
    public static Pair<Boolean, List<Long>> getIntHROrgStrucViewAndUserPermOrg() {
        // Uses the current request user and passes TRUE as a second argument, unlike the userId
        // overload. Both then intersect with the default view.
        HasPermOrgResult hasPermOrgResult = PermissionServiceHelper.getUserHasPermOrgs(RequestContext.get().getCurrUserId(), Boolean.TRUE);
        List<Long> orgList = queryHRStructureOrgByAppID();
        return takeOrgIntersection(hasPermOrgResult, orgList);
    }

}
