// Part of the host stand-in: the permissions the host's part grants to users.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.HasPermOrgResultImpl;

public final class Permissions {

    private static final Set<String> OP_PERMS = ConcurrentHashMap.newKeySet();
    private static final Map<String, HasPermOrgResult> ORGS = new ConcurrentHashMap<>();
    private static final Map<String, QFilter> DATA_RULES = new ConcurrentHashMap<>();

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

    /** Grants the user the permission item of the app's entity on these orgs, or on every org. */
    public static void grantOrgs(long userId, String appId, String entity, String permItem, boolean allOrgs, Long... orgs) {
        ORGS.put(userId + "/" + appId + "/" + entity + "/" + permItem,
            new HasPermOrgResultImpl(allOrgs, new ArrayList<>(Arrays.asList(orgs))));
    }

    /** The orgs granted under that item; none when nothing is granted. */
    public static HasPermOrgResult orgs(long userId, String appId, String entity, String permItem) {
        return ORGS.getOrDefault(userId + "/" + appId + "/" + entity + "/" + permItem,
            new HasPermOrgResultImpl(false, new ArrayList<>()));
    }

    /** The orgs of every grant the user holds; every org when one grant gives all. */
    public static HasPermOrgResult orgs(long userId) {
        boolean all = false;
        Set<Long> orgs = new LinkedHashSet<>();
        for (Map.Entry<String, HasPermOrgResult> grant : ORGS.entrySet()) {
            if (grant.getKey().startsWith(userId + "/")) {
                all |= grant.getValue().hasAllOrgPerm();
                orgs.addAll(grant.getValue().getHasPermOrgs());
            }
        }
        return new HasPermOrgResultImpl(all, new ArrayList<>(orgs));
    }

    /** Sets the data rule the user works under for the permission item of the app's entity. */
    public static void setDataRule(long userId, String appId, String entity, String permItem, QFilter rule) {
        DATA_RULES.put(userId + "/" + appId + "/" + entity + "/" + permItem, rule);
    }

    public static QFilter dataRule(long userId, String appId, String entity, String permItem) {
        return DATA_RULES.get(userId + "/" + appId + "/" + entity + "/" + permItem);
    }

    public static void clear() {
        OP_PERMS.clear();
        ORGS.clear();
        DATA_RULES.clear();
    }
}
