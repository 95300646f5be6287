// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.filter;

/** A column of a list's filter container; records its default value. */
public class FilterColumn {

    private final String key;
    private String defaultValue;

    public FilterColumn(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
