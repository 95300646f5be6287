package kd.tsc.tsrbs.business.domain.oprecord.service.helper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.domain.oprecord.service.OpRecordBusinessHelper;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordChangeModel;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordMessageModel;

public class OprecordHelper {

    private static final Log logger = LogFactory.getLog(OprecordHelper.class);

    private final HRBaseServiceHelper bizCountServiceHelper = new HRBaseServiceHelper("tsrbs_oprecord");

    /**
     * Builds and batch-saves operation records, one per message, or one per bizMap entry when the
     * message has a bizMap. Returns the saved objects; an empty list saves an empty array.
     */
    public List<DynamicObject> saveOprecord(List<OprecordMessageModel> list) {

        List<DynamicObject> bizCounts = Lists.newArrayListWithExpectedSize(16);
        DynamicObject bizCount = null;
        for (OprecordMessageModel opr : list) {
            // Created for every message but used only when bizMap is null, so the model id is
            // applied only to that single record and never to bizMap records.
            bizCount = BusinessDataServiceHelper.newDynamicObject( "tsrbs_oprecord");
            if (null != opr.getModelId()) {
                bizCount.set("id", opr.getModelId());
            }
            Map<String, Long> bizMap = opr.getBizMap();
            if (null != bizMap) {
                for (Map.Entry entry : bizMap.entrySet()) {
                    DynamicObject biz = BusinessDataServiceHelper.newDynamicObject("tsrbs_oprecord");
                    // Common fields go first so that the entry's bizentry and bizobj replace the
                    // ones copied from the model.
                    setProperties(biz, opr);
                    biz.set("bizentry", entry.getKey());
                    biz.set("bizobj", entry.getValue());
                    bizCounts.add(biz);
                }
            } else {
                setProperties(bizCount, opr);
                bizCounts.add(bizCount);
            }
        }
        DynamicObject[] dynamicObjects = bizCounts.toArray(new DynamicObject[0]);
        bizCountServiceHelper.save(dynamicObjects);
        return bizCounts;
    }

    /**
     * Copies the message onto a record. For "delete…" operations with a click number, it also
     * saves the earlier records with that click number as deleted at once, before the caller's
     * batch save.
     */
    private void setProperties(DynamicObject bizCount, OprecordMessageModel opr) {
        bizCount.set("operator", opr.getOperator());
        bizCount.set("operatorname", opr.getOperatorname());
        bizCount.set("operatorrole", opr.getOperatorrole());
        bizCount.set("bizobjrole", opr.getBizobjrole());
        bizCount.set("bizobjname", opr.getBizobjname());
        bizCount.set("bizentry", opr.getBizentry());
        bizCount.set("bizobj", opr.getBizobj());
        bizCount.set("opnumber", opr.getOpnumber());
        String opnumber = opr.getOpnumber();
        if (!HRStringUtils.isEmpty(opnumber) && opnumber.startsWith("delete")) {
            String clickNumber = opr.getClicknumber();
            if (!HRStringUtils.isEmpty(clickNumber)) {
                //根据点击事件编号，查询之前的操作记录，将其逻辑删除
                DynamicObject[] records = OpRecordBusinessHelper.getOpRecordByClickNumber(clickNumber);
                for (DynamicObject record : records) {
                    record.set("deleteflag", "1");
                }
                bizCountServiceHelper.save(records);
            }
            bizCount.set("deleteflag", "1");
        }
        bizCount.set("optime", opr.getOptime());
        // Oprtext must not be null. Text over 500 characters is cut to 497 plus "...", which gives
        // 500. Otherwise one trailing "。" is dropped.
        if (opr.getOprtext().length() > 500){
            bizCount.set("oprtext", opr.getOprtext().substring(0, 497)+"...");
        } else if (opr.getOprtext().length() != 0 && opr.getOprtext().charAt(opr.getOprtext().length() - 1) == '。'){
            String newOprText = opr.getOprtext().substring(0, opr.getOprtext().length() - 1);
            bizCount.set("oprtext", newOprText);
        } else {
            bizCount.set("oprtext", opr.getOprtext());
        }

        bizCount.set("clicknumber", opr.getClicknumber());
        bizCount.set("custparameters", opr.getCustparameters());
        bizCount.set("skipformid", opr.getSkipFormId());
        bizCount.set("skippkid", opr.getSkipPKId());
        // iskeywordupd is "1" only when at least one field change is present.
        if (opr.getChangeList() != null && opr.getChangeList().size() > 0) {
            bizCount.set("iskeywordupd", "1");
            List<DynamicObject> dynamicObjectList = new ArrayList(opr.getChangeList().size());
            DynamicObject dynamicObject = null;
            for (OprecordChangeModel porm : opr.getChangeList()) {
                //add新建行
                DynamicObjectCollection entryentity = bizCount.getDynamicObjectCollection("entryentity");
                dynamicObject = entryentity.addNew();
                dynamicObject.set("fieldkey", porm.getFieldkey());
                dynamicObject.set("fieldname", porm.getFieldname());
                dynamicObject.set("originalvalue", porm.getOriginalvalue());
                dynamicObject.set("newvalue", porm.getNewvalue());
                //将DynamicObject类型的值set到变更列表中
                dynamicObjectList.add(dynamicObject);
            }
            //这里是赋值操作，前面的修改实际上list中的值
            bizCount.set("entryentity", dynamicObjectList);
        } else {
            bizCount.set("iskeywordupd", "0");
        }

    }

}
