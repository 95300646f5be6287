// Part of the host stand-in: hrcs's IHRCSBizDataPermissionService, over the granted permissions and stored bos_org rows.
package standin.remote;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import standin.Permissions;
import standin.Store;

public class HrcsBizDataPermissionService {

    public AuthorizedOrgResult getAuthorizedAdminOrgs(Long userId, String appId, String entityNumber, String permItemId,
                                                      Boolean isEnable) {
        HasPermOrgResult granted = Permissions.orgs(userId, appId, entityNumber, permItemId);
        AuthorizedOrgResult result = new AuthorizedOrgResult();
        result.setHasAllOrgPerm(granted.hasAllOrgPerm());
        result.setHasPermOrgs(isEnable ? orgs(new QFilter("id", "in", granted.getHasPermOrgs()), true) : granted.getHasPermOrgs());
        return result;
    }

    /** As getAuthorizedAdminOrgs for a field's selection list; the dimension property is not modelled. */
    public AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String appId, String entityNumber, String permItemId,
                                                        String propKey) {
        return getAuthorizedAdminOrgs(userId, appId, entityNumber, permItemId, false);
    }

    /** Every stored org, or only the enabled ones. */
    public List<Long> getAllAdminOrgs(Boolean isEnable) {
        return orgs(null, isEnable);
    }

    private static List<Long> orgs(QFilter filter, boolean enabledOnly) {
        QFilter[] filters = {filter, enabledOnly ? new QFilter("enable", "=", "1") : null};
        return Store.find("bos_org", filters).stream().map(org -> org.getLong("id")).collect(Collectors.toList());
    }
}
