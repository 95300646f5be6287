/*
 * Tests the foreign admin-org tree helpers and the sync records queued for bound tenants. tree()
 * is also used by DepartmentSyncJobsTest. It restarts the host store, names platform root 100000
 * "Group", sets code rule "R", creates the module root and adds A01 and B01 under it. It also
 * saves partner tenant 500 with a binding to the root. The static helpers org, stored and records
 * read and write HostSupport and Store. The tests cover root creation, the default real-org
 * lookup, the level cascade, tree lookups, record creation per bound tenant, re-choosing a
 * tenant's root and record lookups.
 */
package kd.tsc.tsrbs.business.orgsync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.org.service.OrgService;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignAdminOrgHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignBindExternalOrgHelper;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;
import standin.Store;

/** The foreign admin-org tree and its pending sync records (FO1-FO7). */
class ForeignAdminOrgJobsTest {

    /**
     * Both the platform root org id and, as the root test shows, the id given to the module root
     * and to its synced copy.
     */
    static final long ROOT = 100000L;
    static final String ORG = "tsrbs_foreignadminorg";
    static final String RECORD = "tsrbs_synrecordobj";

    DynamicObject a01;
    DynamicObject b01;
    DynamicObject binding;

    /** The root made by the module, A01 under it and B01 under A01; tenant 500 bound to the root. */
    static DynamicObject[] tree() {
        HostSupport.start();
        // Once start has run, the org entity holds no rows, as the root test checks, so the root
        // is created again from scratch.
        OrgService.setRootOrgId(ROOT);
        HostSupport.save("bos_adminorg", "id", ROOT, "name", "Group");
        CodeRuleServiceHelper.setRule(ORG, "R");
        // The code rule "R" makes the root number R001, which is the prefix of every longnumber
        // below.
        ForeignAdminOrgHelper.createForeignAdminOrgRoot();
        DynamicObject a01 = org("A01", "Sales", "R001.A01", 2, ROOT);
        DynamicObject b01 = org("B01", "East", "R001.A01.B01", 3, a01);
        HostSupport.save("tsrsc_partner_tenant", "id", 500L, "name", "T1", "partner", "PartnerSys",
            "tpdatanum", "MK", "adminemail", "admin@x.test", "enable", "1");
        // The tenant is stored as the text "500" here, while lookups pass the long 500L.
        DynamicObject binding = HostSupport.save("tsrbs_bindextternalorg", "partnertenant", "500",
            "oreignadminorg", ROOT, "enable", "1", "synchstatus", "2");
        return new DynamicObject[]{a01, b01, binding};
    }

    /**
     * Level and longnumber are saved as given, not derived, and every org is enabled. The parent
     * may be an id or a DynamicObject.
     */
    static DynamicObject org(String number, String name, String longnumber, int level, Object parent) {
        return HostSupport.save(ORG, "number", number, "name", name, "longnumber", longnumber, "level", level,
            "enable", "1", "parent", parent);
    }

    static DynamicObject stored(String entity, Object id) {
        return Store.get(entity, id);
    }

    /**
     * The id is unboxed as a Long and compared with each record's bizobj.
     */
    static DynamicObject[] records(Object orgId) {
        return Arrays.stream(HostSupport.rows(RECORD)).filter(r -> r.getLong("bizobj") == (Long) orgId)
            .toArray(DynamicObject[]::new);
    }

    @BeforeEach
    void setUp() {
        DynamicObject[] tree = tree();
        a01 = tree[0];
        b01 = tree[1];
        binding = tree[2];
    }

