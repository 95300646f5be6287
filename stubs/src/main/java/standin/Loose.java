// Part of the host stand-in: the loose comparisons of its filters and sorting.
package standin;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/** 5 equals "5" and 5L, true equals "1" and 1, a record compares by id, unset equals the default. */
public final class Loose {

    private Loose() {
    }

    static Object plain(Object value) {
        if (value instanceof DynamicObject || value instanceof Ref) {
            return DynamicObject.toLong(value);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Enum || value instanceof CharSequence || value instanceof Character
            || value instanceof kd.bos.dataentity.entity.LocaleString) {
            return value.toString();
        }
        return value;
    }

    /** A value as a flat row holds it: a record as its id, a multilingual text as its text. */
    static Object plainValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        return value instanceof kd.bos.dataentity.entity.LocaleString ? value.toString() : value;
    }

    private static BigDecimal number(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                return "true".equalsIgnoreCase(text) ? BigDecimal.ONE : BigDecimal.ZERO;
            }
            try {
                return new BigDecimal(text.isEmpty() ? "0" : text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean eq(Object a, Object b) {
        return compare(a, b) == 0;
    }

    /** Orders two values loosely; values that cannot be ordered compare as their texts. */
    public static int compare(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a == null && b == null) {
            return 0;
        }
        if (a instanceof Date || b instanceof Date) {
            long x = a instanceof Date ? ((Date) a).getTime() : a == null ? 0 : number(a).longValue();
            long y = b instanceof Date ? ((Date) b).getTime() : b == null ? 0 : number(b).longValue();
            return Long.compare(x, y);
        }
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = a == null ? BigDecimal.ZERO : number(a);
            BigDecimal y = b == null ? BigDecimal.ZERO : number(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
        }
        String x = a == null ? "" : a.toString();
        String y = b == null ? "" : b.toString();
        return x.compareTo(y);
    }
}
