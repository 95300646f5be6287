// Part of the host stand-in: the permissions the host's part grants to users.
package standin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;

public final class Permissions {

    private static final Set<String> OP_PERMS = ConcurrentHashMap.newKeySet();

    private Permissions() {
    }

    /** Lets the user run the permission item on the entity's records. */
    public static void grantOp(long userId, String entity, String permItem) {
        OP_PERMS.add(userId + "/" + entity + "/" + permItem);
    }

    public static boolean hasOp(long userId, String entity, String permItem) {
        return OP_PERMS.contains(userId + "/" + entity + "/" + permItem);
    }

    public static boolean currentUserHasOp(String entity, String permItem) {
        return hasOp(RequestContext.get().getCurrUserId(), entity, permItem);
    }

    public static void clear() {
        OP_PERMS.clear();
    }
}
