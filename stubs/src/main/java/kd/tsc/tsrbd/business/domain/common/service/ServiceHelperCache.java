// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.business.domain.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** One data helper per entity. */
public class ServiceHelperCache {

    private static final Map<String, HRBaseServiceHelper> HELPERS = new ConcurrentHashMap<>();

    public static HRBaseServiceHelper getHrBaseServiceHelper(String entityNumber) {
        return HELPERS.computeIfAbsent(entityNumber, HRBaseServiceHelper::new);
    }
}
