// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A cache shared by every session; the stand-in holds it in memory. */
public class DistributeSessionlessCache {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
