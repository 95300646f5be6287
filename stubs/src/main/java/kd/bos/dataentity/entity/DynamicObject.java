// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import standin.Ref;

/**
 * One record: named values of an entity type. A reference field holds a DynamicObject (or, after a
 * save and read, a {@link Ref} resolved on first read); an entry holds a live collection.
 */
public class DynamicObject {

    private final MainEntityType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private Object parent;
    private final DataEntityState state = new DataEntityState();

    public DynamicObject(MainEntityType type) {
        this.type = type;
    }

    public MainEntityType getDataEntityType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(DynamicObject parent) {
        this.parent = parent;
    }

    /** The parent slot holds any value a caller parks there. */
    public void setParent(Object parent) {
        this.parent = parent;
    }

    public Object getPkValue() {
        Object id = get("id");
        return id instanceof Number ? Long.valueOf(((Number) id).longValue()) : id;
    }

    public void set(String name, Object value) {
        String ref = type.refEntity(name);
        if (ref != null && value != null && !(value instanceof DynamicObject)) {
            long id = toLong(value);
            value = id == 0 ? null : new Ref(ref, id, null);
        } else if ("id".equals(name) && value instanceof Number) {
            value = ((Number) value).longValue();
        } else if (value instanceof List && !(value instanceof DynamicObjectCollection) && type.entryType(name) != null) {
            DynamicObjectCollection rows = new DynamicObjectCollection(type.entryType(name), this);
            rows.addAll((List<DynamicObject>) value);
            value = rows;
        }
        values.put(name, value);
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            Object value = values.get(name);
            if (value instanceof Ref) {
                value = ((Ref) value).resolve();
                values.put(name, value);
            }
            return value;
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
        }
        if (name.endsWith("_id") && type.refEntity(name.substring(0, name.length() - 3)) != null) {
            Object ref = get(name.substring(0, name.length() - 3));
            return ref == null ? null : ((DynamicObject) ref).getPkValue();
        }
        if (type.entryType(name) != null) {
            return getDynamicObjectCollection(name);
        }
        return null;
    }

    public String getString(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            return String.valueOf(((DynamicObject) value).getPkValue());
        }
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        return toLong(get(name));
    }

    public int getInt(String name) {
        return (int) toLong(get(name));
    }

    public Integer getInteger(String name) {
        return getInt(name);
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "1".equals(value) || "true".equalsIgnoreCase((String) value);
        }
        return value instanceof Number && ((Number) value).longValue() != 0;
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value == null || "".equals(value)) {
            return BigDecimal.ZERO;
        }
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    public Date getDate(String name) {
        Object value = get(name);
        return value instanceof Number ? new Date(((Number) value).longValue()) : (Date) value;
    }

    public DynamicObject getDynamicObject(String name) {
        Object value = get(name);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = values.containsKey(name) || name.indexOf('.') > 0 ? get(name) : null;
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection rows = new DynamicObjectCollection(type.entryType(name), this);
        values.put(name, rows);
        return rows;
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name) || type.getProperties().containsKey(name);
    }

    /** The values as held, for the stand-in's store. */
    public Map<String, Object> values() {
        return values;
    }

    public static long toLong(Object value) {
        if (value instanceof DynamicObject) {
            return toLong(((DynamicObject) value).get("id"));
        }
        if (value instanceof Ref) {
            return ((Ref) value).getId();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return 0;
        }
        return new BigDecimal(value.toString().trim()).longValue();
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
