/*
 * Looks up organizations a user may use. Admin-org lists and permission results come from remote
 * HR services, while the position helpers build their own filters against bos_org. For positions,
 * getAllUseOrgQFilters turns the user's query permission on an entity into control-unit org ids
 * within the entity's control view. getAllUseOrgForPosition queries those orgs and moves the
 * current login org to the front, and getPositionCurrentOrgIds reduces the result to non-zero ids.
 * Every current-user variant takes user and org from TSCRequestContext.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.basedata.IBaseDataCtrlPlugin;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 行政组织相关接口封装
 * 改工具类不要随便改动！！！！！！！！！！
 *
 * */
public class AdminAndOrgHelper {

    /**
     * Permission item id passed to every permission lookup that does not take one as an argument.
     */
    private static final String QUERY_PERM = "47150e89000000ac";
    public static final String ISCTRLUNIT = "isctrlunit";
    public static final String VIEWID = "view.id";
    public static final String ENTITYID_ORG_STRUCTURE = "bos_org_structure";
    private static final String ORG_ENTITY = "bos_org";

    @Deprecated
    public static List<Long> getCurrentUserAdminOrg() {
        return getUserAdminOrg(Long.valueOf(TSCRequestContext.getUserId()));
    }
    @Deprecated
    public static List<Long> getUserAdminOrg(Long userId) {
        // Returns whatever list the hbss service yields for the user, cast unchecked.
        return (List<Long>) HRMServiceHelper.invokeHRMPService("hbss", "IHBSSService",
                "getOrgListFromPermFiles", new Object[]{userId});
    }

    /**
     * 获取当前用户对指定业务实体的管理单元待授权组织清单
     *
     * @param appId        应用Id
     * @param entityNumber 对象编码
     * @return List<Long> 组织清单
     */
    public static List<Long> getCurrentUserAdminOrg(String appId, String entityNumber) {
        return getUserAdminOrg(Long.valueOf(TSCRequestContext.getUserId()), appId,
                entityNumber, QUERY_PERM);
    }

    @Deprecated
    public static List<Long> getUserAdminOrg(Long userId, String appId,
                                             String entityNumber,
                                             String permId) {
        AuthorizedOrgResult authorizedAdminOrgs = getAuthorizedAdminOrgs(userId, appId, entityNumber, permId, false);
        // With permission on all orgs, the full admin-org list is returned, fetched without
        // checking enable status, instead of the service's own list.
        if (authorizedAdminOrgs.isHasAllOrgPerm()) {
            return getAllAdminOrgs(false);
        }
        return authorizedAdminOrgs.getHasPermOrgs();
    }

