// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MulBasedataProp;
import standin.Store;

/**
 * An entity's schema, read from the resource metadata/&lt;entity&gt;.properties: one line per field
 * that is not a plain value (ref:&lt;entity&gt;, mulref:&lt;entity&gt;, entry:&lt;name&gt;, lang), an
 * entry's fields as &lt;entry&gt;.field, and parent=&lt;entity&gt;.&lt;entry&gt; for an entry stored under its
 * own number, with parent.link=&lt;field holding the parent's id&gt; and parent.rowid=&lt;field holding
 * the row's id&gt; (default id). A bool field starts false in a new record. Plain fields are whatever
 * the stored rows hold.
 */
public class MainEntityType {

    private static final Map<String, MainEntityType> CACHE = new LinkedHashMap<>();

    private final String name;
    private final Map<String, String> kinds = new LinkedHashMap<>();
    private final Map<String, MainEntityType> entries = new LinkedHashMap<>();
    private final Map<String, IDataEntityProperty> props = new LinkedHashMap<>();
    private String parent;
    private String parentLink;
    private String parentRowId = "id";
    String appId;
    final Set<String> permissionItems = new LinkedHashSet<>();

    private MainEntityType(String name) {
        this.name = name;
    }

    /** The schema of an entity number, loaded once. */
    public static synchronized MainEntityType of(String name) {
        return CACHE.computeIfAbsent(name == null ? "" : name, MainEntityType::load);
    }

    private static MainEntityType load(String name) {
        MainEntityType type = new MainEntityType(name);
        Properties lines = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("metadata/" + name + ".properties")) {
            if (in != null) {
                lines.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        lines.stringPropertyNames().stream().sorted().forEach(key -> {
            String value = lines.getProperty(key).trim();
            if ("parent".equals(key) && !value.startsWith("ref:")) {
                type.parent = value;
                return;
            }
            if ("parent.link".equals(key)) {
                type.parentLink = value;
                return;
            }
            if ("parent.rowid".equals(key)) {
                type.parentRowId = value;
                return;
            }
            int dot = key.indexOf('.');
            MainEntityType owner = type;
            if (dot > 0) {
                owner = type.entries.computeIfAbsent(key.substring(0, dot), MainEntityType::new);
                key = key.substring(dot + 1);
            }
            owner.kinds.put(key, value);
            if (value.startsWith("entry:")) {
                owner.entries.computeIfAbsent(key, MainEntityType::new);
            }
        });
        return type;
    }

    public String getName() {
        return name;
    }

    /** The app the host's part assigned the entity to (EntityMetadataCache.register). */
    public String getAppId() {
        return appId;
    }

    /** The referenced entity of a basedata field, or null. */
    public String refEntity(String field) {
        String kind = kinds.get(field);
        return kind != null && kind.startsWith("ref:") ? kind.substring(4) : null;
    }

    /** The row type of an entry or multi-select field, or null. */
    public MainEntityType entryType(String field) {
        String kind = kinds.get(field);
        if (kind == null || kind.equals("lang") || kind.startsWith("ref:")) {
            return null;
        }
        if (kind.startsWith("mulref:")) {
            MainEntityType rows = entries.computeIfAbsent(field, MainEntityType::new);
            rows.kinds.put("fbasedataid", "ref:" + kind.substring(7));
            return rows;
        }
        return entries.get(field);
    }

    /** parent=&lt;entity&gt;.&lt;entry&gt; of an entry stored under its own number, or null. */
    public String getParentEntry() {
        return parent;
    }

    /** The field of an entry stored under its own number that holds its parent record's id. */
    public String getParentLink() {
        return parentLink;
    }

    /** The field of an entry stored under its own number that holds the row's own id. */
    public String getParentRowId() {
        return parentRowId;
    }

    /** A new record with its lang fields and entries in place. */
    public DynamicObject newRow() {
        DynamicObject row = new DynamicObject(this);
        kinds.forEach((field, kind) -> {
            if ("lang".equals(kind)) {
                row.set(field, new OrmLocaleValue());
            } else if ("bool".equals(kind)) {
                row.set(field, false);
            } else if (entryType(field) != null) {
                row.getDynamicObjectCollection(field);
            }
        });
        return row;
    }

    public synchronized DataEntityPropertyCollection getProperties() {
        if (!props.containsKey("id")) {
            props.put("id", new FieldProp("id"));
        }
        kinds.forEach((field, kind) -> props.computeIfAbsent(field, f -> kind.startsWith("ref:")
            ? new BasedataProp(f) : kind.startsWith("mulref:") ? new MulBasedataProp(f)
            : kind.startsWith("entry:") ? new EntryProp(f) : new FieldProp(f)));
        for (String field : Store.fieldNames(name)) {
            props.computeIfAbsent(field, FieldProp::new);
        }
        DataEntityPropertyCollection collection = new DataEntityPropertyCollection();
        collection.addAll(props.values());
        return collection;
    }

    public IDataEntityProperty findProperty(String field) {
        return getProperties().get(field);
    }

    @Override
    public String toString() {
        return name;
    }
}
