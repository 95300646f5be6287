// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.entity.DynamicObject;

/** Code rules per entity: a prefix the host's part sets, then a three-digit serial number. */
public class CodeRuleServiceHelper {

    private static final Map<String, String> PREFIXES = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> SERIALS = new ConcurrentHashMap<>();

    /** Sets an entity's rule; its serial starts again at 1. */
    public static void setRule(String entity, String prefix) {
        PREFIXES.put(entity, prefix);
        SERIALS.put(entity, new AtomicInteger());
    }

    public static String getNumber(String entity, DynamicObject obj, String orgId) {
        int serial = SERIALS.computeIfAbsent(entity, k -> new AtomicInteger()).incrementAndGet();
        return PREFIXES.getOrDefault(entity, "") + String.format("%03d", serial);
    }
}
