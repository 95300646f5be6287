/*
 * Checks the remote HR lookups in HrRpcServiceImpl and HrmpRpcServiceImpl against rows saved in
 * the in-memory host. Each test saves the source rows and reads them back by id, showing which
 * fields are returned and that unknown ids give null or an empty map.
 */
package kd.tsc.tsrbs.business.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.commons.lang3.tuple.Triple;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.rpc.impl.HrRpcServiceImpl;
import kd.tsc.tsrbs.business.domain.rpc.impl.HrmpRpcServiceImpl;

class HrRemoteLookupTest {

    private final HrRpcServiceImpl hr = new HrRpcServiceImpl();
    private final HrmpRpcServiceImpl hrmp = new HrmpRpcServiceImpl();

    @BeforeEach
    void setUp() {
        HostSupport.start();
    }

    @Test
    void changeRecordGivesBillEmployeeAndPerson() {
        DynamicObject employee = HostSupport.save("hrpi_employee", "boid", 2L);
        DynamicObject person = HostSupport.save("hrpi_person", "boid", 3L);
        DynamicObject record = HostSupport.save("hpfs_chgrecord", "billid", 1L, "employee", employee, "person", person);
        // The triple is the bill id, the employee boid and the person boid (1, 2, 3); the pair's
        // right side is the employee boid. Unknown record 99 gives null.
        assertEquals(Triple.of(1L, 2L, 3L), hr.getEmployeeTriple(record.getLong("id")));
        assertEquals(2L, hr.getEmployeePair(record.getLong("id")).getRight());
        assertNull(hr.getEmployeeTriple(99L));
    }

    @Test
    void billsAndPrimaryAssignmentArePassedThrough() {
        DynamicObject bill = HostSupport.save("hdm_regbill", "billno", "R1");
        DynamicObject quit = HostSupport.save("htm_quitbill", "billno", "Q1");
        // Person 7 has two relations; only the primary one's position (2) comes back.
        HostSupport.save("hrpi_empposorgrel", "person", 7L, "isprimary", false, "position", 1L);
        HostSupport.save("hrpi_empposorgrel", "person", 7L, "isprimary", true, "position", 2L);
        assertEquals("R1", hr.getHdmRegBill(bill.getLong("id")).get("billno"));
        assertEquals("Q1", hr.getHtmQuitBill(quit.getLong("id")).get("billno"));
        assertEquals(2L, hr.getPrimaryEmpPosOrgRel(7L).get("position"));
    }

    @Test
    void employeeTrialAndLabourStatusAreTheCurrentRows() {
        // The non-current version is ignored, so the map shows the current name.
        HostSupport.save("hrpi_employee", "boid", 300L, "iscurrentversion", false, "name", "old");
        HostSupport.save("hrpi_employee", "boid", 300L, "iscurrentversion", true, "name", "A");
        HostSupport.save("hrpi_trialperiod", "employee", 300L, "iscurrentversion", true, "result", "pass");
        HostSupport.save("hrpi_empentrel", "employee", 300L, "laborrelstatus", "working");
        assertEquals("A", hrmp.getEmployeeMap(300L).get("name"));
        assertEquals("pass", hrmp.getTrialMap(300L).get("result"));
        // An unknown employee gives an empty map rather than null, while the labour status lookup
        // gives null.
        assertTrue(hrmp.getEmployeeMap(301L).isEmpty());
        assertEquals("working", hrmp.getEmployeeLaborRelStatus(300L).getString("laborrelstatus"));
        assertNull(hrmp.getEmployeeLaborRelStatus(301L));
    }
}
