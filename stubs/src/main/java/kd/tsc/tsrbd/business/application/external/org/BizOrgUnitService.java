// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.business.application.external.org;

import kd.bos.org.service.OrgService;

/** The recruitment app's view of the org tree: the platform's root org. */
public class BizOrgUnitService {

    public static long getRootOrgId() {
        return new OrgService().getRootOrgId();
    }
}
