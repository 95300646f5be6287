// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.db.tx;

public class TX {

    public static TXHandle required() {
        return new TXHandle();
    }

    public static TXHandle required(String tag) {
        return new TXHandle();
    }

    public static TXHandle requiresNew(String tag) {
        return new TXHandle();
    }
}
