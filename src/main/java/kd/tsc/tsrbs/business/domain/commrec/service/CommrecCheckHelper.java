/*
 * Runs the checks made before comments and replies are saved or deleted, and the tests for whether
 * a comment concerns the logged-in user. The comment save check picks between a tenant flag and a
 * per-theme flag from CommrecBaseHelper, then looks for an existing comment. The reply save check
 * first confirms through checkDelete and CommrecDBHelper that the parent comment or reply is not
 * deleted, then requires non-empty content. Results come back as CommrecResultEntity objects, as
 * 1/0 ints, or as booleans.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.tsc.tsrbs.common.entity.commrec.CommRecRcvDeleteEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrcvEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrcvParam;
import kd.tsc.tsrbs.common.entity.commrec.CommrecEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrecResultEntity;

public class CommrecCheckHelper {

    /**
     * 添加评议保存校验
     * @return 校验结果
     */
    public static CommrecResultEntity SaveCommrecCheck(Long commthemeId, String appfileIdStr){
        // checkState true means the save may go ahead.
        CommrecResultEntity saveCommrecResult = new CommrecResultEntity();
        // With no applicant file there is nothing to repeat against, so the save is allowed at
        // once.
        if (appfileIdStr == null || "".equals(appfileIdStr)) {
            saveCommrecResult.setCheckState(true);
            return saveCommrecResult;
        }
        // A non-numeric file id string makes Long.parseLong throw NumberFormatException.
        long appfileId = Long.parseLong(appfileIdStr);
        //获取租户id
        String tenantId = RequestContext.get().getTenantId();
        // 获取评议租户表中对应数据
        boolean tenantable = CommrecBaseHelper.getOnlyThemeautBytenantId(tenantId);
        // Tenant flag on: allowed only if no undeleted comment exists for this theme and file.
        // Tenant flag off and theme flag on: the same lookup applies. Both flags off: always
        // allowed. Example: tenant off, theme on, one existing comment gives checkState false.
        if (tenantable) {
            boolean commonable = CommrecBaseHelper.getOnlyThemeaut(commthemeId, appfileId);
            saveCommrecResult.setCheckState(commonable);
        } else {
            boolean commthemeable = CommrecBaseHelper.getOnlythemeautByCommthemeId(commthemeId);
            if (commthemeable) {
                boolean commonable = CommrecBaseHelper.getOnlyThemeaut(commthemeId, appfileId);
                saveCommrecResult.setCheckState(commonable);
            } else {
                saveCommrecResult.setCheckState(true);
            }
        }
        return saveCommrecResult;
    }

    /**
     * 添加回复保存校验
     * @return 校验结果
     */
    public static CommrecResultEntity SaveCommrcvCheck(CommrcvParam commrcvParam) {
        CommRecRcvDeleteEntity checkDeleteParam = new CommRecRcvDeleteEntity();
        // A reply with no parent answers the comment itself, so the comment id is checked as
        // "theme"; otherwise the parent reply id is checked as "commrcv".
        if (commrcvParam.getParentid() == null) {
            checkDeleteParam.setId(commrcvParam.getCommrecid());
            checkDeleteParam.setDataType("theme");
        } else {
            checkDeleteParam.setId(commrcvParam.getParentid());
            checkDeleteParam.setDataType("commrcv");
        }
        CommrecResultEntity saveCommrcvResult = checkDelete(checkDeleteParam);
        // A deleted target stops here with the error text from checkDelete, before the content is
        // looked at.
        if (!saveCommrcvResult.isCheckState()) {
            return saveCommrcvResult;
        }
        // Null or empty content is rejected. Both state and checkState become false.
        if (commrcvParam.getRcvcontent() == null || commrcvParam.getRcvcontent().isEmpty()) {
            saveCommrcvResult.setState(false);
            saveCommrcvResult.setCheckState(false);
            String mesInfoStr = ResManager.loadKDString("\u56de\u590d\u5185\u5bb9\u4e0d\u53ef\u4e3a\u7a7a\uff01", "CommrecHelper_4", "tsc-tsrbs-business", new Object[0]);
            saveCommrcvResult.setErrorInfo(mesInfoStr);
        } else {
            saveCommrcvResult.setCheckState(true);
        }
        return saveCommrcvResult;
    }

    /**
     * 判断评议是否可以删除————1：可删除 0：不可删除
     * @param creatorId   当前评议创建人
     * @param deleteState 当前评议删除状态
     * @return 判断评议是否可以删除————1：可删除 0：不可删除
     */
    public static int deleteCommrecCheck(Long creatorId, boolean deleteState) {
        int checkRes = 0;
        //评议创建人 && 评议未删除
        if (creatorId.equals(UserServiceHelper.getCurrentUserId()) && ! deleteState) {
            checkRes = 1;
        }
        return checkRes;
    }

    /**
     * 校验当前登录人id与评议添加人id是否相同
     * @param commconDO 评议数据
     * @param creatorId 评议创建人id
     * @return 1：当前登录人为创建人且评议数据存在 0：否
     */
    public static int checkLoginUserIsCreator(DynamicObject commconDO, Long creatorId) {
        int checkRes = 0;
        //评议创建人 && 评议数据存在
        if (creatorId.equals(UserServiceHelper.getCurrentUserId()) && commconDO != null) {
            checkRes = 1;
        }
        return checkRes;
    }

    /**
     * 校验回复数据是否已删除
     * @param deleteState 回复删除状态
     * @return 1：已删除 0：未删除
     */
    public static int checkCommrecDeleteState(boolean deleteState) {
        int checkRes = 0;
        //回复是否已删除
        if (deleteState) {
            // The mapping is the reverse of deleteCommrecCheck: here 1 means already deleted.
            checkRes = 1;
        }
        return checkRes;
    }

    /**
     * 校验评议是否与当前用户相关
     * @param commrec 评议数据
     * @return true：与我相关
     */
    //判断当前用户id是否包含在评议艾特人或者评议创建人id中 true 与我相关
    public static boolean checkCommrecAboutMe(CommrecEntity commrec) {
        boolean isAboutMe = false;
        Long loginUserId = UserServiceHelper.getCurrentUserId();
        // At-user ids are compared as Long but the creator id is a string, so the login id is
        // turned into text first. Example: user 1001 matches creator "1001".
        if (commrec.getAtUsers().contains(loginUserId) || commrec.getCreateUserId()
                .equals(String.valueOf(loginUserId))) {
            isAboutMe = true;
        }
        return isAboutMe;
    }

    /**
     * 校验回复是否与当前用户相关
     * @param commrcvs 回复数据集合
     * @return true：与我相关
     */
    //判断当前用户id是否包含在回复艾特人或者回复创建人id中 true 与我相关
    public static boolean checkCommrcvAboutMe(List<CommrcvEntity> commrcvs) {
        boolean isAboutMe = false;
        Long loginUserId = UserServiceHelper.getCurrentUserId();
        // The loop does not stop at the first hit; any single matching reply makes the result
        // true, and an empty list gives false.
        for (int i = 0;i < commrcvs.size(); i++){
            if (commrcvs.get(i).getAtUsers().contains(loginUserId) 
                    || commrcvs.get(i).getCreateUserId().equals(String.valueOf(loginUserId))) {
                isAboutMe = true;
            }
        }
        return isAboutMe;
    }

    /**
     * 校验评议数据、回复数据是否已删除
     * @param deleteParam 校验参数
     * @return 校验结果
     */
    public static CommrecResultEntity checkDelete(CommRecRcvDeleteEntity deleteParam) {
        CommrecResultEntity checkResult = new CommrecResultEntity();
        DynamicObject commRecRcvDO;
        //判断传参是否为评议
        if (deleteParam.getDataType().equals("theme")) {
            commRecRcvDO = CommrecDBHelper.queryOneCommrec(deleteParam.getId());
        } else {
            commRecRcvDO = CommrecDBHelper.queryOneCommrcv(deleteParam.getId());
        }
        // Only the isdelete flag is read; a deleted record gives checkState false with a fixed
        // error text in errorInfo.
        boolean isDelete = commRecRcvDO.getBoolean("isdelete");
        if (isDelete) {
            checkResult.setCheckState(false);
            checkResult.setErrorInfo("\u6570\u636e\u5df2\u53d1\u751f\u53d8\u5316\uff0c\u8bf7\u5237\u65b0\u9875\u9762");
        } else {
            checkResult.setCheckState(true);
        }
        return checkResult;
    }
}
