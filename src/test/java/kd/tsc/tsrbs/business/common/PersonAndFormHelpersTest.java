/*
 * Tests the recruiting business helpers for person data, slide bills, field and user lookups, list
 * filters, form show parameters, HR person to user mapping and record utilities. Each test first
 * seeds rows with HostSupport.save, then calls one helper group and checks the maps, JSON or
 * DynamicObject rows it returns. A new host context is started before every test. The TSC request
 * context is cleared afterwards, so a user or org set by one test does not carry into the next.
 */
package kd.tsc.tsrbs.business.common;

import static kd.tsc.tsrbs.business.HostSupport.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDException;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowType;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.field.FieldEdit;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.base.MiddleGroundPersonHelper;
import kd.tsc.tsrbs.business.domain.base.SlideBillShowUtils;
import kd.tsc.tsrbs.business.domain.common.service.BosCommonHelper;
import kd.tsc.tsrbs.business.domain.common.service.CommonHelper;
import kd.tsc.tsrbs.business.domain.common.service.FieldCommonHelper;
import kd.tsc.tsrbs.business.domain.common.service.FormShowHelper;
import kd.tsc.tsrbs.business.domain.common.service.ListFilterCommonHelper;
import kd.tsc.tsrbs.business.domain.common.service.TSCDynamicObjectHelper;
import kd.tsc.tsrbs.business.domain.common.service.TscHrPersonHelper;
import standin.FormView;

class PersonAndFormHelpersTest {

    /**
     * Kept so tests can set the org id and global session id that the helpers read from the
     * current request.
     */
    private RequestContext context;

    @BeforeEach
    void setUp() {
        context = HostSupport.start();
    }

    @AfterEach
    void tearDown() {
        // Undoes TSCRequestContext.set(7L, null) from fieldUserAndStampHelpers, which would
        // otherwise stamp later rows with user 7.
        TSCRequestContext.set(null, null);
    }

    @Test
    void employeeBundleHoldsThePersonsInfoOnly() {
        long ann = save("hrpi_person", "name", "Ann").getLong("id");
        long idCard = save("hbss_credentialstype", "name", "ID card").getLong("id");
        long employee = save("hrpi_employee", "person", ann, "laborreltype", 3L).getLong("id");
        save("hrpi_percontact", "person", ann, "phone", "123", "peremail", "a@b");
        // A contact for a different person, which must not show up in Ann's hrpi_percontact array.
        save("hrpi_percontact", "person", ann + 100, "phone", "999");
        save("hrpi_percre", "person", ann, "credentialstype", idCard);

        JSONObject data = MiddleGroundPersonHelper.getPerData(employee);

        assertEquals(13, data.size());
        assertEquals(3L, data.get("laborreltype"));
        assertEquals("Ann", ((DynamicObject) data.get("person")).getString("name"));
        // Contact rows are reduced to their phone and peremail members, so the serialized array
        // holds exactly those two keys.
        assertEquals("[{\"phone\":\"123\",\"peremail\":\"a@b\"}]", data.getJSONArray("hrpi_percontact").toJSONString());
        assertEquals("ID card", ((DynamicObject) data.getJSONArray("hrpi_percre").getJSONObject(0).get("credentialstype")).getString("name"));
        // Lists with no seeded rows still appear in the bundle, as empty arrays rather than
        // missing keys.
        assertTrue(data.getJSONArray("hrpi_rsmpatinv").isEmpty());
        // An employee id with no row gives an empty object, not null.
        assertTrue(MiddleGroundPersonHelper.getPerData(employee + 1).isEmpty());
    }

