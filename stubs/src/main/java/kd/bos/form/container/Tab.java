// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.container;

import kd.bos.form.control.Control;

/** A tab container; records the tab last activated. */
public class Tab extends Control {

    private String activeTab;

    public Tab(String key) {
        super(key);
    }

    public void activeTab(String tabKey) {
        this.activeTab = tabKey;
    }

    public String getActiveTab() {
        return activeTab;
    }
}
