// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.org.service;

/** The platform's org tree; the host's part sets the root org's id. */
public class OrgService {

    private static volatile long rootOrgId;

    public static void setRootOrgId(long id) {
        rootOrgId = id;
    }

    public long getRootOrgId() {
        return rootOrgId;
    }
}
