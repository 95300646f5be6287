// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.permission.api;

import java.util.List;

/** The orgs a user holds a permission on, or all orgs. */
public interface HasPermOrgResult {

    boolean hasAllOrgPerm();

    List<Long> getHasPermOrgs();
}
