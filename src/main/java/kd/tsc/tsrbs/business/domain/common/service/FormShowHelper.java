/*
 * Factories for the four show parameters used to open a form, a base data form, a list or a bill.
 * Each sets the form id and show type on the open style, sets the target key for a non-blank
 * target, and copies every params entry into custom parameters. The list variant also takes a bill
 * form id.
 */
package kd.tsc.tsrbs.business.domain.common.service;

import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillShowParameter;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;

import org.apache.commons.lang3.StringUtils;

public class FormShowHelper {

    /**
     * Only target and params are checked, so a null formId or showType is passed on as is.
     */
    public static FormShowParameter createFormShowParameter(String formId,String target, ShowType showType,Map<String,Object> params){
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(showType);
        // A blank target leaves the open style's target key at its default.
        if(StringUtils.isNotBlank(target)){
            showParameter.getOpenStyle().setTargetKey(target);
        }

        // Null or empty params add nothing, and values go in without conversion.
        if(params != null && params.size() > 0){
            params.forEach((key,value) -> {
                showParameter.setCustomParam(key,value);
            });
        }
        return showParameter;
    }


    /**
     * Same steps as createFormShowParameter, but on a BaseShowParameter.
     */
    public static BaseShowParameter createBaseFormShowParameter(String formId,String target, ShowType showType,Map<String,Object> params){
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(showType);
        if(StringUtils.isNotBlank(target)){
            showParameter.getOpenStyle().setTargetKey(target);
        }

        if(params != null && params.size() > 0){
            params.forEach((key,value) -> {
                showParameter.setCustomParam(key,value);
            });
        }
        return showParameter;
    }

    public static ListShowParameter createListFormShowParameter(String formId,String target, String billFormId, ShowType showType,Map<String,Object> params){
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setBillFormId(billFormId);
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(showType);
        // Here target is stored whatever its value, null or blank included, so the check below
        // changes nothing. The form and base variants skip a blank target.
        showParameter.getOpenStyle().setTargetKey(target);
        if(StringUtils.isNotBlank(target)){
            showParameter.getOpenStyle().setTargetKey(target);
        }

        if(params != null && params.size() > 0){
            params.forEach((key,value) -> {
                showParameter.setCustomParam(key,value);
            });
        }
        return showParameter;
    }

    /**
     * Same steps on a BillShowParameter. As in the list variant, target is stored before the blank
     * check.
     */
    public static BillShowParameter createBillShowParameter(String formId, String target,ShowType showType,Map<String,Object> params){
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(formId);
        showParameter.getOpenStyle().setShowType(showType);
        showParameter.getOpenStyle().setTargetKey(target);
        if(StringUtils.isNotBlank(target)){
            showParameter.getOpenStyle().setTargetKey(target);
        }

        if(params != null && params.size() > 0){
            params.forEach((key,value) -> {
                showParameter.setCustomParam(key,value);
            });
        }
        return showParameter;
    }


}
