/*
 * Declares lookups, each keyed by one id, of HR bills, personnel change data and an employee's
 * primary position held in other HR services; the pair and triple methods return ids in the order
 * their comments give.
 */
package kd.tsc.tsrbs.business.domain.rpc;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

public interface IHrRpcService {

    /**
     * 10 根据调岗单id获取人事异动单信息
     */
    Map<String, Object> getHdmRegBill(Long regBillId);

    /**
     * 11 根据离职单id获取人事异动单信息
     */
    Map<String, Object> getHtmQuitBill(Long quitBillId);
    
    /**
     * 13 根据最新任职经历id拿的人员基本信息左(单据id)右(人员信息id)
     */
    Pair<Long, Long> getEmployeePair(Long recordId);

    /**
     * 14 根据最新任职经历id拿的人员基本信息 左(单据id) 中(人员信息id) 右（人员id）
     */
    Triple<Long, Long, Long> getEmployeeTriple(Long recordId);

    /**
     * 19 获取员工主任职
     */
    Map<String, Object> getPrimaryEmpPosOrgRel(Long personId);

    /**
     * 渠道互踢1获取异动信息
     */
    Map<String, Object> getPersonMap(Long recordId);
}
