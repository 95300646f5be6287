/*
 * Tests the org-permission and controlled-data helpers for user 7 against records and grants kept
 * in memory. Every test starts from an emptied store, no grants and three orgs: org1 is an enabled
 * business org, org2 a disabled business org, and org3 enabled with no business-org flag. Grants
 * are keyed by app id while most helpers take the app number, so those tests save an app record
 * first.
 */
package kd.tsc.tsrbs.business.common;

import static kd.tsc.tsrbs.business.HostSupport.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.org.OrgServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.common.service.AdminAndOrgHelper;
import kd.tsc.tsrbs.business.domain.common.service.ControlledDataCommonHelper;
import kd.tsc.tsrbs.business.domain.common.service.HRStructureTreeOrgHelper;
import standin.Permissions;

class OrgPermissionTest {

    private static final String VIEW = "47150e89000000ac";
    private long org1;
    private long org2;
    private long org3;

    @BeforeEach
    void setUp() {
        HostSupport.start();
        Permissions.clear();
        // User 7 with no login org; every grant and data rule below is for user 7, and the
        // position test sets a login org later.
        TSCRequestContext.set(7L, null);
        org1 = save("bos_org", "number", "01", "enable", "1", "fisbizorg", true).getLong("id");
        org2 = save("bos_org", "number", "02", "enable", "0", "fisbizorg", true).getLong("id");
        org3 = save("bos_org", "number", "03", "enable", "1").getLong("id");
    }

    @AfterEach
    void tearDown() {
        // HostSupport.start empties the store but leaves this context alone, so the user and login
        // org are cleared here.
        TSCRequestContext.set(null, null);
    }

    /**
     * Returns the saved app's generated id, the key that grants and data rules are stored under.
     */
    private static String app(String number) {
        return save("bos_devportal_bizapp", "number", number).getString("id");
    }

    @Test
    void controlledBaseDataFiltersKeepUsableEnabledCheckedRows() {
        String app = app("tsrbs");
        Permissions.setDataRule(7L, app, "tsrbs_x", VIEW, new QFilter("level", "<", 3));
        // Each of the three rows after this one fails a single condition: useorg 6 instead of 5,
        // level 4 against the rule's level < 3, or status A. That leaves only ok.
        save("tsrbs_x", "name", "ok", "useorg", 5L, "level", 1, "enable", "1", "status", "C");
        save("tsrbs_x", "name", "other org", "useorg", 6L, "level", 1, "enable", "1", "status", "C");
        save("tsrbs_x", "name", "rule", "useorg", 5L, "level", 4, "enable", "1", "status", "C");
        save("tsrbs_x", "name", "saved", "useorg", 5L, "level", 1, "enable", "1", "status", "A");

        List<QFilter> filters = ControlledDataCommonHelper.getEnableAndPassStatusQFilter("tsrbs", "tsrbs_x", 5L);

        DynamicObject[] rows = new HRBaseServiceHelper("tsrbs_x").query("name", filters.toArray(new QFilter[0]));
        assertEquals(1, rows.length);
        assertEquals("ok", rows[0].getString("name"));
        // An entity with no data rule still yields three filters.
        assertEquals(3, ControlledDataCommonHelper.getEnableAndPassStatusQFilter("tsrbs", "tsrbs_y", 5L).size());
        // A null use org matches none of the four rows.
        assertEquals(0, new HRBaseServiceHelper("tsrbs_x").query("name", ControlledDataCommonHelper
            .getEnableAndPassStatusQFilter("tsrbs", "tsrbs_x", null).toArray(new QFilter[0])).length);
    }

