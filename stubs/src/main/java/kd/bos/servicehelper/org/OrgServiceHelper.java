// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.org;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Org functions and the boolean bos_org field that marks each, as the host's part sets them. */
public class OrgServiceHelper {

    private static final Map<String, String> BIZ_PROPS = new ConcurrentHashMap<>();

    public static void setOrgBizPro(String orgFunc, String property) {
        BIZ_PROPS.put(orgFunc, property);
    }

    public static String getOrgBizPro(String orgFunc) {
        return BIZ_PROPS.get(orgFunc);
    }
}
