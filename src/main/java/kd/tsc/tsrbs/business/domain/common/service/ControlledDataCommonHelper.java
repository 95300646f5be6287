/*
 * Builds the filter list for loading base data a page organization may use. It holds the platform
 * base-data filter for the entity and org, the current user's data rule when one exists, and fixed
 * enable and status conditions.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import kd.bos.entity.AppMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.PermissionService;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class ControlledDataCommonHelper {

    /**
     * 获取数据的复核状态、启用状态、归属组织与页面使用组织的权限
     *
     * @param appName entity应用的编号。
     * @param entityId 实体编号。
     * @param orgId 页面组织ID
     */
    @Deprecated
    public static List<QFilter> getEnableAndPassStatusQFilter(String appName,
                                                              String entityId,
                                                              Long orgId) {

        List<QFilter> returnQFilters = Lists.newArrayList();
        // Any missing input yields a single filter on id equal to 0 instead of the full list, so
        // the result is never empty.
        if (HRStringUtils.isEmpty(appName) || HRStringUtils.isEmpty(entityId) || orgId == null) {
            returnQFilters.add(new QFilter("id", "=", 0L));
            return returnQFilters;
        }

        QFilter baseFilter = BaseDataServiceHelper.getBaseDataFilter(entityId, orgId);
        returnQFilters.add(baseFilter);

        Long userId = TSCRequestContext.getUserId();
        List<Long> orgIds = Collections.singletonList(orgId);
        // The rule is fetched for the current user, the app resolved from appName, the entity and
        // the fixed item string 47150e89000000ac, scoped to orgId alone.
        QFilter dataPermissionFilter = ServiceFactory.getService(PermissionService.class).getDataRuleWithoutDim(userId, AppMetadataCache.getAppInfo(appName).getId(), entityId, "47150e89000000ac", orgIds);

        // A null rule is left out, so the list then holds three filters instead of four.
        if (dataPermissionFilter != null) {
            returnQFilters.add(dataPermissionFilter);
        }

        // The two fixed conditions are always added last.
        returnQFilters.add(new QFilter("enable", "=", "1"));
        returnQFilters.add(new QFilter("status", "=", "C"));
        return returnQFilters;
    }
}
