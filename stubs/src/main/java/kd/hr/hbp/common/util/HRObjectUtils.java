// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.common.util;

import kd.bos.dataentity.utils.ObjectUtils;

public class HRObjectUtils {

    /** Null, an empty text, collection, map or array; a record is never empty. */
    public static boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value);
    }
}