    @Test
    void rootIsMadeOnceFromThePlatformRootsNameAndCopiedToTheSyncedTree() {
        HostSupport.start();
        // Without the platform root row, creation returns false and writes no org.
        assertFalse(ForeignAdminOrgHelper.isExistRootAdminOrg());
        assertFalse(ForeignAdminOrgHelper.createForeignAdminOrgRoot());
        assertEquals(0, HostSupport.rows(ORG).length);

        HostSupport.save("bos_adminorg", "id", ROOT, "name", "Group");
        CodeRuleServiceHelper.setRule(ORG, "R");
        assertTrue(ForeignAdminOrgHelper.createForeignAdminOrgRoot());
        assertTrue(ForeignAdminOrgHelper.isExistRootAdminOrg());
        DynamicObject root = stored(ORG, ROOT);
        // The root copies name and fullname from the platform root, sets level 1 and masterid
        // equal to its id, and has creator 42.
        assertEquals(ORG + " 100000 number=R001 longnumber=R001 level=1 status=C enable=1 masterid=100000 "
            + "name=Group fullname=Group creator=42", HostSupport.text(root, "number", "longnumber", "level",
            "status", "enable", "masterid", "name", "fullname", "creator"));
        assertEquals("R001 Group", stored("tsrbs_synadminorg", ROOT).getString("longnumber") + " "
            + stored("tsrbs_synadminorg", ROOT).getString("name"));
    }

    @Test
    void defaultRealAdminOrgIsTheFlaggedEntrysOrg() {
        HRBaseServiceHelper helper = ForeignAdminOrgHelper.getAdminOrgHelper();
        // Two entries are saved and only the second carries the default flag, so its 22 is
        // returned; A01 has no flagged entry and yields 0.
        DynamicObject f01 = helper.generateEmptyDynamicObject();
        f01.set("number", "F01");
        f01.getDynamicObjectCollection("entryentity").addNew().set("realadminorg", 11L);
        DynamicObject flagged = f01.getDynamicObjectCollection("entryentity").addNew();
        flagged.set("isdefaultadminorg", "1");
        flagged.set("realadminorg", 22L);
        helper.saveOne(f01);
        assertEquals(22L, ForeignAdminOrgHelper.getDefaultForeignAdminOrgByNumber("F01"));
        assertEquals(0L, ForeignAdminOrgHelper.getDefaultForeignAdminOrgByNumber("A01"));
    }

    @Test
    void levelChangeShiftsTheOrgAndItsDescendantsOnly() {
        // XA01's longnumber contains the text "A01" without lying under A01, so it checks that
        // only true descendants shift.
        DynamicObject x01 = org("X01", "Other", "R001.X01", 2, ROOT);
        DynamicObject xa01 = org("XA01", "Near", "R001.XA01", 2, ROOT);
        DynamicObject edited = stored(ORG, a01.getPkValue());
        // Raising A01 from level 2 to 3 adds the same +1 to B01, moving it from 3 to 4.
        edited.set("level", 3);
        ForeignAdminOrgHelper.editLowerDate(new BeginOperationTransactionArgs(new DynamicObject[]{edited}));
        assertEquals(3, stored(ORG, a01.getPkValue()).getInt("level"));
        assertEquals(4, stored(ORG, b01.getPkValue()).getInt("level"));
        assertEquals(2, stored(ORG, x01.getPkValue()).getInt("level"));
        assertEquals(2, stored(ORG, xa01.getPkValue()).getInt("level"));
        assertEquals(1, stored(ORG, ROOT).getInt("level"));
    }

    @Test
    void treeHelpers() {
        // The level is the count of dot-separated segments, and null gives 0.
        assertEquals(3, ForeignAdminOrgHelper.getLevelByLongNumber("01.02.03"));
        assertEquals(0, ForeignAdminOrgHelper.getLevelByLongNumber(null));
        // The children lookup includes the org itself.
        assertEquals(new HashSet<>(Arrays.asList("A01", "B01")), Arrays.stream(ForeignAdminOrgHelper
            .getChildrenOrgList("R001.A01")).map(o -> o.getString("number")).collect(Collectors.toSet()));
        FormShowParameter head = ForeignAdminOrgHelper.getAdminOrgHeadInfoParam(5L);
        assertEquals("tsrbs_adminorghead headinfopanel InContainer 5 VIEW", head.getFormId() + " "
            + head.getOpenStyle().getTargetKey() + " " + head.getOpenStyle().getShowType() + " "
            + head.getCustomParam("id") + " " + head.getStatus());
        ForeignBindExternalOrgHelper bindings = ForeignBindExternalOrgHelper.Singleton.INSTANCE.getInstance();
        assertEquals(binding.getPkValue(), bindings.queryByTenantId(500L).getPkValue());
        assertNull(bindings.queryByTenantId(501L));
    }

