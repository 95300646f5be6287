// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity;

/** Entity schemas from the metadata resources. */
public class EntityMetadataCache {

    public static MainEntityType getDataEntityType(String entityNumber) {
        return MainEntityType.of(entityNumber);
    }
}
