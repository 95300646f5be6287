/*
 * Syncs one pending department record through the tsrsc_mk_syncDepartment process. It builds a
 * five-slot positional input list according to the record's operation type, then runs the process
 * through the interface's synExecute. The returnData code in the output decides whether the record
 * is marked success or failed. The record also gets a sync date and operator and is added to the
 * caller's set. Whenever the result cannot be read, or the record does not match an operation,
 * null is returned and the record is left untouched.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk;

import com.alibaba.dubbo.common.json.JSON;
import com.alibaba.dubbo.common.json.ParseException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.tsrbd.common.utils.DateUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;
import kd.tsc.tsrbs.business.domain.eip.EipProcessInstanceInfo;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department.IDepartmentSyncService;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignOrgSynStatusEnum;

/**
 * desc: 部门同步
 */
public class DepartmentSyncMkService implements IDepartmentSyncService, DepartmentSyncMkConstance {

    private static final Log LOG = LogFactory.getLog(DepartmentSyncMkService.class);
    private static final String CODE ="code";
    private static final String MSG ="msg";
    /**
     * 同步数据
     */
    @Override
    public ForeignOrgSynStatusEnum syncData(DynamicObject notSynRecordObj, Set<DynamicObject> synStatusList,
                                            String adminEmail) {
        // The list is filled in this order: operation code, department list, admin email, enable
        // flag, and then either a delete list or null.
        List<Object> params = Lists.newArrayListWithExpectedSize(8);
        boolean isMatch = buildMatchOperationType(notSynRecordObj, adminEmail, params);
        if(isMatch){
            return this.synExecute(PROCESS_NUMBER, params,notSynRecordObj, synStatusList);
        }
        // A null return means nothing was sent; the task loop treats it as neither success nor
        // failure and moves on.
        return null;
    }

    /**
     * 解析回调信息
     */
    @Override
    public ForeignOrgSynStatusEnum callBack(DynamicObject notSynRecordObj, Set<DynamicObject> synStatusList,
                                            EipProcessInstanceInfo processInstanceInfo) {
        LOG.info("DepartmentSyncMkService.callBack notSynRecordObjId : {} processInstanceInfo : {}", notSynRecordObj.getPkValue(), processInstanceInfo);
        Map<String, Object> output = processInstanceInfo == null ? null : processInstanceInfo.getOutput();
        // With no result, no output or no returnData the record is left untouched.
        if (output == null || output.get("returnData") == null) return null;
        Map<String, Object> returnData;
        try{
            // returnData may arrive as a map or as JSON text. Text is parsed with the Dubbo JSON
            // parser, and a parse error is logged and treated as no result.
            if(output.get("returnData") instanceof Map){
                returnData = (Map<String, Object>)output.get("returnData");
            }else{
                returnData = (Map<String, Object>)JSON.parse(output.get("returnData").toString(), Map.class);
            }
        }catch (ParseException ex){
            LOG.error("DepartmentSyncMkService.callBack parse error", ex);
            return null;
        }

        // Only an Integer or Long code is accepted. A code that arrives as a string or a double,
        // for example, returns null and leaves the record as it was.
        if(returnData == null || !(returnData.get(CODE) instanceof Long || returnData.get(CODE) instanceof Integer)){
            return null;
        }
        ForeignOrgSynStatusEnum synStatusEnum;
        // The date and operator are stamped before the outcome is decided, so successes and
        // failures both carry them.
        notSynRecordObj.set("syndate", DateUtils.nowDateTime());
        notSynRecordObj.set("synoperator", TSCRequestContext.getUserId());
        // Codes 0 and 625011 both count as success, so {code: 625011} gives SYN_SUCCESS and {code:
        // 1} gives SYN_FAILED. A Long outside the int range makes Integer.parseInt throw
        // NumberFormatException, which the task's catch block logs.
        if(MkResponseCodeEnum.SUCCESS.code == Integer.parseInt(returnData.get(CODE).toString())
            || MkResponseCodeEnum.DATA_EXIT.code == Integer.parseInt(returnData.get(CODE).toString())){
            notSynRecordObj.set("synstatus", ForeignOrgSynStatusEnum.SYN_SUCCESS.code);
            synStatusEnum=ForeignOrgSynStatusEnum.SYN_SUCCESS;
        }else{
            //同步失败
            notSynRecordObj.set("synstatus",
                    ForeignOrgSynStatusEnum.SYN_FAILED.code);
            synStatusEnum = ForeignOrgSynStatusEnum.SYN_FAILED;
        }
        // Records that failed go into the set too, so the task writes them back and counts them as
        // failures.
        synStatusList.add(notSynRecordObj);
        return synStatusEnum;
    }

    /**
     * 构建不同的操作类型参数信息
     */
    private boolean buildMatchOperationType(DynamicObject notSynRecordObj, String adminEmail,
                                               List<Object> params) {
        String opType = notSynRecordObj.getString("optype");
        LOG.info("DepartmentSyncMkService.syncData opType {}", opType);
        //根据操作类型 区分参数
        OperationType operationType = OperationType.getOperationType(opType);
        DynamicObject extOrgObj = notSynRecordObj.getDynamicObject("bizobj");
        DynamicObject parentObj = extOrgObj.getDynamicObject("parent");
        // A record whose bizobj has no parent is skipped before anything is added to params.
        if (parentObj == null) {
            return false;
        }
        String level = extOrgObj.getString("level");
        List<Map<String, Object>> departmentsParamList = Lists.newArrayListWithExpectedSize(4);
        Map<String, Object> departmentMap = Maps.newHashMapWithExpectedSize(8);
        if(operationType != null){
            params.add(operationType.code);
            switch (operationType){
                case INSERT:
                case START_USING:
                case UPDATE:
                    departmentMap.put(NAME_P, notSynRecordObj.getString("adminorgname"));
                    departmentMap.put(DEPARTMENTCODE_P, extOrgObj.getString("number"));
                    //层级为2时，上级编码传“0”
                    departmentMap.put(PARENTCODE_P, "2".equals(level) ? "0" : notSynRecordObj.getString("parentnumber"));
                    departmentsParamList.add(departmentMap);
                    params.add(departmentsParamList);
                    params.add(adminEmail);
                    params.add(extOrgObj.getString("enable"));
                    // When enable is "0", the same department code is also sent in a delete list
                    // in the fifth slot. Otherwise that slot is null, so the list always has five
                    // entries.
                    if("0".equals(extOrgObj.getString("enable"))){
                        List<Map<String, Object>> deleteDepartmentsParamList = Lists.newArrayListWithExpectedSize(4);
                        Map<String, Object> deleteDepartmentMap = Maps.newHashMapWithExpectedSize(8);
                        deleteDepartmentMap.put(DEPARTMENT_CODE_P, extOrgObj.getString("number"));
                        deleteDepartmentsParamList.add(deleteDepartmentMap);
                        params.add(deleteDepartmentsParamList);
                    }else{
                        params.add(null);
                    }
                    return true;
                // FORBIDDEN sends only department_code in the department list, with no name or
                // parent, and always leaves the fifth slot null.
                case FORBIDDEN:
                    departmentMap.put(DEPARTMENT_CODE_P, extOrgObj.getString("number"));
                    departmentsParamList.add(departmentMap);
                    params.add(departmentsParamList);
                    params.add(adminEmail);
                    params.add(extOrgObj.getString("enable"));
                    params.add(null);
                    return true;
                default:
            }
        }
        return false;
    }
}
