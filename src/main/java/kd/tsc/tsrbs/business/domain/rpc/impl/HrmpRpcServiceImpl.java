/*
 * Calls hrmp services to read an employee's current person and trial period records, fetch labor
 * relation status, and report a consumed message's handling result. The two list readers return an
 * empty map rather than null when nothing is found.
 */
package kd.tsc.tsrbs.business.domain.rpc.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.tsc.tsrbs.business.domain.rpc.IHrmpRpcService;
import kd.tsc.tsrbs.common.dto.request.hrmp.ConsumeMsgDTO;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

public class HrmpRpcServiceImpl implements IHrmpRpcService {

    private final static Log log = LogFactory.getLog(HrmpRpcServiceImpl.class);

    /**
     * 1查询员工人员信息
     */
    @Override
    public Map<String, Object> getEmployeeMap(Long employeeId) {
        // listInfo takes the entity name and three filters; the employee id goes in the second
        // slot here but in the fourth for trial periods.
        List<Map<String, Object>> personList = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(
                "hrmp",
            "hrpi",
                "IHRPIPersonSyncService",
                "listInfo",
                new Object[]{"hrpi_employee", employeeId, null, null});
        if (CollectionUtils.isEmpty(personList)) {
            return new HashMap<>(16);
        }
        // Returns the first record flagged as the current version, or an empty map if none is; for
        // example, records flagged false, true, true yield the second one.
        return personList.stream().filter(person -> (Boolean) person.get("iscurrentversion"))
                .findFirst()
                .orElseGet(HashMap::new);

    }

    /**
     * 2查询员工试用期信息
     */
    @Override
    public Map<String, Object> getTrialMap(Long employeeId) {
        List<Map<String, Object>> trialList = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(
                "hrmp",
                "hrpi",
                "IHRPIPersonSyncService",
                "listInfo",
                new Object[]{"hrpi_trialperiod", null, null, employeeId});
        if (CollectionUtils.isEmpty(trialList)) {
            return new HashMap<>(16);
        }
        return trialList.stream().filter(trial -> (Boolean) trial.get("iscurrentversion"))
                .findFirst()
                .orElseGet(HashMap::new);

    }

    /**
     * 5 根据人员信息获取劳动关系main 员工状态
     */
    @Override
    public DynamicObject getEmployeeLaborRelStatus(Long employeeId) {
        // Sends a one-element list and reads back a map keyed by employee id, so the result is
        // null when the map is empty or lacks this id.
        Map<Long, DynamicObject> laborRelStatusMap = (Map<Long, DynamicObject>) DispatchServiceHelper.invokeBizService(
                "hrmp",
        "hrpi",
                "IHRPIEmployeeService",
                "getEmployeeStatus",
                new Object[]{Collections.singletonList(employeeId)});
        if (MapUtils.isEmpty(laborRelStatusMap)) {
            return null;
        }
        return laborRelStatusMap.get(employeeId);
    }

    @Override
    public void updateConsumeMsgInfo(ConsumeMsgDTO consumeMsgDTO) {
        // Copies five fields of the DTO into a request map, logs it as JSON and sends it to hrcs;
        // the remote result is not read.
        Map<String, Object> map = new HashMap<>(16);
        map.put("msgCenterId", consumeMsgDTO.getMsgCenterId());
        map.put("msgSubNo", consumeMsgDTO.getMsgSubNo());
        map.put("businessTypeId", consumeMsgDTO.getBusinessTypeId());
        map.put("handleStatus", consumeMsgDTO.getHandleStatus());
        map.put("consumeMsg", consumeMsgDTO.getConsumeMsg());
        log.info("HrmpRpcServiceImpl.updateConsumeMsgInfo.map -> {}", JSONObject.toJSONString(map));
        DispatchServiceHelper.invokeBizService("hrmp",
                "hrcs",
                "IHRCSMsgService",
                "updateConsumeMsgInfo",
                new Object[]{map});
    }
}
