// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.orm.query;

/** Filter operators. */
public class QCP {

    public static final String equals = "=";
    public static final String in = "in";
    public static final String large_equals = ">=";
    public static final String less_than = "<";
    public static final String like = "like";
}
