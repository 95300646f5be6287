// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.permission.api;

import java.util.List;

public class HasPermOrgResultImpl implements HasPermOrgResult {

    private final boolean allOrgPerm;
    private final List<Long> hasPermOrgs;

    public HasPermOrgResultImpl(boolean allOrgPerm, List<Long> hasPermOrgs) {
        this.allOrgPerm = allOrgPerm;
        this.hasPermOrgs = hasPermOrgs;
    }

    @Override
    public boolean hasAllOrgPerm() {
        return allOrgPerm;
    }

    @Override
    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }
}
