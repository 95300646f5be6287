// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.business.domain.perm;

import standin.Permissions;

public class PermissionHelper {

    /** Whether the current user may run the permission item on the entity's record. */
    public static boolean hasOpPerm(String entity, String permItem, Object pk) {
        return Permissions.currentUserHasOp(entity, permItem);
    }
}
