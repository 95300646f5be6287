// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity;

import java.util.Arrays;
import java.util.Set;

/** Entity schemas from the metadata resources; an entity's app and permission items as the host's part registers them. */
public class EntityMetadataCache {

    public static MainEntityType getDataEntityType(String entityNumber) {
        return MainEntityType.of(entityNumber);
    }

    public static synchronized void register(String entityNumber, String appId, String... permissionItems) {
        MainEntityType type = MainEntityType.of(entityNumber);
        type.appId = appId;
        type.permissionItems.clear();
        type.permissionItems.addAll(Arrays.asList(permissionItems));
    }

    public static Set<String> getPermissionItems(String entityNumber) {
        return MainEntityType.of(entityNumber).permissionItems;
    }
}
