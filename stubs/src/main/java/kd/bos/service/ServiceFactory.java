// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.workflow.api.IWorkflowService;
import standin.Workflow;

/** The host's services by interface; the stand-in registers its own implementations. */
public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        register(IWorkflowService.class, new Workflow());
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
