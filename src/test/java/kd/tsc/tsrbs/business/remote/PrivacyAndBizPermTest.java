/*
 * Exercises the privacy-statement service and the business-permission check against records
 * written through HostSupport.save, with HostSupport.start run before every test. The privacy test
 * stores statements across two pages and two locales, expects queryPrivacy to return one
 * particular statement unsigned, signs it by id and checks that the signed flag then reads true.
 * The permission test links users to persons, employees and labor relations, then checks which
 * users pass, first with the stored relation types and again after one relation's type is
 * overwritten.
 */
package kd.tsc.tsrbs.business.remote;

import static kd.tsc.tsrbs.business.HostSupport.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.bizperm.impl.BizPermValidateServiceImpl;
import kd.tsc.tsrbs.business.domain.privacy.impl.PrivacyService;

class PrivacyAndBizPermTest {

    /**
     * JUnit builds a new test instance for each test method, so this field is fetched again
     * through getInstance for every test.
     */
    private final BizPermValidateServiceImpl bizPerm = BizPermValidateServiceImpl.getInstance();

    @BeforeEach
    void setUp() {
        HostSupport.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    void latestPrivacyStatementIsQueriedAndSigned() {
        long zh = save("inte_language", "number", "zh_CN").getLong("id");
        long en = save("inte_language", "number", "en_US").getLong("id");
        // Two zh_CN statements are saved for the portal-home page. The test expects the second one
        // (v2) back, not the earlier v1, the en_US v3 or v4 on another page.
        save("hrcs_privacy", "page", "hrobs_mob_portalhome", "locale", zh, "title", "v1");
        long latest = save("hrcs_privacy", "page", "hrobs_mob_portalhome", "locale", zh, "title", "v2").getLong("id");
        save("hrcs_privacy", "page", "hrobs_mob_portalhome", "locale", en, "title", "v3");
        save("hrcs_privacy", "page", "other", "locale", zh, "title", "v4");
        PrivacyService service = PrivacyService.getInstance();

        // queryPrivacy takes no page or locale, so the service picks both itself. item1 reports
        // success and item2 is a map holding at least title and signed.
        Tuple<Boolean, Object> query = service.queryPrivacy();
        assertTrue(query.getItem1());
        assertEquals("v2", ((Map<String, Object>) query.getItem2()).get("title"));
        assertEquals(false, ((Map<String, Object>) query.getItem2()).get("signed"));

        // Signing by v2's id makes the next query report signed as true, so the flag follows the
        // statement the query returns.
        assertTrue(service.signPrivacy(latest).getItem1());
        assertEquals(true, ((Map<String, Object>) service.queryPrivacy().getItem2()).get("signed"));
        // latest + 100 matches no saved statement, so item1 is false and item2 is a message string
        // containing "not found".
        Tuple<Boolean, Object> unknown = service.signPrivacy(latest + 100);
        assertFalse(unknown.getItem1());
        assertTrue(((String) unknown.getItem2()).contains("not found"));
    }

    @Test
    void bizPermissionNeedsAWorkingEmployeeOfAConfiguredType() {
        // Full-time and Contract share class 5 and Intern is class 6, while the config lists only
        // class 5. getBizPermConfMap later yields just {5=Full-time}, so only the first-saved name
        // in class 5 is kept.
        DynamicObject fullTime = save("hbss_laborreltype", "laborreltypecls", 5L, "name", "Full-time");
        DynamicObject intern = save("hbss_laborreltype", "laborreltypecls", 6L, "name", "Intern");
        save("hbss_laborreltype", "laborreltypecls", 5L, "name", "Contract");
        save("tsrbd_bizpermconfig", "laborreltypecls", new Object[]{5L});
        // User 42 maps to person 1, whose relation has status 1010 and type Full-time. User 43
        // maps to person 2, whose relation has status 1020. User 44 has no person link at all.
        save("hrpi_personuserrel", "person", 1L, "user", 42L, "enable", "1");
        save("hrpi_personuserrel", "person", 2L, "user", 43L, "enable", "1");
        long employee = save("hrpi_employee", "person", 1L).getLong("id");
        long resigned = save("hrpi_employee", "person", 2L).getLong("id");
        DynamicObject relation = save("hrpi_empentrel", "employee", employee, "labrelstatusprd", 1010L,
            "laborreltype", fullTime);
        save("hrpi_empentrel", "employee", resigned, "labrelstatusprd", 1020L, "laborreltype", fullTime);

        // User 42 passes the configured-type check. User 43 fails even though its type is
        // configured, so the 1020 relation is not accepted, and user 44 fails for lack of any
        // link.
        assertTrue(bizPerm.hasBizPermInLaborrelTypeConf(42L));
        assertFalse(bizPerm.hasBizPerm(43L));
        assertFalse(bizPerm.hasBizPerm(44L));
        assertEquals(Collections.singletonMap(5L, "Full-time"), bizPerm.getBizPermConfMap());

        // Saving again with the relation's existing id overwrites its type with Intern, whose
        // class 6 lies outside the configuration.
        save("hrpi_empentrel", "id", relation.getLong("id"), "employee", employee, "laborreltype", intern);
        // After the change the configured-type check fails while hasBizPerm still passes.
        // hasBizPerm therefore does not require a configured type the way
        // hasBizPermInLaborrelTypeConf does.
        assertFalse(bizPerm.hasBizPermInLaborrelTypeConf(42L));
        assertTrue(bizPerm.hasBizPerm(42L));
    }
}
