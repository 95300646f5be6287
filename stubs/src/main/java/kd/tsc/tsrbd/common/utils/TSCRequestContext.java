// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.common.utils;

import kd.bos.context.RequestContext;

/** The recruitment app's view of the current user and org: the request context's unless set apart. */
public class TSCRequestContext {

    private static final ThreadLocal<Long> USER = new ThreadLocal<>();
    private static final ThreadLocal<Long> ORG = new ThreadLocal<>();

    public static Long getUserId() {
        return USER.get() != null ? USER.get() : RequestContext.get().getCurrUserId();
    }

    public static Long getOrgId() {
        return ORG.get() != null ? ORG.get() : RequestContext.get().getOrgId();
    }

    public static void set(Long userId, Long orgId) {
        USER.set(userId);
        ORG.set(orgId);
    }
}