    @Test
    void hrStructureOrgsTheUserMaySee() {
        String app = app("tsrbs");
        // The treetype 24 view holds org1 to org3, and the treetype 16 view only org 99, which is
        // not a saved org.
        long view = save("bos_org_viewschema", "treetype", "24").getLong("id");
        long other = save("bos_org_viewschema", "treetype", "16").getLong("id");
        for (long org : new long[]{org1, org2, org3}) {
            save("bos_org_structure", "view", view, "org", org);
        }
        save("bos_org_structure", "view", other, "org", 99L);
        FormMetadataCache.register("tsrbs_page", "tsrbs_ent");
        EntityMetadataCache.register("tsrbs_ent", "APPE", VIEW, "X");
        // X is granted org3, org2 and 99; VIEW is granted org3, org1 and 99.
        Permissions.grantOrgs(7L, app, "tsrbs_ent", "X", false, org3, org2, 99L);
        Permissions.grantOrgs(7L, app, "tsrbs_ent", VIEW, false, org3, org1, 99L);

        // VIEW's orgs inside the view are org1 and org3, returned in view order rather than grant
        // order; 99 lies outside the view.
        assertEquals(Pair.of(false, Arrays.asList(org1, org3)),
            HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserPermOrg("tsrbs", "tsrbs_page", VIEW));
        // Expected is what X's grant, VIEW's grant and the view have in common: only org3, since
        // org2 lacks VIEW and 99 lies outside.
        assertEquals(Pair.of(false, Collections.singletonList(org3)),
            HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserPermOrg("tsrbs", "tsrbs_page", "X"));
        // Given the other view's id directly, the only org left is 99.
        assertEquals(Pair.of(false, Collections.singletonList(99L)),
            HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserPermOrg("tsrbs", "tsrbs_page", other, null));
        // Lists every org in the view, disabled org2 included, with false because VIEW is granted
        // per org, not for all.
        assertEquals(Pair.of(false, Arrays.asList(org1, org2, org3)),
            HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserAllOrg(7L));
        // An unknown app number falls back to the app registered for the page's entity.
        assertEquals("APPE", HRStructureTreeOrgHelper.getAppIdByAppNumberOrPageNumber("nosuch", "tsrbs_page"));

        // Once VIEW is no longer registered for the entity, X's grant comes back unchanged, with
        // grant order and org 99 kept.
        EntityMetadataCache.register("tsrbs_ent", "APPE", "X");
        assertEquals(Arrays.asList(org3, org2, 99L),
            HRStructureTreeOrgHelper.getHasPermOrgResult("tsrbs", "tsrbs_page", "X").getHasPermOrgs());
        Permissions.grantOrgs(7L, app, "tsrbs_ent", VIEW, true);
        assertEquals(Pair.of(true, Arrays.asList(org1, org2, org3)), HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserAllOrg(7L));
        EntityMetadataCache.register("tsrbs_ent", "APPE", VIEW, "X");
        // With VIEW registered again and granted for all, X's result is its grant within the view:
        // org2 and org3.
        assertEquals(Pair.of(false, Arrays.asList(org2, org3)),
            HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserPermOrg("tsrbs", "tsrbs_page", "X"));
        Permissions.grantOrgs(7L, app, "tsrbs_ent", "X", true);
        Permissions.grantOrgs(7L, app, "tsrbs_ent", VIEW, false, org1);
        // X is now granted for all and VIEW only org1, so org1 alone remains.
        assertEquals(Pair.of(false, Collections.singletonList(org1)),
            HRStructureTreeOrgHelper.getIntHROrgStrucViewAndUserPermOrg("tsrbs", "tsrbs_page", "X"));
    }

    @Test
    void adminOrgsFromTheHrPermissionService() {
        Permissions.grantOrgs(7L, "APP1", "tsrbs_ent", VIEW, false, org1, org2);
        assertEquals(Arrays.asList(org1, org2), AdminAndOrgHelper.getCurrentUserAdminOrg("APP1", "tsrbs_ent"));
        assertEquals(Arrays.asList(org1, org2), AdminAndOrgHelper.getUserAdminOrgsF7("APP1", "tsrbs_ent", "org"));
        assertEquals(Arrays.asList(org1, org2), AdminAndOrgHelper.getCurrentUserAdminOrg());
        Permissions.grantOrgs(7L, "APP1", "tsrbs_ent", VIEW, true);
        // The all-org grant lists every saved org, the disabled org2 and the non-business org3
        // included.
        assertEquals(Arrays.asList(org1, org2, org3), AdminAndOrgHelper.getCurrentUserAdminOrg("APP1", "tsrbs_ent"));
    }

    @Test
    void positionOrgsPutTheLoginOrgFirst() {
        String app = app("tssrm");
        Permissions.grantOrgs(7L, app, "tssrm_position_add", VIEW, false, org1, org2, org3);
        for (long org : new long[]{org1, org2, org3}) {
            // Structure rows under view id 16, which has no saved schema; org2 is the only one
            // that is not a control unit.
            save("bos_org_structure", "view", 16L, "isctrlunit", org != org2, "org", org);
        }
        TSCRequestContext.set(7L, org3);
        // The login org comes first, then org1; org2, disabled and not a control unit, is left
        // out.
        assertEquals(Arrays.asList(org3, org1), AdminAndOrgHelper.getPositionCurrentOrgIds());
        TSCRequestContext.set(7L, org2);
        // A login org that is not a control unit still comes first, followed by org1 and org3.
        assertEquals(Arrays.asList(org2, org1, org3), AdminAndOrgHelper.getPositionCurrentOrgIds());

        long view = save("bos_org_viewschema", "treetype", "16").getLong("id");
        save("bos_org_structure", "view", view, "isctrlunit", true, "org", org2);
        OrgServiceHelper.setOrgBizPro("07", "fisbizorg");
        // Control strategy for the form with the view saved above and the filter enable = 0; among
        // the saved orgs only org2 meets it and sits in that view.
        BaseDataServiceHelper.setCtrl("tssrm_position_add", "07", view, () -> new QFilter("enable", "=", "0"));
        TSCRequestContext.set(7L, org1);
        assertEquals(Arrays.asList(org1, org2), AdminAndOrgHelper.getPositionCurrentOrgIds("tssrm_position_add", "tssrm"));
        // Clears the strategy again, since nothing else in this class resets it.
        BaseDataServiceHelper.setCtrl("tssrm_position_add", null, null, null);
    }
}
