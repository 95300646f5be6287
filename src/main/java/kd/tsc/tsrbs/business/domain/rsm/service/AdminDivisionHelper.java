/*
 * Reads administrative-division records from bd_admindivision. It can list a parent's children as
 * id and name strings, test whether any child exists, load one record, or build a full name. The
 * full name comes from walking parent links up to the root and putting the country name of the top
 * record's level in front.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AdminDivisionHelper {

    private AdminDivisionHelper() {
    }

    /**
     * One helper bound to bd_admindivision, shared by getAdminDivisionById and fullName.
     */
    private static HRBaseServiceHelper baseServiceHelper = new HRBaseServiceHelper("bd_admindivision");

    public static List<Map<String, String>> getAdminDivisionsByParentId(long parentId) {
        ORM orm = ORM.create();
        QFilter filter = new QFilter("parent", "=", parentId);
        QFilter[] filters = new QFilter[]{filter};
        // Children come back ordered by id ascending. Both id and name are turned into strings
        // through toString.
        List<DynamicObject> dynamicObjects = orm.query("bd_admindivision", "id,name", filters, "id asc");
        List<Map<String, String>> childDivisions = Lists.newArrayListWithExpectedSize(dynamicObjects.size());
        for (DynamicObject dynamicObject : dynamicObjects) {
            Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
            map.put("id", dynamicObject.get("id").toString());
            map.put("name", dynamicObject.get("name").toString());
            childDivisions.add(map);
        }
        return childDivisions;
    }

    public static boolean haveChildAdminDivision(long parentId) {
        // Runs the whole child query and only checks whether the result is empty.
        return !getAdminDivisionsByParentId(parentId).isEmpty();
    }

    public static DynamicObject getAdminDivisionById(long adminId) {
        String queryField = "id,name,parent,basedatafield,iscity";
        return baseServiceHelper.queryOne(queryField, adminId);
    }

    public static String fullName(long id) {
        List<String> names = new ArrayList<>();
        DynamicObject lastDivision = null;
        DynamicObject division;
        // Each found record's parent id becomes the next id to load, and the walk stops when
        // queryOne returns null. Names are gathered child first, so district, city, province gives
        // [district, city, province].
        while ((division = baseServiceHelper.queryOne("number,name,parent,basedatafield", id)) != null) {
            names.add(division.getString("name"));
            id = division.getLong("parent.id");
            lastDivision = division;
        }
        if (names.isEmpty()) {
            return null;
        }
        // lastDivision is the topmost record found. Its basedatafield points to a
        // bd_admindivisionlevel record, and that record's country name starts the result.
        if (null != lastDivision) {
            HRBaseServiceHelper levelHelper = new HRBaseServiceHelper("bd_admindivisionlevel");
            DynamicObject level = levelHelper.queryOne("name,country", lastDivision.getLong("basedatafield.id"));
            StringBuilder builder = new StringBuilder(level.getString("country.name"));
            // Names are appended in reverse with no separator, which reads country, province,
            // city, district.
            for (int i = names.size() - 1; i >= 0; i--) {
                builder.append(names.get(i));
            }
            return builder.toString();
        } else {
            return null;
        }
    }
}
