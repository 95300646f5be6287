/*
 * Thin wrappers that read a bos_user record, optionally limited to a field list, or fetch user
 * info by id through UserServiceHelper.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;

import org.apache.commons.lang3.StringUtils;

public class BosCommonHelper {

    public static DynamicObject getBosUser(long userId, String prop) {
        HRBaseServiceHelper serviceHelper = ServiceHelperCache.getHrBaseServiceHelper("bos_user");
        // A blank or null prop falls back to the query overload that takes only the user id.
        if (StringUtils.isNotBlank(prop)) {
            return serviceHelper.queryOne(prop, Long.valueOf(userId));
        }
        return serviceHelper.queryOne(Long.valueOf(userId));
    }

    public static Map<String, Object> getBosUserInfo(long userId){
          return UserServiceHelper.getUserInfoByID(userId);
    }
}
