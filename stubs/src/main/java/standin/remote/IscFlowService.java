// Part of the host stand-in: isc's IscFlowService, running integration flows and keeping their instances.
package standin.remote;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import standin.Store;

/**
 * Flow instances are rows of isc_flowinstance (number, state, output). The one flow known here,
 * the department sync, keeps the partner's departments as rows of isc_partnerdept (adminemail,
 * code, name, parentcode, enable) and answers returnData as JSON text {"code":n}: 0 done, 625011
 * the department exists already, 625404 an unknown department or parent.
 */
public class IscFlowService {

    public static final String SYNC_DEPARTMENT = "tsrsc_mk_syncDepartment";
    public static final int DONE = 0;
    public static final int EXISTS = 625011;
    public static final int NOT_FOUND = 625404;

    public Map<String, Object> execute(String number) {
        return execute(number, null);
    }

    public Map<String, Object> execute(String number, List<Object> inputs) {
        return getState(start(number, inputs));
    }

    public Long start(String number) {
        return start(number, null);
    }

    /** Runs the flow to its end and returns the instance id. */
    public Long start(String number, List<Object> inputs) {
        if (!SYNC_DEPARTMENT.equals(number)) {
            throw new KDException("integration flow not found: " + number);
        }
        DynamicObject instance = new DynamicObject(MainEntityType.of("isc_flowinstance"));
        instance.set("number", number);
        instance.set("state", "COMPLETE");
        instance.set("output", Collections.singletonMap("returnData", "{\"code\":" + syncDepartment(inputs) + "}"));
        return Store.save(instance).getLong("id");
    }

    /** The instance as {id, number, state, output}, or null for an unknown id. */
    public Map<String, Object> getState(long instanceId) {
        DynamicObject instance = Store.get("isc_flowinstance", instanceId);
        if (instance == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>(instance.values());
        result.put("id", String.valueOf(instanceId));
        return result;
    }

    /** Ends an instance that is not yet terminated. */
    public Boolean terminate(long instanceId) {
        DynamicObject instance = Store.get("isc_flowinstance", instanceId);
        if (instance == null || "TERMINATED".equals(instance.getString("state"))) {
            return Boolean.FALSE;
        }
        instance.set("state", "TERMINATED");
        Store.save(instance);
        return Boolean.TRUE;
    }

    /** inputs: operation "1"-"4", departments, admin email, enable, departments to delete or null. */
    @SuppressWarnings("unchecked")
    private int syncDepartment(List<Object> inputs) {
        if (inputs == null || inputs.size() < 5) {
            return NOT_FOUND;
        }
        String operation = String.valueOf(inputs.get(0));
        String email = (String) inputs.get(2);
        for (Map<String, Object> department : (List<Map<String, Object>>) inputs.get(1)) {
            String code = (String) department.getOrDefault("departmentCode", department.get("department_code"));
            DynamicObject row = department(email, code);
            // A disabled department stays, with the flag it is sent; only the delete list removes one.
            if ("4".equals(operation)) {
                if (row == null) {
                    return NOT_FOUND;
                }
                row.set("enable", inputs.get(3));
                Store.save(row);
                continue;
            }
            if ("1".equals(operation) && row != null) {
                return EXISTS;
            }
            if (!"1".equals(operation) && row == null) {
                return NOT_FOUND;
            }
            String parentCode = (String) department.get("parentCode");
            if (!"0".equals(parentCode) && department(email, parentCode) == null) {
                return NOT_FOUND;
            }
            row = row != null ? row : new DynamicObject(MainEntityType.of("isc_partnerdept"));
            row.set("adminemail", email);
            row.set("code", code);
            row.set("name", department.get("name"));
            row.set("parentcode", parentCode);
            row.set("enable", inputs.get(3));
            Store.save(row);
        }
        if (inputs.get(4) != null) {
            for (Map<String, Object> department : (List<Map<String, Object>>) inputs.get(4)) {
                Store.delete("isc_partnerdept", new QFilter[]{new QFilter("adminemail", "=", email),
                    new QFilter("code", "=", department.get("department_code"))});
            }
        }
        return DONE;
    }

    private static DynamicObject department(String email, String code) {
        List<DynamicObject> rows = Store.find("isc_partnerdept",
            new QFilter[]{new QFilter("adminemail", "=", email), new QFilter("code", "=", code)});
        return rows.isEmpty() ? null : rows.get(0);
    }
}
