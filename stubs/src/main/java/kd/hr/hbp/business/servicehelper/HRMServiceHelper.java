// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.business.servicehelper;

import standin.Services;

/** Calls an HR app's service through the stand-in's registry. */
public class HRMServiceHelper {

    public static Object invokeHRService(String appId, String serviceName, String methodName, Object... args) {
        return Services.invoke(appId, serviceName, methodName, args);
    }

    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object... args) {
        return Services.invoke(appId, serviceName, methodName, args);
    }
}
