// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.fs.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