    @Test
    void employmentDataIsEachCandidatesNewestEmployeeRow() {
        long firstType = save("hbss_laborreltype", "name", "Full-time").getLong("id");
        DynamicObject partTime = save("hbss_laborreltype", "name", "Part-time");
        save("hrpi_employee", "person", 1L, "createtime", new Date(1000), "laborreltype", partTime, "startdate", new Date(1));
        save("hrpi_employee", "person", 1L, "createtime", new Date(2000), "startdate", new Date(2));
        save("hrpi_employee", "person", 2L, "createtime", new Date(500), "laborreltype", partTime, "startdate", new Date(3));

        Map<Long, JSONObject> data = MiddleGroundPersonHelper.getEmployeeData(Arrays.asList(1L, 2L, 3L));

        assertEquals(new Date(2), data.get(1L).get("startdate"));
        assertEquals(firstType, ((DynamicObject) data.get(1L).get("laborreltype")).getLong("id"));
        assertEquals(new Date(3), data.get(2L).get("startdate"));
        assertEquals("Part-time", ((DynamicObject) data.get(2L).get("laborreltype")).getString("name"));
        // A requested candidate with no employee row is left out of the map entirely.
        assertFalse(data.containsKey(3L));
    }

    @Test
    void slideBillPassesItsParametersThroughTheSharedCache() {
        context.setGlobalSessionId(UUID.randomUUID().toString());
        assertNull(SlideBillShowUtils.getCacheValueByKey("id"));
        List<Object> actions = new ArrayList<>();
        FormView view = new FormView(null, new FormShowParameter())
            .addService(IClientViewProxy.class, (name, param) -> actions.add(name + "=" + param));

        // Each showSlideBill call sends two proxy actions: setSlideBillFormId, then showSlideBill.
        // The three calls fill indices 0 to 5 in order.
        SlideBillShowUtils.showSlideBill(view, "tsrbs_slide", Collections.singletonMap("id", "42"));
        assertEquals("42", SlideBillShowUtils.getCacheValueByKey("id"));
        SlideBillShowUtils.showSlideBill(view, "tsrbs_other", Collections.singletonMap("id", "7"));
        // A call with no parameters leaves the cached "id" at "7" from the previous call. Its
        // actions, at indices 4 and 5, carry only the formId.
        SlideBillShowUtils.showSlideBill(view, "tsrbs_third");

        assertEquals("7", SlideBillShowUtils.getCacheValueByKey("id"));
        // An empty key yields an empty string rather than null.
        assertEquals("", SlideBillShowUtils.getCacheValueByKey(""));
        assertEquals(Arrays.asList("setSlideBillFormId={formId=tsrbs_third}", "showSlideBill={formId=tsrbs_third}"),
            actions.subList(4, 6));
    }

    @Test
    void fieldUserAndStampHelpers() {
        // The tip text is nested as item, then emptytip, then the zh_CN locale.
        assertEquals("{item={emptytip={zh_CN=fill}}}", FieldCommonHelper.getEmptyEipInfo("fill").toString());
        long user = save("bos_user", "name", "Bob", "phone", "1").getLong("id");
        assertEquals("Bob", BosCommonHelper.getBosUser(user, "name").getString("name"));
        // A blank field list still returns a row that carries the phone column.
        assertEquals("1", BosCommonHelper.getBosUser(user, " ").getString("phone"));
        assertEquals("Bob", BosCommonHelper.getBosUserInfo(user).get("name"));

        context.setOrgId(100L);
        // The TSC user 7 becomes the modifier, and the request org 100 becomes useorg.
        TSCRequestContext.set(7L, null);
        DynamicObject row = new HRBaseServiceHelper("tsrbs_coordsubscriber").generateEmptyDynamicObject();
        row.set("id", 99L);
        TSCDynamicObjectHelper.setDynamicObjectByMap(TSCDynamicObjectHelper.setDynamicObjectForBu(row),
            Collections.singletonMap("status", "A"));
        assertEquals(7L, row.get("modifier"));
        // Create and modify times are the same Date object, set in one step. masterid copies the
        // row id 99, issyspreset is 0, and the map then adds status "A".
        assertSame(row.get("createtime"), row.get("modifytime"));
        assertEquals("0 99 100 A", row.get("issyspreset") + " " + row.get("masterid") + " " + row.get("useorg") + " " + row.get("status"));
    }

