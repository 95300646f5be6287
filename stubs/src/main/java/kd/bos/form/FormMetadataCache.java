// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Forms and the entity each edits: as the host's part binds them, else the entity of the form's own number. */
public class FormMetadataCache {

    private static final Map<String, String> ENTITIES = new ConcurrentHashMap<>();

    public static void register(String formNumber, String entityNumber) {
        ENTITIES.put(formNumber, entityNumber);
    }

    public static FormConfig getFormConfig(String formNumber) {
        return new FormConfig(ENTITIES.getOrDefault(formNumber, formNumber));
    }

    public static class FormConfig {

        private final String entityTypeId;

        FormConfig(String entityTypeId) {
            this.entityTypeId = entityTypeId;
        }

        public String getEntityTypeId() {
            return entityTypeId;
        }
    }
}
