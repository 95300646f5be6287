// Stand-in for a host class: keeps only the members this module calls.
package kd.hr.hbp.business.servicehelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The message centre's producer: keeps each action message it is given. */
public class HRProducerServiceHelper {

    private static final List<Map<String, Object>> PUBLISHED = new CopyOnWriteArrayList<>();

    public static void publishAction(Map<String, Object> message) {
        PUBLISHED.add(message);
    }

    public static List<Map<String, Object>> getPublished() {
        return PUBLISHED;
    }
}
