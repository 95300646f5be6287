// Part of the host stand-in: the registry of other apps' services, called by app and service name.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.KDException;
import standin.remote.HaosAdminOrgInfoService;
import standin.remote.HbssService;
import standin.remote.HdmRegBillService;
import standin.remote.HpfsPersonChgService;
import standin.remote.HrcsBizDataPermissionService;
import standin.remote.HrcsMsgService;
import standin.remote.HrcsPrivacyService;
import standin.remote.HrpiEmployeeService;
import standin.remote.HrpiPersonService;
import standin.remote.HrpiPersonSyncService;
import standin.remote.HtmQuitBillQuery;
import standin.remote.IscFlowService;
import standin.remote.TstpmTalentPoolService;

/**
 * Services keyed by app and service name, invoked reflectively by method name. The stand-in
 * registers its own for the apps this module calls; the host's part registers what another
 * deployed app supplies (a subscriber's consumer service).
 */
public final class Services {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        register("hrpi", "IHRPIPersonSyncService", new HrpiPersonSyncService());
        register("hrpi", "IHRPIEmployeeService", new HrpiEmployeeService());
        register("hrpi", "IHRPIPersonService", new HrpiPersonService());
        register("hrcs", "IHRCSMsgService", new HrcsMsgService());
        register("hdm", "IRegBillService", new HdmRegBillService());
        register("htm", "IQuitBillQuery", new HtmQuitBillQuery());
        register("hpfs", "IHPFSPersonChgService", new HpfsPersonChgService());
        register("tstpm", "talentPoolServiceApi", new TstpmTalentPoolService());
        register("haos", "IHAOSBatchAdminOrgInfoQueryService", new HaosAdminOrgInfoService());
        register("iscb", "IscFlowService", new IscFlowService());
        register("hbss", "IHBSSService", new HbssService());
        register("hrcs", "IHRCSBizDataPermissionService", new HrcsBizDataPermissionService());
        register("hrcs", "IHRCSPrivacyService", new HrcsPrivacyService());
    }

    private Services() {
    }

    public static void register(String app, String service, Object implementation) {
        SERVICES.put(app.toLowerCase() + "/" + service, implementation);
    }

    /** Calls the method of that name whose parameters take the arguments; an unknown one throws KDException. */
    public static Object invoke(String app, String service, String method, Object... args) {
        Object target = SERVICES.get(app.toLowerCase() + "/" + service);
        if (target == null) {
            throw new KDException("service not found: " + app + "/" + service);
        }
        Object[] actual = args == null ? new Object[0] : args;
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && fits(candidate.getParameterTypes(), actual)) {
                try {
                    return candidate.invoke(target, actual);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new KDException(e.getCause().getMessage());
                } catch (IllegalAccessException e) {
                    throw new KDException(e.getMessage());
                }
            }
        }
        throw new KDException("method not found: " + app + "/" + service + "." + method);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        return primitive == long.class ? Long.class : primitive == int.class ? Integer.class
            : primitive == boolean.class ? Boolean.class : Object.class;
    }
}
