/*
 * Fills the common audit and state fields of a record before saving. These are creator and
 * modifier from the current user, both times from one timestamp, status, enable, preset flag and
 * master id. For base data the create, owning and using org also come from the request's org.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class TSCDynamicObjectHelper {

    /**
     * 设置非基础资料通用配置的值
     */
    public static DynamicObject setDynamicObjectNonBu(DynamicObject obj) {
        // One timestamp feeds both times, so createtime and modifytime match exactly.
        final Date now = HRDateTimeUtils.localDateTime2Date(LocalDateTime.now());
        obj.set("creator", TSCRequestContext.getUserId());
        obj.set("createtime", now);
        obj.set("modifier", TSCRequestContext.getUserId());
        obj.set("modifytime", now);
        obj.set("status", "C");
        obj.set("enable", "1");
        obj.set("issyspreset", '0');
        // masterid copies the current id, so id must be set before this call for the two to match.
        obj.set("masterid", obj.get("id"));
        return obj;
    }

    /**
     * 设置基础资料通用配置的值
     */
    public static DynamicObject setDynamicObjectForBu(DynamicObject obj) {
        obj.getDataEntityType().getProperties().containsKey("");
        // The non-base fields are set first; then all three org fields get the same request org
        // id.
        setDynamicObjectNonBu(obj);
        final Long orgId = RequestContext.get().getOrgId();
        obj.set("createorg", orgId);
        obj.set("org", orgId);
        obj.set("useorg", orgId);
        return obj;
    }

    /**
     * 设置动态对象通过Map
     */
    public static DynamicObject setDynamicObjectByMap(DynamicObject obj, Map<String,Object> map) {
        // Writes every map entry with obj.set, in the map's iteration order, and a null map
        // throws.
        Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            obj.set(entry.getKey(), entry.getValue());
        }
        return obj;
    }
}
