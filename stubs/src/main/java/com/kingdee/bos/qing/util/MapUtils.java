// Stand-in for a host class: keeps only the members this module calls.
package com.kingdee.bos.qing.util;

import java.util.Map;

public class MapUtils {

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