    @Test
    void orgChangesBecomePendingRecordsPerBoundTenant() {
        // One record is written per org for each bound tenant. The parentnumber is the parent's
        // number, R001 for A01 and A01 for B01.
        SynRecordService.createSynRecordObj(Arrays.asList(a01, b01), "1");
        DynamicObject record = records(a01.getPkValue())[0];
        assertEquals(RECORD + " " + record.getLong("id") + " optype=1 synstatus=1 status=1 syntenant=500 "
            + "synsystem=PartnerSys adminorgname=Sales parentnumber=R001 operator=42", HostSupport.text(record,
            "optype", "synstatus", "status", "syntenant", "synsystem", "adminorgname", "parentnumber", "operator"));
        assertEquals("A01", records(b01.getPkValue())[0].getString("parentnumber"));
        // Op type "1" sets lastestsyncstatus only on the passed objects, while the stored row
        // stays null; with "4" the stored row is updated.
        assertEquals("1", a01.getString("lastestsyncstatus"));
        assertNull(stored(ORG, a01.getPkValue()).getString("lastestsyncstatus"));

        SynRecordService.createSynRecordObj(Collections.singletonList(b01), "4");
        assertEquals("4", stored(ORG, b01.getPkValue()).getString("lastestsyncstatus"));

        // A disabled org gets no record.
        DynamicObject disabled = HostSupport.save(ORG, "number", "D01", "longnumber", "R001.D01", "enable", "0");
        SynRecordService.createSynRecordObj(Collections.singletonList(disabled), "2");
        assertEquals(0, records(disabled.getPkValue()).length);

        // A second binding for tenant 501 is rooted at A01. A012 only shares the "R001.A01" text,
        // so it gets tenant 500 alone. B01 now has two records from before plus one per tenant,
        // giving 4.
        HostSupport.save("tsrbs_bindextternalorg", "partnertenant", "501", "oreignadminorg", a01.getPkValue(), "enable", "1");
        DynamicObject a012 = org("A012", "Near", "R001.A012", 2, ROOT);
        SynRecordService.createSynRecordObj(Arrays.asList(a012, b01), "2");
        assertEquals("500", Arrays.stream(records(a012.getPkValue())).map(r -> r.getString("syntenant")).collect(Collectors.joining(",")));
        assertEquals(4, records(b01.getPkValue()).length);
        // With false, the node itself comes first, followed by its descendants.
        assertEquals(Arrays.asList("A01", "B01"), SynRecordService.getChildNode("R001.A01", false).stream()
            .map(o -> o.getString("number")).collect(Collectors.toList()));
    }

