/*
 * Maps HR person ids to their system user records. It reads the enabled person-to-user relation
 * rows for the given persons, loads the linked users, and joins the two by user id. The input set
 * drives one relation query and one user load, and the result map is keyed by person id. A null or
 * empty input returns an empty map without querying. A non-empty input that leaves any requested
 * person without a relation row ends in a KDException carrying a localized message.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 招聘管理——公共资源——HR人员工具类
 */
public class TscHrPersonHelper {
    private static final Logger logger = LoggerFactory.getLogger(TscHrPersonHelper.class);

    /**
     * 功能描述: 通过hr人员通过中间表获取用户
     *
     * @param hrPersonId hr人员id集合
     * @return hr人员id与系统用户的映射
     */
    public Map<Long, DynamicObject> getSysPerByPerId(Set<Long> hrPersonId) {
        // The localized message is built before any work so both failure paths below log and throw
        // the same text.
        String msg = ResManager.loadKDString("hr\u4eba\u5458\u65e0\u6cd5\u5339\u914d\u7cfb\u7edf\u7528\u6237", "TscHrPersonHelper_0", "tsc-tsrbs-business",
                new Object[0]);
        Map<Long, DynamicObject> personMap = new HashMap(16);
        if (hrPersonId == null || hrPersonId.isEmpty()) {
            return personMap;
        }

        // hr人员id 在 hr人员与系统用户关系中 的关系
        HRBaseServiceHelper personUserRelHelper = new HRBaseServiceHelper("hrpi_personuserrel");
        // Only relation rows for the requested persons that are flagged enabled count; disabled
        // links are treated as absent.
        QFilter personFilter = new QFilter("person", "in", hrPersonId);
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter[] filters = new QFilter[]{personFilter, enableFilter};
        String queryField = "user,person";
        // 查出当前 人员 id
        DynamicObject[] personUserRels = personUserRelHelper.query(queryField, filters);
        // If no requested person has an enabled relation, the method fails at once, before any
        // user is loaded.
        if (personUserRels == null || personUserRels.length == 0) {
            logger.error("TscHrPersonHelper.GetSysPerByPerId hr\u4eba\u5458\u65e0\u6cd5\u5339\u914d\u7cfb\u7edf\u7528\u6237");
            throw new KDException(new ErrorCode("", msg), new Object[]{msg});
        }

        // 人员----系统用户
        Long[] bosUserIds = new Long[personUserRels.length];
        for (int i = 0; i < personUserRels.length; i++) {
            DynamicObject dy = personUserRels[i];
            bosUserIds[i] = dy.getLong("user");
        }

        // 查询系统用户
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("bos_user");
        DynamicObject[] bosUserDys = serviceHelper.loadDynamicObjectArray(bosUserIds);

        // 系统用户
        Map<Long, DynamicObject> bosUserIdAndDys = Maps.newHashMapWithExpectedSize(personUserRels.length);
        for (DynamicObject bosUserDy : bosUserDys) {
            bosUserIdAndDys.put((Long) bosUserDy.getPkValue(), bosUserDy);
        }


        for (DynamicObject personUserRel : personUserRels) {
            Long bosUserId = personUserRel.getLong("user");
            // 人员--bos用户
            personMap.put(personUserRel.getLong("person"), bosUserIdAndDys.get(bosUserId));
        }

        // Every requested id must end up as a key. Example: input {1, 2, 3} with relations only
        // for 1 and 2 gives a map of size 2, which differs from 3, so it throws.
        if (personMap.size() != hrPersonId.size()) {
            logger.error("TscHrPersonHelper.GetSysPerByPerId hr\u4eba\u5458\u65e0\u6cd5\u5339\u914d\u7cfb\u7edf\u7528\u6237");
            throw new KDException(new ErrorCode("", msg), new Object[]{msg});
        }

        return personMap;
    }
}
