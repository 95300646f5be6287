// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.permission;

import kd.bos.permission.api.HasPermOrgResult;
import standin.Permissions;

/** The orgs the host's part grants to users (standin.Permissions). */
public class PermissionServiceHelper {

    /** Every org the user holds any permission on. */
    public static HasPermOrgResult getUserHasPermOrgs(long userId) {
        return Permissions.orgs(userId);
    }

    /** As getUserHasPermOrgs(userId); the flag is not modelled. */
    public static HasPermOrgResult getUserHasPermOrgs(long userId, boolean flag) {
        return Permissions.orgs(userId);
    }

    /** The orgs the user holds the permission item on, for the app's entity. */
    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entityNumber, String permItemId) {
        return Permissions.orgs(userId, appId, entityNumber, permItemId);
    }
}
