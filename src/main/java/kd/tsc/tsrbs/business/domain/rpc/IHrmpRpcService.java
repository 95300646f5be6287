/*
 * Declares lookups of an employee's person data, trial period and labor relation status by id,
 * plus one call that reports the handling state of a consumed message.
 */
package kd.tsc.tsrbs.business.domain.rpc;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.common.dto.request.hrmp.ConsumeMsgDTO;

public interface IHrmpRpcService {

    /**
     * 1查询员工人员信息
     */
    Map<String, Object> getEmployeeMap(Long employeeId);

    /**
     * 2查询员工试用期信息
     */
    Map<String, Object> getTrialMap(Long employeeId);

    /**
     * 5 根据人员信息获取劳动关系main 员工状态
     */
    DynamicObject getEmployeeLaborRelStatus(Long id);

    void updateConsumeMsgInfo(ConsumeMsgDTO consumeMsgDTO);
}
