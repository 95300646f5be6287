// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.id;

import standin.Store;

/** Ids from the store's one increasing sequence. */
public class ID {

    public static long genLongId() {
        return Store.nextId();
    }

    public static long[] genLongIds(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = Store.nextId();
        }
        return ids;
    }
}
