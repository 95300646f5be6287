// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.common.model;

import java.util.List;

/** The admin orgs a user is authorized on, or all of them. */
public class AuthorizedOrgResult {

    private boolean hasAllOrgPerm;
    private List<Long> hasPermOrgs;

    public boolean isHasAllOrgPerm() {
        return hasAllOrgPerm;
    }

    public void setHasAllOrgPerm(boolean hasAllOrgPerm) {
        this.hasAllOrgPerm = hasAllOrgPerm;
    }

    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }

    public void setHasPermOrgs(List<Long> hasPermOrgs) {
        this.hasPermOrgs = hasPermOrgs;
    }
}
