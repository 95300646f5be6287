// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.events;

import java.util.Arrays;
import java.util.List;

import kd.bos.filter.FilterColumn;

/** The filter container being set up, with its columns. */
public class FilterContainerInitArgs {

    private final List<FilterColumn> columns;

    public FilterContainerInitArgs(FilterColumn... columns) {
        this.columns = Arrays.asList(columns);
    }

    public FilterColumn getFilterColumn(String key) {
        return columns.stream().filter(c -> c.getKey().equals(key)).findFirst().orElse(null);
    }
}
