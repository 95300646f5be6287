/*
 * Decides whether a user holds business permission by resolving the user to an employee through HR
 * person services. The employee's labor-relation status id must equal a fixed constant. When
 * asked, the employee's labor-relation type must also fall in the configured set. The
 * single-argument methods call the two-argument check with false or true. The configured set comes
 * from labor-relation type classes stored in a business config parameter, expanded to the matching
 * type ids in hbss_laborreltype.
 */
package kd.tsc.tsrbs.business.domain.bizperm.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.tsc.tsrbd.business.domain.config.service.BizConfigParamHelper;
import kd.tsc.tsrbs.business.domain.bizperm.IBizPermValidateService;

public class BizPermValidateServiceImpl implements IBizPermValidateService {
    private static final Log logger = LogFactory.getLog(BizPermValidateServiceImpl.class);
    /**
     * This is the only status id hasBizPerm accepts; the check uses equals, so a null status
     * fails.
     */
    Long LABREL_STATUS_PRD_ING = 1010L;
    private BizPermValidateServiceImpl(){}
    /**
     * Lazy holder idiom: the nested class is loaded, and the single instance built, on the first
     * getInstance call.
     */
    public static BizPermValidateServiceImpl getInstance(){
        return Instance.instance;
    }
    private static class Instance{
        private static  BizPermValidateServiceImpl instance =  new BizPermValidateServiceImpl();
    }
    @Override
    public Boolean hasBizPerm(Long userId) {
        return hasBizPerm(userId,Boolean.FALSE);
    }

    @Override
    public Boolean hasBizPermInLaborrelTypeConf(Long userId) {
        return hasBizPerm(userId,Boolean.TRUE);
    }

    @Override
    public Boolean hasBizPerm(Long userId , Boolean inConf ) {
        // Any exception, such as a null employee map or a null inConf being unboxed, is logged and
        // becomes FALSE, so callers receive only TRUE or FALSE.
        try {
            Long empId = getEmpId(userId);
            // getEmpId returns 0L when no employee mapping exists and null when the mapping holds
            // a null value; both deny permission.
            if (empId == null || empId.equals(0L)){
                return Boolean.FALSE;
            }
            Map<String, Object> empentrel = getEmpentrel(empId);
            logger.info("BizPermValidateServiceImpl empentrel {}",empentrel);
            Long labrelstatusprd_id = (Long) empentrel.get("labrelstatusprd_id");
            if(!LABREL_STATUS_PRD_ING.equals(labrelstatusprd_id)){
                return Boolean.FALSE;
            }
            if (inConf){
                Long laborreltype = (Long) empentrel.get("laborreltype_id");
                // An employee with no labor-relation type passes the configured-type check.
                if(laborreltype != null){
                    List<Long> idList = getBizPermConf();
                    if (!idList.contains(laborreltype)){
                        return Boolean.FALSE;
                    }
                }

            }

        }catch (Exception exception){
            logger.error("getEmpEntrel Error");
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }


    private Map<String,Object> getEmpentrel( Long empId){
        return (Map<String,Object>) HRMServiceHelper.invokeHRMPService("hrpi","IHRPIEmployeeService","getEmpentrel",new Object[]{ empId});
    }

    private Long getEmpId(Long userId){
        Map<String,Long>  personModelIdMap = getPersonModelIdByUserId(userId);
        // A null result, a null "data" entry or a missing "employee" key all give 0L.
        if(personModelIdMap != null && personModelIdMap.containsKey("employee")){
            return personModelIdMap.get("employee");
        }
        return 0L;
    }

    private Map<String,Long> getPersonModelIdByUserId(Long userId){
        Map<String,Object>  resultMap = (Map<String,Object>) HRMServiceHelper.invokeHRMPService("hrpi","IHRPIPersonService","getPersonModelIdByUserId",new Object[]{ userId});
        if(resultMap != null && resultMap.get("data")!= null){
            return (Map<String,Long>) resultMap.get("data");
        }
        return null;
    }

    public List<Long> getBizPermConf(){
        BizConfigParamHelper paramHelper = new BizConfigParamHelper();
        Object[] ids = (Object[]) paramHelper.get("tsrbd_bizpermconfig", "laborreltypecls");
        // Each configured class id is parsed from its string form, so ids stored as numbers or as
        // numeric strings both work.
        List<Long> clsIds = Arrays.stream(ids).map(id -> Long.valueOf(id.toString())).collect(Collectors.toList());
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hbss_laborreltype");
        QFilter qFilter = new QFilter("laborreltypecls","in",clsIds);
        DynamicObject[] types = serviceHelper.queryOriginalArray("id", new QFilter[]{qFilter});
        return Arrays.stream(types).map(type -> type.getLong("id")).collect(Collectors.toList());
    }

    public Map<Long,String> getBizPermConfMap() {
        BizConfigParamHelper paramHelper = new BizConfigParamHelper();
        Object[] ids = (Object[]) paramHelper.get("tsrbd_bizpermconfig", "laborreltypecls");
        List<Long> clsIds = Arrays.stream(ids).map(id -> Long.valueOf(id.toString())).collect(Collectors.toList());
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hbss_laborreltype");
        QFilter qFilter = new QFilter("laborreltypecls","in",clsIds);
        DynamicObject[] types = serviceHelper.queryOriginalArray("id,laborreltypecls,name", new QFilter[]{qFilter});
        // The map is keyed by class id rather than type id, and when several types share a class
        // the merge function keeps the first loaded name.
        return Arrays.stream(types).collect(Collectors
                .toMap(dy -> dy.getLong("laborreltypecls"),
                        dy -> dy.getString("name"),
                        (v1,v2)-> v1
                ));
    }
}
