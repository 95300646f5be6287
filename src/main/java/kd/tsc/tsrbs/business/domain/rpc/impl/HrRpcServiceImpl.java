/*
 * Wraps remote HR service calls that fetch transfer and resignation bills, personnel change info
 * and an employee's primary position. Each call passes a single id and casts the result to a map.
 * getEmployeePair and getEmployeeTriple both start from getPersonMap and walk down its nested
 * response to pull out ids. They return null as soon as any level is empty or the success flag is
 * false.
 */
package kd.tsc.tsrbs.business.domain.rpc.impl;

import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.tsc.tsrbs.business.domain.rpc.IHrRpcService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

public class HrRpcServiceImpl implements IHrRpcService {

    private final static Log log = LogFactory.getLog(HrRpcServiceImpl.class);

    /**
     * 10 根据调岗单id获取人事异动单信息
     */
    @Override
    public Map<String, Object> getHdmRegBill(Long regBillId) {
        // Uses invokeHRService, while getPrimaryEmpPosOrgRel goes through invokeHRMPService.
        return (Map<String, Object>) HRMServiceHelper.invokeHRService("hdm",
                "IRegBillService",
                "getRegBillById",
                new Object[]{regBillId});
    }

    /**
     * 11 根据离职单id获取人事异动单信息
     */
    @Override
    public Map<String, Object> getHtmQuitBill(Long quitBillId) {
        return (Map<String, Object>) HRMServiceHelper.invokeHRService("htm",
                "IQuitBillQuery",
                "queryQuitBillById",
                new Object[]{quitBillId});
    }

    /**
     * 13 根据最新任职经历id拿的人员基本信息
     * 返回左(单据id)右(人员信息id)
     */
    @Override
    public Pair<Long, Long> getEmployeePair(Long recordId) {
        // Expected shape: a success flag and a data map holding billId and a nested data list,
        // whose first element holds an hrpi_employee map. The result is billId paired with that
        // map's boid; for example, billId 10 and employee boid 20 give (10, 20).
        Map<String, Object> resultMap = getPersonMap(recordId);
        if (MapUtils.isEmpty(resultMap)) {
            return null;
        }
        log.info("HrRpcServiceImpl.getEmployeePair.resultMap.isSuccess -> {}", resultMap.get("success"));
        if (!(Boolean) resultMap.get("success")) {
            return null;
        }
        Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
        if (MapUtils.isEmpty(dataMap)) {
            return null;
        }
        List<Map<String, Object>> personList = (List<Map<String, Object>>) dataMap.get("data");
        if (CollectionUtils.isEmpty(personList)) {
            return null;
        }
        // Only the first person in the list is read; any others are ignored.
        Map<String, Object> employeeMap = (Map<String, Object>) personList.get(0).get("hrpi_employee");
        if (MapUtils.isEmpty(employeeMap)) {
            return null;
        }
        // Both ids are cast straight to Long, so the service has to return them as Long values.
        return Pair.of((Long) dataMap.get("billId"), (Long) employeeMap.get("boid"));
    }

    /**
     * 14 根据最新任职经历id拿的人员基本信息
     * 返回左(单据id)中(人员信息id)右(人员id)
     */
    @Override
    public Triple<Long, Long, Long> getEmployeeTriple(Long recordId) {
        // Walks the same path as getEmployeePair and also needs an hrpi_person map in the first
        // list element, whose boid becomes the right value.
        Map<String, Object> resultMap = getPersonMap(recordId);
        if (MapUtils.isEmpty(resultMap)) {
            return null;
        }
        log.info("HrRpcServiceImpl.getEmployeePair.resultMap.isSuccess -> {}", resultMap.get("success"));
        if (!(Boolean) resultMap.get("success")) {
            return null;
        }
        Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
        if (MapUtils.isEmpty(dataMap)) {
            return null;
        }
        List<Map<String, Object>> personList = (List<Map<String, Object>>) dataMap.get("data");
        if (CollectionUtils.isEmpty(personList)) {
            return null;
        }
        Map<String, Object> employeeMap = (Map<String, Object>) personList.get(0).get(
                "hrpi_employee");
        if (MapUtils.isEmpty(employeeMap)) {
            return null;
        }
        Map<String, Object> personMap = (Map<String, Object>) personList.get(0).get(
                "hrpi_person");
        if (MapUtils.isEmpty(personMap)) {
            return null;
        }
        return Triple.of((Long) dataMap.get("billId"), (Long) employeeMap.get("boid"),
                (Long) personMap.get("boid"));
    }

    /**
     * 异动信息
     */
    @Override
    public Map<String, Object> getPersonMap(Long recordId) {
        // Shared by the pair and triple methods; returns the hpfs change info for the record id as
        // received.
        return (Map<String, Object>) HRMServiceHelper.invokeHRService("hpfs",
                "IHPFSPersonChgService",
                "getChgInfoByRecordId",
                new Object[]{recordId});

    }

    /**
     * 19 获取员工主任职
     */
    @Override
    public Map<String, Object> getPrimaryEmpPosOrgRel(Long personId) {
        return (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrpi",
                "IHRPIPersonService",
                "getPrimaryEmpposorgrel",
                new Object[]{personId});
    }

}
