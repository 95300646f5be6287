// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.filter;

import java.util.List;

import kd.bos.form.field.ComboItem;

/** A common filter column with its options. */
public class CommonFilterColumn extends FilterColumn {

    private List<ComboItem> comboItems;

    public CommonFilterColumn(String key) {
        super(key);
    }

    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<ComboItem> comboItems) {
        this.comboItems = comboItems;
    }
}
