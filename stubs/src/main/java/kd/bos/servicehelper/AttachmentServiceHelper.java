// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import standin.Store;

/**
 * The attachments of a record's attachment panel: the stored bos_attachment rows with its form
 * (formid), record (pk) and panel (panel), each given as a map of the row's fields (createdate,
 * relativeUrl, ...).
 */
public class AttachmentServiceHelper {

    public static List<Map<String, Object>> getAttachments(String formId, Object pk, String panelKey) {
        QFilter filter = new QFilter("formid", "=", formId).and("pk", "=", pk).and("panel", "=", panelKey);
        return Store.find("bos_attachment", filter.toArray()).stream()
            .map(row -> new HashMap<>(row.values())).collect(Collectors.toList());
    }
}
