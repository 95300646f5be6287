package kd.tsc.tsrbs.common.utils;

/**
 * Small helpers shared by the module.
 */
public class TSCBaseUtils {

    /**
     * A property path from its parts: ("recrustg", "FBASEDATAID") gives "recrustg.FBASEDATAID".
     */
    public static String getSelPropDot(String... props) {
        return String.join(".", props);
    }
}
