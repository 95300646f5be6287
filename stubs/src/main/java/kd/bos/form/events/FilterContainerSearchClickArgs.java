// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.events;

import java.util.List;
import java.util.Map;

/** A search click on a filter container, with the values the user chose. */
public class FilterContainerSearchClickArgs {

    private final SearchClickEvent searchClickEvent;

    public FilterContainerSearchClickArgs(SearchClickEvent searchClickEvent) {
        this.searchClickEvent = searchClickEvent;
    }

    public SearchClickEvent getSearchClickEvent() {
        return searchClickEvent;
    }

    /** The chosen values by filter kind, e.g. "customfilter" to entries of FieldName and Value lists. */
    public static class SearchClickEvent {

        private final Map<String, List<Map<String, List<Object>>>> filterValues;

        public SearchClickEvent(Map<String, List<Map<String, List<Object>>>> filterValues) {
            this.filterValues = filterValues;
        }

        public Map<String, List<Map<String, List<Object>>>> getFilterValues() {
            return filterValues;
        }
    }
}