    @Test
    void listFilterColumnsAndSearchClear() {
        save("tsrbs_coordpublisher", "name", "B");
        String first = save("tsrbs_coordpublisher", "name", "A").getString("id");
        CommonFilterColumn column = new CommonFilterColumn("publisher");
        FilterColumn status = new FilterColumn("status");
        ListFilterCommonHelper.generalCommonColumnInit(column, null, "tsrbs_coordpublisher", "name");
        ListFilterCommonHelper.initColumnToDefaultVal(new FilterContainerInitArgs(column, status), "status");
        // Both defaults are empty strings; a null would have printed "null" into the
        // concatenation.
        assertEquals("", column.getDefaultValue() + status.getDefaultValue());
        assertEquals(first + "A", column.getComboItems().get(0).getValue() + column.getComboItems().get(0).getCaption());

        // Filters are maps with FieldName and Value lists; custom(null, 5) has no FieldName at
        // all.
        List<Map<String, List<Object>>> custom = Arrays.asList(custom("a", 1, 2), custom("b", 3), custom("a", 4),
            custom(null, 5), custom("a", 6));
        ListFilterCommonHelper.clearCustomFilterOnSearchClick(new FilterContainerSearchClickArgs(
            new FilterContainerSearchClickArgs.SearchClickEvent(Collections.singletonMap("customfilter", custom))), "a");
        // Per the expected output, the first two "a" entries are emptied. The "b" entry, the entry
        // without FieldName and the trailing "a" entry keep their values.
        assertEquals("[[], [3], [], [5], [6]]", Arrays.toString(custom.stream().map(m -> m.get("Value")).toArray()));
    }

    private static Map<String, List<Object>> custom(String field, Object... values) {
        Map<String, List<Object>> filter = new HashMap<>();
        if (field != null) {
            filter.put("FieldName", Collections.singletonList(field));
        }
        // Value is a mutable ArrayList because the helper empties it in place; a fixed-size
        // Arrays.asList list would throw on clear.
        filter.put("Value", new ArrayList<>(Arrays.asList(values)));
        return filter;
    }

    @Test
    void showParametersCarryFormTargetAndParams() {
        FormShowParameter form = FormShowHelper.createFormShowParameter("tsrbs_f", "tabap", ShowType.InContainer,
            Collections.singletonMap("a", 1));
        assertEquals("tsrbs_f tabap InContainer 1", form.getFormId() + " " + form.getOpenStyle().getTargetKey() + " "
            + form.getOpenStyle().getShowType() + " " + form.getCustomParam("a"));
        // A blank target key " " is not stored, so the open style's target key stays null.
        assertNull(FormShowHelper.createBaseFormShowParameter("tsrbs_b", " ", ShowType.Modal, null).getOpenStyle().getTargetKey());
        assertEquals("tsrbs_b", FormShowHelper.createListFormShowParameter("bos_list", "t", "tsrbs_b", ShowType.Modal, null).getBillFormId());
    }

    @Test
    void hrPersonsMapToTheirEnabledUsers() {
        long u11 = save("bos_user", "name", "u11").getLong("id");
        long u12 = save("bos_user", "name", "u12").getLong("id");
        save("hrpi_personuserrel", "person", 1L, "user", u11, "enable", "1");
        save("hrpi_personuserrel", "person", 2L, "user", u12, "enable", "1");
        save("hrpi_personuserrel", "person", 3L, "user", u12, "enable", "0");
        TscHrPersonHelper helper = new TscHrPersonHelper();

        Map<Long, DynamicObject> users = helper.getSysPerByPerId(new HashSet<>(Arrays.asList(1L, 2L)));

        assertEquals("u11u12", users.get(1L).getString("name") + users.get(2L).getString("name"));
        // Asking for any person without an enabled user raises KDException, even when the other
        // persons resolve.
        assertThrows(KDException.class, () -> helper.getSysPerByPerId(new HashSet<>(Arrays.asList(1L, 2L, 3L))));
        assertThrows(KDException.class, () -> helper.getSysPerByPerId(Collections.singleton(3L)));
        // A null id set gives an empty map instead of an exception.
        assertTrue(helper.getSysPerByPerId(null).isEmpty());
    }

