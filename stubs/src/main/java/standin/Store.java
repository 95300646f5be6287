// Part of the host stand-in: the one in-memory store behind every data call.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

/**
 * Rows per entity number, held as frozen copies: a saved record's references become {@link Ref}s,
 * its entries and mutable values are copied, and every read hands out a fresh copy.
 */
public final class Store {

    private static final AtomicLong IDS = new AtomicLong(1_000_000_000L);
    private static Map<String, Map<Long, DynamicObject>> tables = new HashMap<>();

    private Store() {
    }

    /** The next id of the one increasing sequence. */
    public static long nextId() {
        return IDS.incrementAndGet();
    }

    public static synchronized void clear() {
        tables = new HashMap<>();
    }

    /** Inserts or merges the record; an id of 0 gets a new one, written back into the record. */
    public static synchronized DynamicObject save(DynamicObject obj) {
        assignIds(obj);
        if (saveIntoParent(obj)) {
            return obj;
        }
        DynamicObject frozen = copy(obj, true, 1);
        Map<Long, DynamicObject> table = tables.computeIfAbsent(obj.getDataEntityType().getName(), k -> new LinkedHashMap<>());
        DynamicObject old = table.get(obj.getLong("id"));
        if (old != null) {
            DynamicObject merged = new DynamicObject(old.getDataEntityType());
            merged.values().putAll(old.values());
            merged.values().putAll(frozen.values());
            frozen = merged;
        }
        table.put(obj.getLong("id"), frozen);
        obj.getDataEntityState().setFromDatabase(true);
        return obj;
    }

