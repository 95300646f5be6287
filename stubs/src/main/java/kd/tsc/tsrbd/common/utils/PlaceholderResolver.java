// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.common.utils;

import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

/** Fills ${name} placeholders from a record's fields (dotted paths too) or a map's keys; a missing value gives "". */
public class PlaceholderResolver {

    private static final PlaceholderResolver DEFAULT = new PlaceholderResolver();
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

    public static PlaceholderResolver getDefaultResolver() {
        return DEFAULT;
    }

    public String resolveByDynamicObject(String template, DynamicObject obj) {
        return resolve(template, key -> obj.getString(key));
    }

    public String resolveByMap(String template, Map<?, ?> values) {
        return resolve(template, key -> values.get(key) == null ? null : values.get(key).toString());
    }

    private String resolve(String template, Function<String, String> values) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            String value = values.apply(matcher.group(1).trim());
            matcher.appendReplacement(text, Matcher.quoteReplacement(value == null ? "" : value));
        }
        return matcher.appendTail(text).toString();
    }
}
