/*
 * Looks up a short service name in a fixed table of fully qualified class names and creates an
 * instance of that class by reflection. getService(Class) simply passes the class's simple name to
 * getService(String). Every call builds a new object, so nothing is cached or shared between
 * callers. An unknown name, or any failure while loading or constructing the class, ends in a
 * RuntimeException carrying the same localized message.
 */
package kd.tsc.tsrbs.business;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 根据服务名反射创建服务实例
 */
public class ServiceFactory {

  private static final Log LOGGER = LogFactory.getLog(ServiceFactory.class);

  /**
   * Keys must equal a class's simple name, because that is what getService(Class) looks up.
   */
  private static final Map<String, String> SERVICE_MAP = new HashMap<>(16);

  static {
    // 协同任务
    SERVICE_MAP.put("CoordinationMsgDomainService",
        "kd.tsc.tsrbs.business.domain.service.CoordinationMsgDomainService");
    SERVICE_MAP.put("CoordinationTaskDomainService",
        "kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService");
    SERVICE_MAP.put("CoordSubscriberDomainService",
        "kd.tsc.tsrbs.business.domain.service.CoordSubscriberDomainService");
    SERVICE_MAP.put("CoordTaskLogDomainService",
        "kd.tsc.tsrbs.business.domain.service.CoordTaskLogDomainService");
    SERVICE_MAP.put("CoordinationValidatorDomainService",
        "kd.tsc.tsrbs.business.domain.service.CoordinationValidatorDomainService");
    SERVICE_MAP.put("CoordPublisherDomainService",
        "kd.tsc.tsrbs.business.domain.service.CoordPublisherDomainService");

    SERVICE_MAP.put("CoordinationApplicationService",
        "kd.tsc.tsrbs.business.application.CoordinationApplicationService");
  }

  public static <T> T getService(Class<T> clazz) {
    // Only the simple name is used, so the package of clazz plays no part in the lookup.
    return (T) getService(clazz.getSimpleName());
  }

  public static Object getService(String serviceName) {
    String className = SERVICE_MAP.get(serviceName);
    // Unknown names fail here, before any reflection is attempted.
    if (className == null) {
      throw new RuntimeException(
          String.format(Locale.ROOT,
              ResManager.loadKDString("%s对应的服务实现未找到", "ServiceFactory_0",
                  "tsc-tsrbs-business", new Object[0]),
              serviceName));
    }

    try {
      Class<?> serviceClass = Class.forName(className);
      // newInstance needs an accessible no-argument constructor and returns a fresh object on each
      // call.
      return serviceClass.newInstance();
    } catch (Exception exception) {
      // Any load, access or constructor failure is logged and rethrown with the original exception
      // kept as the cause.
      LOGGER.error("tsrbs.ServiceFactory.getService error ", exception);
      throw new RuntimeException(String.format(Locale.ROOT,
          ResManager.loadKDString("%s对应的服务实现未找到", "ServiceFactory_0",
              "tsc-tsrbs-business", new Object[0]), serviceName), exception);
    }
  }

}
