// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.user;

import java.util.Map;

import kd.bos.context.RequestContext;
import standin.Rows;
import standin.Store;

/** The current user is the context's; user details come from stored bos_user rows. */
public class UserServiceHelper {

    public static long getCurrentUserId() {
        return RequestContext.get().getCurrUserId();
    }

    public static Map<String, Object> getUserInfoByID(long userId) {
        return Rows.toMap(Store.get("bos_user", userId));
    }
}
