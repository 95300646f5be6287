// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.login.actions;

import com.alibaba.fastjson.JSON;

/** JSON text of an object. */
public class SerializationUtils {

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }
}
