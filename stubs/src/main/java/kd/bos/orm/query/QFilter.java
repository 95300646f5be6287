// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.orm.query;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import standin.Loose;

/**
 * A condition on a property path, with conditions joined by and/or evaluated left to right:
 * a.or(b).and(c) is (a or b) and c; a.and(b.or(c)) is a and (b or c).
 */
public class QFilter implements Serializable {

    private String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase(Locale.ROOT);
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter and(QFilter filter) {
        nests.add(new QFilterNest("AND", filter));
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new QFilterNest("OR", filter));
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public void __setProperty(String property) {
        this.property = property;
    }

    /** The joined conditions; with recursive set, theirs too. */
    public List<QFilterNest> getNests(boolean recursive) {
        List<QFilterNest> all = new ArrayList<>();
        for (QFilterNest nest : nests) {
            all.add(nest);
            if (recursive) {
                all.addAll(nest.getFilter().getNests(true));
            }
        }
        return all;
    }

    /** A joined condition. */
    public static class QFilterNest implements Serializable {

        private final String op;
        private final QFilter filter;

        QFilterNest(String op, QFilter filter) {
            this.op = op;
            this.filter = filter;
        }

        public String getOp() {
            return op;
        }

        public QFilter getFilter() {
            return filter;
        }
    }

    /** Whether a record meets every filter; null or no filters match all. */
    public static boolean matchesAll(QFilter[] filters, DynamicObject row) {
        return filters == null || Arrays.stream(filters).allMatch(f -> f == null || f.matches(row));
    }

    public boolean matches(DynamicObject row) {
        boolean result = test(row);
        for (QFilterNest nest : nests) {
            result = "AND".equals(nest.op) ? result && nest.filter.matches(row) : result || nest.filter.matches(row);
        }
        return result;
    }

    private boolean test(DynamicObject row) {
        List<Object> found = new ArrayList<>();
        collect(row, property.split("\\."), 0, found);
        if (cp.equals("not in") || cp.equals("!=") || cp.equals("<>") || cp.equals("is not null")) {
            String positive = cp.equals("not in") ? "in" : cp.equals("is not null") ? "is null" : "=";
            return found.stream().noneMatch(v -> test(positive, v));
        }
        return found.stream().anyMatch(v -> test(cp, v));
    }

    private boolean test(String op, Object actual) {
        switch (op) {
            case "=":
                return Loose.eq(actual, value);
            case "in":
                return values().stream().anyMatch(v -> Loose.eq(actual, v));
            case "is null":
                return actual == null || "".equals(actual.toString().trim());
            case "like":
            case "ftlike":
                // Here like and ftlike are matched in memory as one case-insensitive pattern over
                // the whole text, with % for any run and _ for one character, so "ab%" matches
                // "ABC" and "ab" but not "xab"; the real QFilter is turned into a condition that
                // the database evaluates, where case follows the database's collation.
                String regex = Pattern.quote(String.valueOf(value)).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                return actual != null && Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                    .matcher(actual.toString()).matches();
            case ">":
                return Loose.compare(actual, value) > 0;
            case ">=":
                return Loose.compare(actual, value) >= 0;
            case "<":
                return Loose.compare(actual, value) < 0;
            case "<=":
                return Loose.compare(actual, value) <= 0;
            default:
                throw new UnsupportedOperationException("QFilter operator " + op);
        }
    }

    private Collection<?> values() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value != null && value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            return items;
        }
        return Collections.singletonList(value);
    }

    /** The values at a path; a path through an entry gives one per row, a record gives its id. */
    private static void collect(Object node, String[] path, int at, List<Object> found) {
        if (node instanceof DynamicObjectCollection) {
            for (DynamicObject row : (DynamicObjectCollection) node) {
                collect(at == path.length && row.values().containsKey("fbasedataid") ? row.get("fbasedataid") : row,
                    path, at, found);
            }
            return;
        }
        if (at == path.length || !(node instanceof DynamicObject)) {
            found.add(at == path.length ? node : null);
            return;
        }
        DynamicObject obj = (DynamicObject) node;
        String name = path[at];
        if (!obj.values().containsKey(name)) {
            name = obj.values().keySet().stream().filter(path[at]::equalsIgnoreCase).findFirst().orElse(path[at]);
        }
        collect(obj.get(name), path, at + 1, found);
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value + (nests.isEmpty() ? "" : " " + nests.size() + " joined");
    }
}
