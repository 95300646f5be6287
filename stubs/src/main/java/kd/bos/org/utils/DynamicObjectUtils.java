// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.org.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

public class DynamicObjectUtils {

    /** Copies every value that src holds, its id included, into dst. */
    public static void copy(DynamicObject src, DynamicObject dst) {
        HRDynamicObjectUtils.copy(src, dst);
        dst.set("id", src.get("id"));
    }
}
