// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.common.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date nowDateTime() {
        return new Date();
    }

    /** Now plus the given number of days. */
    public static Date afterNowDateTime(Integer days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