    @Deprecated
    public static AuthorizedOrgResult getAuthorizedAdminOrgs(Long userId, String appId, String entityNumber,
                                                    String permId, boolean isEnable) {
        // Arguments go positionally as userId, appId, entityNumber, permId, isEnable, so their
        // order must match the remote method.
        return (AuthorizedOrgResult) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSBizDataPermissionService",
                "getAuthorizedAdminOrgs", new Object[]{userId, appId, entityNumber, permId,isEnable});
    }

    /***
     * 获取当前用户对指定业务实体的管理单元待授权组织清单
     *
     * @param appId        应用Id
     * @param entityNumber 对象编码
     * @return List<Long> 组织清单
     */
    public static List<Long> getUserAdminOrgsF7(String appId, String entityNumber,String propKey) {
        // Uses the same all-org shortcut as getUserAdminOrg, but this lookup also passes propKey
        // to the service.
        AuthorizedOrgResult authorizedAdminOrgs = getAuthorizedAdminOrgsF7(appId, entityNumber,propKey);
        if (authorizedAdminOrgs.isHasAllOrgPerm()) {
            return getAllAdminOrgs(false);
        }
        return authorizedAdminOrgs.getHasPermOrgs();
    }

    public static AuthorizedOrgResult getAuthorizedAdminOrgsF7(String appId, String entityNumber,String propKey
                                                  ) {
        return  getAuthorizedAdminOrgsF7(Long.valueOf(TSCRequestContext.getUserId()), appId,
                entityNumber, QUERY_PERM,propKey);

    }

    /**
     * 根据用户ID和实体ID获取对应管理单元清单
     * @param userId        用户ID
     * @param appId         应用ID
     * @param entityNumber  对象编码
     * @param permItemId    权限项
     * @param propKey       管理维度属性
     * @return AuthorizedOrgResult
     */
    public static AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId,
                                                 String appId, String entityNumber,
                                                 String permItemId,String propKey) {
        return (AuthorizedOrgResult) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSBizDataPermissionService",
                "getAuthorizedAdminOrgsF7", new Object[]{userId, appId, entityNumber, permItemId,propKey});
    }

    /**
     * 获取所有可授权的管理单元清单
     *
     * @param isEnable  是否校验启用状态
     * @return List<Long>
     */
    public static List<Long> getAllAdminOrgs(boolean isEnable) {
        // The hrcs result is cast unchecked to List<Long>.
        return (List<Long>)HRMServiceHelper.invokeHRMPService("hrcs",
                "IHRCSBizDataPermissionService", "getAllAdminOrgs", new Object[]{isEnable});
    }

    public static List<Long> getPositionCurrentOrgIds() {
        // Fixed to the tssrm_position_add entity and the tssrm app; otherwise it matches the
        // overload below, which takes both as arguments.
        DynamicObjectCollection orgCollect = getAllUseOrgForPosition("tssrm_position_add", AppMetadataCache.getAppInfo("tssrm").getId());
        if (null == orgCollect || orgCollect.isEmpty()){
            return Collections.emptyList();
        }
        List<Long> orgResult = Lists.newArrayListWithExpectedSize(orgCollect.size());
        for (DynamicObject org : orgCollect) {
            Long id = org.getLong("id");
            // Rows whose id is 0 are dropped, so a list holding only id 0 yields an empty result.
            if (!id.equals(0L)) {
                orgResult.add(id);
            }
        }
        return orgResult;
    }
    public static List<Long> getPositionCurrentOrgIds( String entityType,String appid) {
        // The app is given by number and converted to its id through the app metadata cache before
        // the query.
        DynamicObjectCollection orgCollect = getAllUseOrgForPosition(entityType, AppMetadataCache.getAppInfo(appid).getId());
        if (null == orgCollect || orgCollect.isEmpty()){
            return Collections.emptyList();
        }
        List<Long> orgResult = Lists.newArrayListWithExpectedSize(orgCollect.size());
        for (DynamicObject org : orgCollect) {
            Long id = org.getLong("id");
            if (!id.equals(0L)) {
                orgResult.add(id);
            }
        }
        return orgResult;
    }

    public static DynamicObjectCollection getAllUseOrgForPosition(String entityType,String appid) {
        QFilter[] filters = getAllUseOrgQFilters(entityType,appid);
        //当前用户登录组织权限
        QFilter qFilter = new QFilter("id", "=", TSCRequestContext.getOrgId());
        // Both queries sort by number; the first uses the permission filters and the second
        // fetches only the current login org.
        DynamicObjectCollection positionPermDyn = QueryServiceHelper.query(ORG_ENTITY, "id,name", filters,"number");
        DynamicObjectCollection currentDyn = QueryServiceHelper.query(ORG_ENTITY, "id,name", new QFilter[]{qFilter},"number");
        // 当前用户组织权限与岗位新增组织权限对比，将当前用户组织权限放在排序第一位。
        if (null != positionPermDyn && !positionPermDyn.isEmpty()) {
            List<String> permOrgIds = positionPermDyn.stream().map(permDyn -> permDyn.getString("id")).collect(Collectors.toList());
            // Ids are compared as strings. When the current org is absent it is prepended,
            // otherwise it is moved to index 0. Example: ids [5, 9, 7] with current 7 give index 2
            // and result [7, 5, 9]; current 3 gives [3, 5, 9, 7].
            if (!permOrgIds.contains(currentDyn.get(0).getString("id"))){
                positionPermDyn.add(0,currentDyn.get(0));
            } else {
                int index = positionPermDyn.stream().map(position -> position.getString("id")).collect(Collectors.toList()).indexOf(currentDyn.get(0).getString("id"));
                if (index > 0){
                    positionPermDyn.add(0,positionPermDyn.remove(index));
                }
            }
            return positionPermDyn;
        }
        // With no permitted orgs, the result is only the current org.
        return currentDyn;
    }

    private static QFilter[] getAllUseOrgQFilters(String entityType,String appid) {
        long userId = TSCRequestContext.getUserId();
        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userId, appid, entityType, QUERY_PERM);
        // A missing permission result means no filters are returned.
        if (null == result) {
            return new QFilter[0];
        }
        // When the entity has a use-org business function, orgs must have that function's boolean
        // property set to true.
        String useOrgFunc = BaseDataServiceHelper.getUseOrgFunc(entityType);
        QFilter idsFilter = new QFilter("org", "in", result.getHasPermOrgs());
        List<QFilter> filterList = Lists.newArrayListWithExpectedSize(10);
        if (!StringUtils.isEmpty(useOrgFunc)) {
            String orgFuncPro = OrgServiceHelper.getOrgBizPro(useOrgFunc);
            if (StringUtils.isNotEmpty(orgFuncPro)) {
                QFilter orgFuncFilter = new QFilter(orgFuncPro, "=", true);
                filterList.add(orgFuncFilter);
            }
        }
        DynamicObject ctrlview = BaseDataServiceHelper.getCtrlview(entityType);
        List<Long> viewOrgIds = new ArrayList<>();
        Long viewId;
        // Without a control view for the entity, view id 16 is used.
        if (null == ctrlview) {
            viewId = 16L;
        } else {
            viewId = ctrlview.getLong("id");
        }
        QFilter viewFilter = new QFilter(VIEWID, "=",viewId);
        QFilter ctrlUnitFilter = new QFilter(ISCTRLUNIT, "=", true);
        QFilter[] qfilters;
        // The structure query always restricts to the control view and control units; the org-id
        // restriction is added only when the user lacks permission on all orgs.
        if (result.hasAllOrgPerm()) {
            qfilters = new QFilter[]{viewFilter, ctrlUnitFilter};
        } else {
            qfilters = new QFilter[]{viewFilter, ctrlUnitFilter, idsFilter};
        }
        // Any extra org filter from the entity's base data control plugin is appended after the
        // function filter.
        addCtrlPluginOrgFilter(filterList,entityType);
        DynamicObject[] viewOrgs = BusinessDataServiceHelper.load(ENTITYID_ORG_STRUCTURE, "org", qfilters);
        if (null == viewOrgs) {
            return new QFilter[0];
        }
        for (DynamicObject viewOrg : viewOrgs) {
            // Structure rows without an org reference are skipped.
            if (viewOrg.getDynamicObject("org") != null) {
                viewOrgIds.add((Long) viewOrg.getDynamicObject("org").getPkValue());
            }
        }
        // idsFilter is reused and now filters bos_org by id rather than by the org field. It goes
        // in last, so the returned array holds the function filter and the plugin filter, each
        // when present, followed by this id filter.
        idsFilter = new QFilter("id", "in", viewOrgIds);
        filterList.add(idsFilter);
        return filterList.toArray(new QFilter[0]);
    }
    private static void addCtrlPluginOrgFilter(List<QFilter> filterList,String entityType) {
        IBaseDataCtrlPlugin baseDataCtrlPlugin = BaseDataServiceHelper.getBaseDataCtrlPlugin(entityType);
        if (baseDataCtrlPlugin != null) {
            QFilter extendOrgQFilter = baseDataCtrlPlugin.getExtendOrgQFilter();
            // A plugin that returns no filter adds nothing.
            if (extendOrgQFilter != null){
                filterList.add(extendOrgQFilter);
            }

        }
    }
}
