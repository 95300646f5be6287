// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.cardentry;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.control.Control;

/** A card entry; records the visibility set per row and child key, as "row:key". */
public class CardEntry extends Control {

    public final Map<String, Boolean> childVisible = new HashMap<>();

    public CardEntry(String key) {
        super(key);
    }

    public void setChildVisible(boolean visible, int row, String... keys) {
        for (String key : keys) {
            childVisible.put(row + ":" + key, visible);
        }
    }
}
