// Part of the host stand-in: hbss's IHBSSService, answering from the permissions the host's part grants.
package standin.remote;

import java.util.List;

import standin.Permissions;

public class HbssService {

    /** The orgs of every permission the user holds. */
    public List<Long> getOrgListFromPermFiles(Long userId) {
        return Permissions.orgs(userId).getHasPermOrgs();
    }
}
