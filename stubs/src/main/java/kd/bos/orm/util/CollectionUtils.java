// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.orm.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
