// Part of the host stand-in: hrcs's IHRCSPrivacyService, over stored hrcs_privacy statements and the signings it keeps.
package standin.remote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import standin.Rows;
import standin.Store;

public class HrcsPrivacyService {

    /** Each page's statements (page, locale) in the asked languages, newest first, with whether the user signed them. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getPrivacySigningList(Map<String, Object> request) {
        List<Map<String, Object>> data = new ArrayList<>();
        ((Map<String, Collection<Long>>) request.get("group")).forEach((page, locales) -> {
            QFilter[] filters = {new QFilter("page", "=", page), new QFilter("locale", "in", locales)};
            for (DynamicObject statement : Store.sort(Store.find("hrcs_privacy", filters), "id desc")) {
                Map<String, Object> item = Rows.toMap(statement);
                item.put("signed", !Store.find("hrcs_privacysign", new QFilter[]{new QFilter("privacy", "=", statement.getLong("id")),
                    new QFilter("user", "=", request.get("user"))}).isEmpty());
                data.add(item);
            }
        });
        return response("200", data, null);
    }

    /** Keeps one signing per entry; an unknown statement fails the call. */
    public Map<String, Object> signPrivacy(List<Map<String, Object>> signings) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> signing : signings) {
            if (Store.get("hrcs_privacy", signing.get("id")) == null) {
                return response("404", null, "privacy statement not found: " + signing.get("id"));
            }
            DynamicObject row = new DynamicObject(MainEntityType.of("hrcs_privacysign"));
            row.set("privacy", signing.get("id"));
            row.set("user", signing.get("user"));
            row.set("signtime", signing.get("modifyTime"));
            data.add(Rows.toMap(Store.save(row)));
        }
        return response("200", data, null);
    }

    private static Map<String, Object> response(String code, List<Map<String, Object>> data, String errMessage) {
        Map<String, Object> response = new HashMap<>();
        response.put("responseCode", code);
        response.put("data", data);
        response.put("errMessage", errMessage);
        return response;
    }
}
