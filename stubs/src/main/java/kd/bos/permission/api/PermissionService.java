// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.permission.api;

import java.util.List;

import kd.bos.orm.query.QFilter;

/** The host's permission service, found through ServiceFactory. */
public interface PermissionService {

    /** The data rule the user works under for the item on the app's entity, or null. */
    QFilter getDataRuleWithoutDim(long userId, String appId, String entityNumber, String permItemId, List<Long> orgIds);
}