    private static void assignIds(DynamicObject obj) {
        if (obj.getLong("id") == 0) {
            obj.set("id", nextId());
        }
        for (Object value : obj.values().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(Store::assignIds);
            }
        }
    }

    public static synchronized DynamicObject get(String entity, Object pk) {
        DynamicObject row = tables.getOrDefault(entity, new HashMap<>()).get(DynamicObject.toLong(pk));
        return row == null ? null : thaw(row);
    }

    /** Copies of the rows matching every filter, in the order they were first saved. */
    public static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : tables.getOrDefault(entity, new HashMap<>()).values()) {
            DynamicObject copy = thaw(row);
            if (QFilter.matchesAll(filters, copy)) {
                rows.add(copy);
            }
        }
        for (DynamicObject row : entryRows(entity)) {
            if (QFilter.matchesAll(filters, row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * An entry row saved under its own number (schema parent=) goes into its parent's entry: added,
     * or merged into the row with the same id. False when it has no parent, or the parent is not stored.
     */
    private static boolean saveIntoParent(DynamicObject obj) {
        MainEntityType type = obj.getDataEntityType();
        DynamicObject parent = type.getParentEntry() == null ? null
            : get(type.getParentEntry().split("\\.")[0], obj.get(type.getParentLink()));
        if (parent == null) {
            return false;
        }
        if (obj.getLong(type.getParentRowId()) == 0) {
            obj.set(type.getParentRowId(), nextId());
        }
        Map<String, Object> values = copy(obj, true, 1).values();
        values.remove(type.getParentLink());
        values.put("id", DynamicObject.toLong(values.remove(type.getParentRowId())));
        DynamicObjectCollection entry = parent.getDynamicObjectCollection(type.getParentEntry().split("\\.")[1]);
        DynamicObject row = entry.stream().filter(r -> r.getLong("id") == (Long) values.get("id")).findFirst()
            .orElseGet(entry::addNew);
        row.values().putAll(values);
        save(parent);
        obj.getDataEntityState().setFromDatabase(true);
        return true;
    }

    /** The rows of the parent's entry, seen under the entry's own number, with the parent's id and their own. */
    private static List<DynamicObject> entryRows(String entity) {
        MainEntityType type = MainEntityType.of(entity);
        List<DynamicObject> rows = new ArrayList<>();
        if (type.getParentEntry() == null) {
            return rows;
        }
        String[] at = type.getParentEntry().split("\\.");
        for (DynamicObject parent : tables.getOrDefault(at[0], new HashMap<>()).values()) {
            for (DynamicObject entryRow : thaw(parent).getDynamicObjectCollection(at[1])) {
                DynamicObject row = new DynamicObject(type);
                row.values().putAll(entryRow.values());
                row.values().put(type.getParentRowId(), entryRow.getLong("id"));
                row.values().put(type.getParentLink(), parent.getLong("id"));
                rows.add(row);
            }
        }
        return rows;
    }

    public static synchronized int delete(String entity, QFilter[] filters) {
        List<DynamicObject> rows = find(entity, filters);
        rows.forEach(row -> tables.get(entity).remove(row.getLong("id")));
        return rows.size();
    }

    /** The plain field names that the stored rows of an entity hold. */
    public static synchronized Set<String> fieldNames(String entity) {
        Set<String> names = new LinkedHashSet<>();
        tables.getOrDefault(entity, new HashMap<>()).values().forEach(row -> names.addAll(row.values().keySet()));
        return names;
    }

    /** A copy of every table, for a transaction to restore. */
    public static synchronized Map<String, Map<Long, DynamicObject>> snapshot() {
        Map<String, Map<Long, DynamicObject>> copy = new HashMap<>();
        tables.forEach((k, v) -> copy.put(k, new LinkedHashMap<>(v)));
        return copy;
    }

    public static synchronized void restore(Map<String, Map<Long, DynamicObject>> snapshot) {
        tables = snapshot;
    }

    /** Sorts by an order clause such as "createtime desc, name". */
    public static List<DynamicObject> sort(List<DynamicObject> rows, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return rows;
        }
        Comparator<DynamicObject> order = (a, b) -> 0;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> by = (a, b) -> Loose.compare(a.get(words[0]), b.get(words[0]));
            order = order.thenComparing(words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? by.reversed() : by);
        }
        rows.sort(order);
        return rows;
    }

    /** A flat row: each selected field under its name as written ("x as y" under y), references as ids. */
    public static DynamicObject flat(DynamicObject row, String fields) {
        DynamicObject flat = new DynamicObject(row.getDataEntityType());
        for (String field : fields.split(",")) {
            String[] parts = field.trim().split("\\s+(?i)as\\s+");
            Object value = Loose.plainValue(row.get(parts[0]));
            flat.values().put(parts.length > 1 ? parts[1] : parts[0], value);
        }
        return flat;
    }

    static DynamicObject thaw(DynamicObject frozen) {
        return copy(frozen, false, 0);
    }

    private static DynamicObject copy(DynamicObject src, boolean freeze, int depth) {
        DynamicObject dst = new DynamicObject(src.getDataEntityType());
        src.values().forEach((k, v) -> dst.values().put(k, copyValue(v, dst, freeze, depth)));
        dst.getDataEntityState().setFromDatabase(!freeze);
        return dst;
    }

    private static Object copyValue(Object value, DynamicObject owner, boolean freeze, int depth) {
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection src = (DynamicObjectCollection) value;
            DynamicObjectCollection rows = new DynamicObjectCollection(src.getRowType(), owner);
            for (DynamicObject row : src) {
                DynamicObject copy = copy(row, freeze, depth);
                copy.setParent(owner);
                rows.add(copy);
            }
            return rows;
        }
        if (value instanceof DynamicObject) {
            DynamicObject ref = (DynamicObject) value;
            return new Ref(ref.getDataEntityType().getName(), ref.getLong("id"), depth > 0 ? copy(ref, true, depth - 1) : null);
        }
        if (value instanceof LocaleString) {
            LocaleString text = value instanceof OrmLocaleValue ? new OrmLocaleValue() : new LocaleString();
            text.setLocaleValue(((LocaleString) value).getLocaleValue());
            return text;
        }
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }
}
