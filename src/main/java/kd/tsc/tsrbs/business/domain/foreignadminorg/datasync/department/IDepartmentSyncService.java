/*
 * Sets out how a department sync provider works. syncData turns a pending record into process
 * inputs. callBack reads the process result, updates the record and adds it to the shared set. The
 * default synExecute joins the two steps: it runs the numbered EIP process synchronously and
 * passes its result straight to callBack.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.domain.eip.EipProcessInstanceInfo;
import kd.tsc.tsrbs.business.domain.eip.EipProcessService;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignOrgSynStatusEnum;

public interface IDepartmentSyncService {

    /**
     * 同步数据
     */
    ForeignOrgSynStatusEnum syncData(DynamicObject notSynRecordObj, Set<DynamicObject> synStatusList, String adminEmail);

    /**
     * 解析回调信息
     */
    ForeignOrgSynStatusEnum callBack(DynamicObject notSynRecordObj, Set<DynamicObject> synStatusList,
                                     EipProcessInstanceInfo processInstanceInfo);

    /**
     * Providers call this from syncData with the process number and the positional input list they
     * built. Whatever callBack returns, including null, is returned unchanged.
     */
    default ForeignOrgSynStatusEnum synExecute(String number,
                                               List<Object> inputsParams,
                                               DynamicObject notSynRecordObj,
                                               Set<DynamicObject> synStatusList){

        EipProcessInstanceInfo eipProcessInstanceInfo =
                EipProcessService.synExecute(number, inputsParams);
        return this.callBack(notSynRecordObj, synStatusList, eipProcessInstanceInfo);
    }
}
