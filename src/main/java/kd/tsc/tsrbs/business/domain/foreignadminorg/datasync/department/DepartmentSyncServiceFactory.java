/*
 * Registry that maps a partner type to its IDepartmentSyncService. It starts with "MK" and a
 * "DEFAULT" entry, which is an instance of this class acting as a no-op implementation. Lookups
 * fall back to the default, so a caller always gets a service, though the default only logs and
 * returns null.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.tsc.tsrbs.business.domain.eip.EipProcessInstanceInfo;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk.DepartmentSyncMkService;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignOrgSynStatusEnum;

public class DepartmentSyncServiceFactory implements IDepartmentSyncService {
    private static final Log LOG = LogFactory.getLog(DepartmentSyncServiceFactory.class);
    private static final String DEFAULT_SERVICE  = "DEFAULT";
    /**
     * Static shared state: registerService changes this plain HashMap for every later lookup in
     * the JVM.
     */
    static Map<String,IDepartmentSyncService> REGISTER_SERVICE = Maps.newHashMapWithExpectedSize(8);
    static {
        REGISTER_SERVICE.put("MK", new DepartmentSyncMkService());
        REGISTER_SERVICE.put(DEFAULT_SERVICE, new DepartmentSyncServiceFactory());
    }

    /**
     * Both branches leave partnerType mapped to the given service, so registering the same type
     * twice keeps only the latest service.
     */
    public static void  registerService(String partnerType,IDepartmentSyncService departmentSynService){
        if(REGISTER_SERVICE.containsKey(partnerType)){
            REGISTER_SERVICE.replace(partnerType,departmentSynService);
        }else{
            REGISTER_SERVICE.put(partnerType,departmentSynService);
        }
    }

    /**
     * A blank type, or one with no entry (for example "XY"), returns the "DEFAULT" service.
     */
    public static IDepartmentSyncService getDepartmentSyncService(String partnerType){
        if(StringUtils.isEmpty(partnerType)){
            return REGISTER_SERVICE.get(DEFAULT_SERVICE );
        }
        IDepartmentSyncService departmentSyncService = REGISTER_SERVICE.get(partnerType);
        return departmentSyncService == null ? REGISTER_SERVICE.get(DEFAULT_SERVICE ) : departmentSyncService;
    }


    @Override
    public ForeignOrgSynStatusEnum syncData(DynamicObject notSynRecordObj, Set<DynamicObject> synRecordList,String adminEmail) {
        LOG.info("DepartmentSyncServiceFactory.syncData default helper data {}",notSynRecordObj);
        return null;
    }

    @Override
    public ForeignOrgSynStatusEnum callBack(DynamicObject notSynRecordObj, Set<DynamicObject> synRecordList, EipProcessInstanceInfo processInstanceInfo) {
        return null;
    }
}
