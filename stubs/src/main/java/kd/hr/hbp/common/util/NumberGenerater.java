// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/** Numbers that differ on every call: prefix, the date's time stamp and a running count. */
public class NumberGenerater {

    private static final NumberGenerater INSTANCE = new NumberGenerater();
    private final AtomicLong count = new AtomicLong();

    public static NumberGenerater getInstance() {
        return INSTANCE;
    }

    public String generaterNextNumber(Date date, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + count.incrementAndGet();
    }
}
