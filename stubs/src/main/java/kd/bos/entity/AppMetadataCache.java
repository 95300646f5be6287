// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Store;

/** Apps are the stored bos_devportal_bizapp rows; an app's id is its row id as text. */
public class AppMetadataCache {

    /** The app of that number, or null. */
    public static AppInfo getAppInfo(String appNumber) {
        List<DynamicObject> rows = Store.find("bos_devportal_bizapp", new QFilter("number", "=", appNumber).toArray());
        return rows.isEmpty() ? null : new AppInfo(rows.get(0).getString("id"));
    }

    public static class AppInfo {

        private final String id;

        AppInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
