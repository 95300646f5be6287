/*
 * Turns operation-record message models into tsrbs_oprecord entities and saves them in one batch
 * through a shared service helper. saveOprecord builds one record per model, or one per bizMap
 * entry when a model has a map. setProperties copies the model's fields onto each of those
 * records. When a model's opnumber starts with "delete", earlier records with the same click
 * number are marked deleted and saved at once, before the batch save.
 */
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

    /**
     * Shared by both methods: it saves the earlier records marked deleted in setProperties and the
     * new batch in saveOprecord.
     */
    private final HRBaseServiceHelper oprecordServiceHelper = new HRBaseServiceHelper("tsrbs_oprecord");

    /**
     * Returns the same records that were saved. A model whose bizMap holds two entries yields two
     * records that share every copied field and differ only in bizentry and bizobj. The model id
     * is set only on the record built when bizMap is null.
     */
    public List<DynamicObject> saveOprecord(List<OprecordMessageModel> list) {

        List<DynamicObject> oprecords = Lists.newArrayListWithExpectedSize(16);
        DynamicObject oprecord = null;
        for (OprecordMessageModel opr : list) {
            oprecord = BusinessDataServiceHelper.newDynamicObject( "tsrbs_oprecord");
            if (null != opr.getModelId()) {
                oprecord.set("id", opr.getModelId());
            }
            Map<String, Long> bizMap = opr.getBizMap();
            if (null != bizMap) {
                for (Map.Entry<String, Long> entry : bizMap.entrySet()) {
                    DynamicObject entryRecord = BusinessDataServiceHelper.newDynamicObject("tsrbs_oprecord");
                    setProperties(entryRecord, opr);
                    // Set after setProperties so the map entry overrides the bizentry and bizobj
                    // copied from the model.
                    entryRecord.set("bizentry", entry.getKey());
                    entryRecord.set("bizobj", entry.getValue());
                    oprecords.add(entryRecord);
                }
            } else {
                setProperties(oprecord, opr);
                oprecords.add(oprecord);
            }
        }
        DynamicObject[] dynamicObjects = oprecords.toArray(new DynamicObject[0]);
        oprecordServiceHelper.save(dynamicObjects);
        return oprecords;
    }

    private void setProperties(DynamicObject oprecord, OprecordMessageModel opr) {
        oprecord.set("operator", opr.getOperator());
        oprecord.set("operatorname", opr.getOperatorname());
        oprecord.set("operatorrole", opr.getOperatorrole());
        oprecord.set("bizobjrole", opr.getBizobjrole());
        oprecord.set("bizobjname", opr.getBizobjname());
        oprecord.set("bizentry", opr.getBizentry());
        oprecord.set("bizobj", opr.getBizobj());
        oprecord.set("opnumber", opr.getOpnumber());
        String opnumber = opr.getOpnumber();
        // Runs once per record built, so a model with a bizMap repeats the lookup and save of
        // earlier records for each entry.
        if (!HRStringUtils.isEmpty(opnumber) && opnumber.startsWith("delete")) {
            String clickNumber = opr.getClicknumber();
            if (!HRStringUtils.isEmpty(clickNumber)) {
                //根据点击事件编号，查询之前的操作记录，将其逻辑删除
                DynamicObject[] records = OpRecordBusinessHelper.getOpRecordByClickNumber(clickNumber);
                for (DynamicObject record : records) {
                    record.set("deleteflag", "1");
                }
                oprecordServiceHelper.save(records);
            }
            oprecord.set("deleteflag", "1");
        }
        oprecord.set("optime", opr.getOptime());
        // Text over 500 characters is cut to 497 characters plus three dots, giving exactly 500;
        // for example, 600 characters become 500. Only text of 500 characters or fewer loses a
        // trailing full-width period.
        if (opr.getOprtext().length() > 500){
            oprecord.set("oprtext", opr.getOprtext().substring(0, 497)+"...");
        } else if (opr.getOprtext().length() != 0 && opr.getOprtext().charAt(opr.getOprtext().length() - 1) == '。'){
            String newOprText = opr.getOprtext().substring(0, opr.getOprtext().length() - 1);
            oprecord.set("oprtext", newOprText);
        } else {
            oprecord.set("oprtext", opr.getOprtext());
        }

        oprecord.set("clicknumber", opr.getClicknumber());
        oprecord.set("custparameters", opr.getCustparameters());
        oprecord.set("skipformid", opr.getSkipFormId());
        oprecord.set("skippkid", opr.getSkipPKId());
        // A non-empty change list flags the record as holding field changes and adds one entry row
        // per change with the field key, name, old value and new value; a null or empty list sets
        // the flag to 0.
        if (opr.getChangeList() != null && opr.getChangeList().size() > 0) {
            oprecord.set("iskeywordupd", "1");
            List<DynamicObject> dynamicObjectList = new ArrayList<>(opr.getChangeList().size());
            DynamicObject dynamicObject = null;
            for (OprecordChangeModel changeModel : opr.getChangeList()) {
                //add新建行
                DynamicObjectCollection entryentity = oprecord.getDynamicObjectCollection("entryentity");
                dynamicObject = entryentity.addNew();
                dynamicObject.set("fieldkey", changeModel.getFieldkey());
                dynamicObject.set("fieldname", changeModel.getFieldname());
                dynamicObject.set("originalvalue", changeModel.getOriginalvalue());
                dynamicObject.set("newvalue", changeModel.getNewvalue());
                //将DynamicObject类型的值set到变更列表中
                dynamicObjectList.add(dynamicObject);
            }
            //这里是赋值操作，前面的修改实际上list中的值
            oprecord.set("entryentity", dynamicObjectList);
        } else {
            oprecord.set("iskeywordupd", "0");
        }

    }

}