    @Test
    void rechoosingTheRootCleansTheOldSubtreeAndRecordsTheNewOne() {
        DynamicObject x01 = org("X01", "Other", "R001.X01", 2, ROOT);
        DynamicObject y01 = org("Y01", "North", "R001.X01.Y01", 3, x01);
        HostSupport.save("tsrbs_bindextternalorg", "id", binding.getPkValue(), "oreignadminorg", a01.getPkValue());
        // A01 gets two records for tenant 500, one at "5" and one at "2", and a synced row; the
        // binding now points at A01.
        DynamicObject done = HostSupport.save(RECORD, "bizobj", a01, "syntenant", "500", "synstatus", "5", "status", "1");
        HostSupport.save(RECORD, "bizobj", a01, "syntenant", "500", "synstatus", "2", "status", "1");
        HostSupport.save("tsrbs_synadminorg", "number", "A01", "tenantid", 500L);

        // Moving the root to X01 re-points the binding and sets the "5" record's status to "2".
        // A01 is left with one record, X01 and Y01 each get a record at "1", and synced rows drop
        // from two to one.
        SynRecordService.afterChangeRootNode(stored(ORG, a01.getPkValue()), stored(ORG, x01.getPkValue()), 500L);
        assertEquals(x01.getPkValue(), stored("tsrbs_bindextternalorg", binding.getPkValue()).getLong("oreignadminorg"));
        assertEquals("2", stored(RECORD, done.getPkValue()).getString("status"));
        assertEquals(1, records(a01.getPkValue()).length);
        assertEquals("1 1", records(x01.getPkValue())[0].getString("synstatus") + " "
            + records(y01.getPkValue())[0].getString("synstatus"));
        assertEquals("1", stored(ORG, y01.getPkValue()).getString("lastestsyncstatus"));
        assertEquals(1, HostSupport.rows("tsrbs_synadminorg").length);

        // A null new root deletes the binding; a later change for the same tenant then throws.
        SynRecordService.afterChangeRootNode(stored(ORG, x01.getPkValue()), null, 500L);
        assertEquals(0, HostSupport.rows("tsrbs_bindextternalorg").length);
        assertThrows(RuntimeException.class, () -> SynRecordService.afterChangeRootNode(stored(ORG, x01.getPkValue()), a01, 500L));
    }

    @Test
    void rechoosingARootInsideTheOldSubtreeKeepsTheNewRecords() {
        // The new root lies inside the old subtree, so A01 and B01 each keep the single record
        // written for the new root.
        SynRecordService.afterChangeRootNode(stored(ORG, ROOT), stored(ORG, a01.getPkValue()), 500L);
        assertEquals(1, records(a01.getPkValue()).length);
        assertEquals(1, records(b01.getPkValue()).length);
        assertEquals("1", stored(ORG, b01.getPkValue()).getString("lastestsyncstatus"));
        assertTrue(SynRecordService.getWaitSynDateByTenantId(500L));
    }

    @Test
    void lookUpsOverRecordsTenantsAndSyncedRows() {
        SynRecordService.createSynRecordObj(Arrays.asList(a01, b01), "1");
        assertTrue(SynRecordService.getWaitSynDateByTenantId(500L));
        assertEquals(new HashSet<>(Arrays.asList(a01.getPkValue(), b01.getPkValue())),
            new HashSet<>((Collection<?>) SynRecordService.getNotSynIdsFilter(500L).getValue()));
        assertNull(SynRecordService.getNotSynIdsFilter(501L));
        long recordId = records(a01.getPkValue())[0].getLong("id");
        assertEquals("T1", SynRecordService.getTenantNameByRecordId(recordId));
        Map<Long, DynamicObject> newest = SynRecordService.getSynRecordObjByBizId(
            Arrays.asList((Long) a01.getPkValue(), (Long) b01.getPkValue()));
        // The map holds one newest record per business id.
        assertEquals(recordId, newest.get((Long) a01.getPkValue()).getLong("id"));
        HostSupport.save("tsrbs_synadminorg", "longnumber", "R001.A01", "tenantid", 500L);
        HostSupport.save("tsrbs_synadminorg", "longnumber", "R001.A01", "tenantid", 501L);
        // Counts synced rows under R001 for tenant 500 only, so the tenant-501 row is skipped.
        assertEquals(1, SynRecordService.countSyndAdminOrg("R001", 500L));

        DynamicObject child = HostSupport.save("tsrbs_synadminorg", "number", "B01", "longnumber", "R001.A01.B01");
        DynamicObject near = HostSupport.save("tsrbs_synadminorg", "number", "Y01", "longnumber", "R001.XA01.Y01");
        // B01's longnumber gets the new prefix, "R001.A01.B01" becoming "R001.C01.A01.B01", while
        // Y01 stays unchanged even though its longnumber contains "A01".
        SynRecordService.setChildrenLongNumber(new DynamicObject[]{child, near}, "R001.C01.A01", "A01");
        assertEquals("R001.C01.A01.B01 R001.XA01.Y01", child.getString("longnumber") + " " + near.getString("longnumber"));
    }
}
