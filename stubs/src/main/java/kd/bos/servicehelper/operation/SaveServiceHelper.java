// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.operation;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Store;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] objs) {
        Arrays.stream(objs).forEach(Store::save);
        return objs;
    }
}