    @Test
    void recordHelpers() {
        // The helper for an entity name is cached, so repeated calls return the same instance.
        assertSame(CommonHelper.getServiceHelper("tsrbs_commrec"), CommonHelper.getServiceHelper("tsrbs_commrec"));
        DynamicObject[] rows = {record(1000005L), record(1000003L), record(1000009L)};
        // Rows follow the order of the id list: 1000009, then 1000005. Id 42 matches no row and is
        // skipped, and the unlisted 1000003 goes last.
        assertEquals(Arrays.asList(rows[2], rows[0], rows[1]), CommonHelper.sortById(rows, Arrays.asList(1000009L, 1000005L, 42L)));

        QFilter filter = new QFilter("org", "in", Collections.singletonList(1L)).and(new QFilter("org", "=", 2L));
        // Renaming returns a new filter; the nested condition of the original still reads "org".
        QFilter renamed = CommonHelper.changePropertyName(filter, "useorg");
        assertEquals("useorg", renamed.getNests(true).get(0).getFilter().getProperty());
        assertEquals("org", filter.getNests(true).get(0).getFilter().getProperty());

        // The fixed seed 7 makes the list repeatable. About 40% of its entries are null.
        Random random = new Random(7);
        List<Date> dates = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            dates.add(random.nextInt(10) < 4 ? null : new Date(random.nextInt(1000)));
        }
        List<Date> expected = new ArrayList<>(dates);
        expected.removeIf(Objects::isNull);
        expected.sort(Collections.reverseOrder());
        // The expected order is non-null dates newest first, followed by all the nulls.
        expected.addAll(Collections.nCopies(dates.size() - expected.size(), null));
        CommonHelper.sortListByDate(dates);
        assertEquals(expected, dates);
    }

    private static DynamicObject record(long id) {
        // An unsaved row carrying only an id is enough for sortById.
        DynamicObject row = new HRBaseServiceHelper("tsrbs_commrec").generateEmptyDynamicObject();
        row.set("id", id);
        return row;
    }

    @Test
    void formFieldHelpers() {
        DynamicObject app = save("bos_devportal_bizapp", "number", "A");
        DynamicObject other = save("bos_devportal_bizapp", "number", "B");
        DynamicObject subscriber = save("tsrbs_coordsubscriber", "number", "S1", "consumerapp", app);
        FieldEdit edit = new FieldEdit("consumerapp");
        FormView view = new FormView(subscriber, new FormShowParameter()).addControl(edit);
        BasedataProp prop = (BasedataProp) subscriber.getDataEntityType().findProperty("consumerapp");
        int number = subscriber.getDataEntityType().findProperty("number").getOrdinal();

        // Mandatory input is set on both the edit control and the entity property.
        CommonHelper.setMustInput(view, "consumerapp", true);
        assertTrue(edit.isMustInput() && prop.isMustInput());

        DataEntityState state = subscriber.getDataEntityState();
        for (int ordinal : new int[]{number, prop.getOrdinal(), prop.getRefIdProp().getOrdinal()}) {
            state.setBizChanged(ordinal, true);
        }
        CommonHelper.ignoreFieldUpdate(view, "consumerapp");
        // Both the basedata field and its ref id property lose their changed flag, while the
        // unrelated number field keeps its flag.
        assertFalse(state.isBizChanged(prop.getOrdinal()) || state.isBizChanged(prop.getRefIdProp().getOrdinal()));
        assertTrue(state.isBizChanged(number));

        DynamicObject target = save("tsrbs_coordsubscriber", "number", "S2", "consumerapp", other);
        HashSet<String> ignore = new HashSet<>(Collections.singleton("consumerapp"));
        // consumerapp is in the ignore set, so target keeps app B while number is copied as "S1".
        // The caller's ignore set comes back unchanged.
        CommonHelper.copyObj(subscriber, target, ignore);
        assertEquals("S1", target.getString("number"));
        assertEquals(other.getLong("id"), target.getLong("consumerapp"));
        assertEquals(Collections.singleton("consumerapp"), ignore);
    }
}
