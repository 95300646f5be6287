// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.common.util;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;

public class HRBaseUtils {

    /** Creator and modifier are the current user; creation and modification times are now. */
    public static void setSysField(DynamicObject obj) {
        long user = RequestContext.get() == null ? 0 : RequestContext.get().getCurrUserId();
        Date now = new Date();
        obj.set("creator", user);
        obj.set("createtime", now);
        obj.set("modifier", user);
        obj.set("modifytime", now);
    }
}
