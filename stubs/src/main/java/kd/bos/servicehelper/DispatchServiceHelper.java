// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper;

import standin.Services;

/** Calls another app's service through the stand-in's registry. */
public class DispatchServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
        return Services.invoke(appId, serviceName, methodName, args);
    }
}
