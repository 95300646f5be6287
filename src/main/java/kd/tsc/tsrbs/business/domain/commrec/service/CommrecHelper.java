/*
 * Reads, creates, updates and soft-deletes communication records (entity tsrbs_commrec) and their
 * replies (tsrbs_commrcv) that belong to a recruiting business object. The read path runs
 * queryCommrecListInfo, then CommrecDBHelper queries, then getCommrecEntityList, which attaches
 * each record's topics and replies, then an optional filter to records about the current user, and
 * finally fastjson serialization for the page. saveCommrec writes header fields onto the form's
 * data entity and fills its entry rows through the view model before saving; it then creates a
 * follow task, sends @-messages, refreshes the view and calls the talent pool service. saveCommrcv
 * inserts a reply with its recipient rows and bumps the parent record's update time. Both save
 * paths parse page parameters from the form's "paramJson" custom parameter.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.url.UrlService;
import kd.bos.util.StringUtils;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.tsc.tsrbs.business.domain.base.BaseHelper;
import kd.tsc.tsrbs.common.entity.commrec.CommRecPageParam;
import kd.tsc.tsrbs.common.entity.commrec.CommRecRcvDeleteEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommTopicEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrcvEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrcvParam;
import kd.tsc.tsrbs.common.entity.commrec.CommrecEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrecParam;
import kd.tsc.tsrbs.common.entity.commrec.CommrecResultEntity;
import kd.tsc.tsrbs.common.entity.commrec.FollowTaskHandleDTO;
import kd.tsc.tsrbs.common.entity.commrec.SelectUserEntity;
import kd.tsc.tsrbs.common.entity.commrec.UpdateCommRecDTO;

import org.apache.commons.collections.CollectionUtils;

public class CommrecHelper {
    /**
     * Written to only by commCallBackBussinesApi and updateCommRec.
     */
    private static final Log logger = LogFactory.getLog(CommrecHelper.class);
    public static final String DEFAULT_DATE_PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";


    /**
     * Serializes the list built by queryUser into a JSON array; each element carries id, name,
     * number and email.
     */
    public static String queryUserJson(String userInfoStr) {
        return JSON.toJSONString(queryUser(userInfoStr));
    }

    public static List<SelectUserEntity> queryUser(String userInfoStr) {
        // The text is passed unchanged to CommrecDBHelper, which builds the filter, and the result
        // length sizes the list, so an empty result gives an empty list.
        DynamicObject[] selectUserDOs = CommrecDBHelper.queryBosUserByQFilter(userInfoStr);
        List<SelectUserEntity> selectUsers = new ArrayList<>(selectUserDOs.length);
        for (int i = 0; i < selectUserDOs.length; i++) {
            SelectUserEntity selectUser = new SelectUserEntity();
            selectUser.setId(selectUserDOs[i].getString("id"));
            selectUser.setName(selectUserDOs[i].getString("name"));
            selectUser.setNumber(selectUserDOs[i].getString("number"));
            selectUser.setEmail(selectUserDOs[i].getString("email"));
            selectUsers.add(selectUser);
        }
        return selectUsers;
    }

    /**
     * Works like queryUser but passes topNum so the query returns a limited number of rows, and it
     * leaves id unset on each entity, so callers get only name, number and email.
     */
    public static List<SelectUserEntity> queryUserByTopNum(String userInfoStr,int topNum) {
        DynamicObject[] selectUserDOs = CommrecDBHelper.queryBosUserByQFilter(userInfoStr,topNum);
        List<SelectUserEntity> selectUserByTopNums = new ArrayList<>(selectUserDOs.length);
        for (int i = 0; i < selectUserDOs.length; i++) {
            SelectUserEntity selectUser = new SelectUserEntity();
            selectUser.setName(selectUserDOs[i].getString("name"));
            selectUser.setNumber(selectUserDOs[i].getString("number"));
            selectUser.setEmail(selectUserDOs[i].getString("email"));
            selectUserByTopNums.add(selectUser);
        }
        return selectUserByTopNums;
    }

    /**
     * Collects every record id and fetches all their replies in one query; getCommrcvEntityList
     * later picks each record's replies out of this shared array instead of querying per record.
     */
    private static DynamicObject[] getCommrcvDOs(DynamicObject[] commrecDOs) {
        List<Long> commrecIds = new ArrayList<>(commrecDOs.length);
        for (int i = 0; i < commrecDOs.length; i++) {
            commrecIds.add(commrecDOs[i].getLong("id"));
        }
        return CommrecDBHelper.queryCommrcvDOs(commrecIds);
    }

    /**
     * Entry rows whose rcvmsgper reference is null are skipped, so the list can be shorter than
     * the entry; ids keep entry-row order.
     */
    private static List<Long> getAtUserIds(DynamicObjectCollection atDoc) {
        List<Long> atUserIds = new ArrayList<>(atDoc.size());
        for (int i = 0; i < atDoc.size(); i++) {
            if (atDoc.get(i).getDynamicObject("rcvmsgper") != null)
                atUserIds.add(atDoc.get(i).getDynamicObject("rcvmsgper").getLong("id"));
        }
        return atUserIds;
    }

    /**
     * Keeps a record when either the check on the record itself or the check on its reply list
     * passes; the input order, already sorted by update time, is preserved.
     */
    private static List<CommrecEntity> getAboutMeCommRecRcv(List<CommrecEntity> commrecs) {
        List<CommrecEntity> commrecList = new ArrayList<>();
        for (int i = 0; i < commrecs.size(); i++) {
            boolean checkCommrecAboutMe = CommrecCheckHelper.checkCommrecAboutMe(commrecs.get(i));
            boolean checkCommrcvAboutMe = CommrecCheckHelper.checkCommrcvAboutMe(commrecs.get(i).getCommrcvs());
            if (checkCommrecAboutMe || checkCommrcvAboutMe) {
                commrecList.add(commrecs.get(i));
            }
        }
        return commrecList;

    }

    /**
     * Builds one CommrecEntity per record row and then sorts the list ascending by updatetime,
     * oldest first. Index is set before the sort, so it keeps the row's position in the query
     * array, not in the returned list.
     */
    private static List<CommrecEntity> getCommrecEntityList(DynamicObject[] commrecDOs, DynamicObject[] commrcvDOs) {
        List<CommrecEntity> commrecList = new ArrayList<>(commrecDOs.length);
        for (int i = 0; i < commrecDOs.length; i++) {
            CommrecEntity commrec = new CommrecEntity();
            commrec.setCommrecId(commrecDOs[i].getString("id"));
            DynamicObject creater = commrecDOs[i].getDynamicObject("creator");
            // Creator and commtheme are read without null checks, so each record row must carry
            // both references.
            commrec.setCreateUserName(creater.getString("name"));
            commrec.setCreateUserId(creater.getString("id"));
            commrec.setUpdateTimeDate(commrecDOs[i].getDate("updatetime"));
            commrec.setHeadImg(HRImageUrlUtil.getImageFullUrl(creater.getString("picturefield")));
            commrec.setVisiblerange(commrecDOs[i].getString("visiblerange"));
            commrec.setCommthemeName(commrecDOs[i].getDynamicObject("commtheme").getString("name"));
            commrec.setCommthemeId(commrecDOs[i].getDynamicObject("commtheme").getString("id"));
            // A soft-deleted record stays in the list, but its content is replaced by a localized
            // deleted-record notice, so the stored text never reaches the page.
            if (commrecDOs[i].getBoolean("isdelete")) {
                String commthemeContent = ResManager.loadKDString("当沟通记录已被删除", "CommrecHelper_0", "tsc-tsrbs-business");
                commrec.setCommthemeContent(commthemeContent);
            } else {
                commrec.setCommthemeContent(commrecDOs[i].getString("content"));
            }

            // The conclusion option is resolved only when conoptid is non-empty; it is parsed with
            // Long.parseLong, so it must hold digits. Otherwise the conclusion name and option
            // name are set to null and the option id is left unset.
            String conoptid = commrecDOs[i].getString("conoptid");
            if (StringUtils.isNotEmpty(conoptid)) {
                DynamicObject commcon = commrecDOs[i].getDynamicObject("commcon");
                commrec.setCommconName(commcon.getString("name"));
                String commconId = commcon.getString("id");
                String conoptName = CommrecBaseHelper.getConoptentryNameByconoptentryId(Long.parseLong(conoptid), commconId);
                commrec.setConopt(conoptName);
                commrec.setConoptId(conoptid);
            } else {
                commrec.setCommconName(null);
                commrec.setConopt(null);
            }
            commrec.setRecrustg(commrecDOs[i].getString("recrustgname"));
            commrec.setRecrustat(commrecDOs[i].getString("recrustatname"));
            // Both times are also copied as strings for display; the Date form set earlier is the
            // one used for sorting.
            commrec.setCreateTime(commrecDOs[i].getString("createtime"));
            commrec.setUpdateTime(commrecDOs[i].getString("updatetime"));
            commrec.setFromObjType(commrecDOs[i].getString("robjsrc"));

            String positionName = commrecDOs[i].getString("positionname");
            // The position number is copied only when a position name is present, so a number
            // without a name is dropped.
            if (StringUtils.isNotEmpty(positionName)) {
                commrec.setPositionname(positionName);
                commrec.setPositionnumber(commrecDOs[i].getString("positionnumber"));
            }
            getCommrecTopicInfo(commrecDOs[i], commrec);
            // Runs one follow-task lookup per record; the flag is 1 when a task exists for this
            // record id and 0 otherwise.
            boolean isShowFollow = FollowTaskHelper.isFolTaskExistsByCommRecId(commrecDOs[i].getLong("id"));
            if (isShowFollow) {
                commrec.setIsShowFollowBtn(1);
            } else {
                commrec.setIsShowFollowBtn(0);
            }
            // Uses the same creator-and-isdelete check that deleteCommRecRcv applies before it
            // actually deletes, so the button matches what the delete will allow.
            commrec.setIsShowDeleteBtn(CommrecCheckHelper.deleteCommrecCheck(creater.getLong("id"),commrecDOs[i].getBoolean("isdelete")));
            DynamicObject commconDO = commrecDOs[i].getDynamicObject("commcon");
            commrec.setIsShowEditConopBtn(CommrecCheckHelper.checkLoginUserIsCreator(commconDO,creater.getLong("id")));
            commrec.setDeleteState(CommrecCheckHelper.checkCommrecDeleteState(commrecDOs[i].getBoolean("isdelete")));
            commrec.setIndex(i);
            commrec.setAtUsers(getAtUserIds(commrecDOs[i].getDynamicObjectCollection("rcvmsgperentry")));
            // Replies are filtered out of the shared array for this record, so the work grows with
            // records multiplied by replies.
            List<CommrcvEntity> commrcvs = getCommrcvEntityList(commrecDOs[i].getLong("id"), commrcvDOs);
            commrec.setCommrcvs(commrcvs);
            commrecList.add(commrec);
        }
        // Ascending on updatetime: records updated at 09:00 and 10:00 come out in that order.
        // saveCommrcv and setCommRecHandle bump updatetime, which moves a record to the end.
        Collections.sort(commrecList, new Comparator<CommrecEntity>() {
            @Override
            public int compare(CommrecEntity o1, CommrecEntity o2) {
                return o1.getUpdateTimeDate().compareTo(o2.getUpdateTimeDate());
            }
        });
        return commrecList;
    }

    /**
     * Copies each commtopicentry row into a CommTopicEntity in row order; a record without topic
     * rows gets an empty list rather than null.
     */
    private static void getCommrecTopicInfo(DynamicObject commrecDO, CommrecEntity commrec) {
        DynamicObjectCollection topicDOs = commrecDO.getDynamicObjectCollection("commtopicentry");
        List<CommTopicEntity> topicObjs = new ArrayList<>(topicDOs.size());
        for (int index = 0; index < topicDOs.size(); index++) {
            CommTopicEntity topic = new CommTopicEntity();
            topic.setId(topicDOs.get(index).getString("topicid"));
            topic.setValue(topicDOs.get(index).getString("topicname"));
            topic.setSelectedId(topicDOs.get(index).getString("topicinfoid"));
            topic.setSelectedValue(topicDOs.get(index).getString("topicinfo"));
            topic.setType(topicDOs.get(index).getString("topictype"));
            topicObjs.add(topic);
        }
        commrec.setTopicObj(topicObjs);
    }

    /**
     * Scans every loaded reply and keeps those whose commrec reference id matches commrecId, then
     * sorts them ascending by createtime.
     */
    private static List<CommrcvEntity> getCommrcvEntityList(Long commrecId, DynamicObject[] commrcvDOs) {
        List<CommrcvEntity> commrcvs = new ArrayList<>();
        for (int i = 0; i < commrcvDOs.length; i++) {
            if (commrcvDOs[i].getDynamicObject("commrec").getLong("id") == commrecId) {
                CommrcvEntity commrcv = new CommrcvEntity();
                commrcv.setCommrcvId(commrcvDOs[i].getString("id"));
                DynamicObject creater = commrcvDOs[i].getDynamicObject("creator");
                commrcv.setCreateUserName(creater.getString("name"));
                commrcv.setCreateUserId(creater.getString("id"));
                commrcv.setCreateTime(commrcvDOs[i].getDate("createtime"));
                commrcv.setHeadImg(HRImageUrlUtil.getImageFullUrl(creater.getString("picturefield")));
                commrcv.setRcvcontent(commrcvDOs[i].getString("rcvcontent"));
                commrcv.setRecrustg(commrcvDOs[i].getString("recrustgname"));
                commrcv.setRecrustat(commrcvDOs[i].getString("recrustatname"));
                commrcv.setRcvtime(commrcvDOs[i].getString("rcvtime"));
                // Same delete check as for records, applied to the reply's own creator and
                // isdelete flag.
                commrcv.setIsShowDeleteBtn(CommrecCheckHelper.deleteCommrecCheck(creater.getLong("id"),commrcvDOs[i].getBoolean("isdelete")));
                commrcv.setDeleteState(CommrecCheckHelper.checkCommrecDeleteState(commrcvDOs[i].getBoolean("isdelete")));
                // repliedcreator is read without a null check, so each reply row must reference a
                // replied-to user.
                commrcv.setRepliedcreatorId(commrcvDOs[i].getDynamicObject("repliedcreator").getString("id"));
                commrcv.setRepliedcreatorName(commrcvDOs[i].getDynamicObject("repliedcreator").getString("name"));
                // Index is the reply's position in the full reply array, not within this record:
                // replies at array positions 3 and 7 of one record keep indexes 3 and 7.
                commrcv.setIndex(i);
                commrcv.setAtUsers(getAtUserIds(commrcvDOs[i].getDynamicObjectCollection("rercvmsgperentry")));
                String positionName = commrcvDOs[i].getString("positionname");
                if (StringUtils.isNotEmpty(positionName)) {
                    commrcv.setPositionname(positionName);
                    commrcv.setPositionnumber(commrcvDOs[i].getString("positionnumber"));
                }
                commrcv.setFromObjType(commrcvDOs[i].getString("robjsrc"));
                commrcvs.add(commrcv);
            }
        }
        Collections.sort(commrcvs, new Comparator<CommrcvEntity>() {
            @Override
            public int compare(CommrcvEntity o1, CommrcvEntity o2) {
                return o1.getCreateTime().compareTo(o2.getCreateTime());
            }
        });
        return commrcvs;
    }

    /**
     * Picks the query key by business type: "offer" uses appfileId and every other type uses
     * bussinessId. When pageOpenType is "msg", which sendSysMessage puts into its link, only the
     * record with commrecId is loaded and both business ids are ignored. businessType and
     * pageOpenType must be non-null because equals is called on them.
     */
    public static String queryCommrecListInfo(Long appfileId, Long bussinessId, String businessType, boolean isAboutMe, String pageOpenType, Long commrecId) {
        Long queryId;
        if (businessType.equals("offer")) {
            queryId = appfileId;
        } else {
            queryId = bussinessId;
        }
        DynamicObject[] commrecDOs;
        if (pageOpenType.equals("msg")) {
            commrecDOs = CommrecDBHelper.queryCommreId(commrecId);
        } else {
            commrecDOs = CommrecDBHelper.queryCommrecByBussinessId(queryId);
        }
        // Replies are loaded for exactly the records found, and the about-me filter runs only
        // after all entities, including their per-record lookups, are built.
        DynamicObject[] commrcvDOs = getCommrcvDOs(commrecDOs);
        List<CommrecEntity> commrecList = getCommrecEntityList(commrecDOs, commrcvDOs);
        if (isAboutMe) {
            commrecList = getAboutMeCommRecRcv(commrecList);
        }
        return JSON.toJSONString(commrecList);
    }

    /**
     * Validates theme uniqueness, fills the data entity and its entry rows, saves, and only then
     * runs the follow task, message, refresh and business callback, because each of these needs
     * the saved record id or saved data.
     */
    public static CommrecResultEntity saveCommrec(CommrecParam commrecParam, DynamicObject dataEntity, IFormView view) {
        Map<String, Object> params = view.getFormShowParameter().getCustomParams();
        // The form must have been opened with a "paramJson" custom parameter; without it toString
        // is called on null.
        CommRecPageParam commRecPageParam = JSON.parseObject(params.get("paramJson").toString(), CommRecPageParam.class);
        DynamicObject commtheme = (DynamicObject) dataEntity.get("commtheme");

        Long commthemeId = commtheme.getLong("id");
        // Rejects a second record with the same theme for the same business id; on failure nothing
        // is written and the result carries a localized message saying the theme already exists.
        CommrecResultEntity saveCommrecResult = CommrecCheckHelper.SaveCommrecCheck(commthemeId, commRecPageParam.getBusinessId());
        if (!saveCommrecResult.isCheckState()) {
            saveCommrecResult.setState(false);
            String errorInfo = ResManager.loadKDString("该主题已存在，不可新建", "CommrecHelper_1", "tsc-tsrbs-business");
            saveCommrecResult.setErrorInfo(errorInfo);
            return saveCommrecResult;
        }
        dataEntity.set("content", commrecParam.getContent());
        // The conclusion set comes from the chosen theme's commconid, so the selected option id
        // must belong to that theme's conclusion.
        dataEntity.set("commcon", commtheme.getDynamicObject("commconid"));
        dataEntity.set("conoptid", commrecParam.getConclusionSelectedId());
        dataEntity.set("recrutype", commRecPageParam.getRecruTypeId());
        dataEntity.set("recrustgid", commRecPageParam.getRecruStgId());
        dataEntity.set("recrustgname", commRecPageParam.getRecruStgName());
        dataEntity.set("recrustatid", commRecPageParam.getRecruStatId());
        dataEntity.set("recrustatname", commRecPageParam.getRecruStatName());
        dataEntity.set("visiblerange", "A");
        // One Date instance keeps modifytime and updatetime equal; updatetime drives list
        // ordering.
        Date date = new Date();
        dataEntity.set("modifytime", date);
        dataEntity.set("updatetime", date);
        dataEntity.set("robjsrc", commRecPageParam.getBusinessType());
        dataEntity.set("robj", commRecPageParam.getBusinessId());
        // The raw page JSON is stored on the record so saveCommrcv can later rebuild the message
        // link for replies from the record's own page context.
        dataEntity.set("pageparam", params.get("paramJson").toString());
        // A commerid of 0 means none was chosen, and the current login user is recorded instead.
        if (commrecParam.getCommerid() != 0) {
            dataEntity.set("commerid", commrecParam.getCommerid());
        } else {
            Long loginUserId = UserServiceHelper.getCurrentUserId();
            dataEntity.set("commerid", loginUserId);
        }
        commPositionInfoSetValue(dataEntity, commRecPageParam);
        // Entry rows are filled through the view model before CommrecDBHelper.saveCommrec is
        // called.
        rcvmsgperEntrySetValue(commrecParam, view);
        commsrcEntrySetValue(commRecPageParam, view);
        commTopicEntrySetValue(commrecParam, view);
        CommrecDBHelper.saveCommrec(dataEntity);
        // The id is read back from the entity after the save and parsed as a long for the follow
        // task, message link and later steps.
        Long commrecId = Long.parseLong(dataEntity.get("id").toString());
        // A follow task is created only when the flag is TRUE, and it is tied to the record id
        // just saved.
        if (commrecParam.getCreateFollowTask().equals(Boolean.TRUE)) {
            createFollowTask(commrecParam.getFollowTaskDto(), commrecId, commRecPageParam);
        }
        // The plain-text form of the content is used as the message body, not the stored content.
        sendSysMessage(commrecParam.getAtPeopleIds(), commrecParam.getContentText(), commRecPageParam, commrecId);
        // Exceptions from the callback, other than the NumberFormatException it catches, propagate
        // after the record is already saved and the view refreshed.
        view.invokeOperation("refresh");
        saveCommrecResult.setState(true);
        commCallBackBussinesApi(commthemeId, commRecPageParam, commrecParam);
        return saveCommrecResult;
    }

    /**
     * Copies position id, number and name from the page parameters; the read path later shows the
     * number only when the name is non-empty.
     */
    private static void commPositionInfoSetValue(DynamicObject dataEntity, CommRecPageParam commRecPageParam) {
        dataEntity.set("positionid", commRecPageParam.getPositionId());
        dataEntity.set("positionnumber", commRecPageParam.getPositionNumber());
        dataEntity.set("positionname", commRecPageParam.getPositionName());
    }

    /**
     * Does nothing for an empty @ list; otherwise one rcvmsgper row is created per user actually
     * found by the query, so ids with no user get no row, and each row is marked read with
     * isaldyread 1.
     */
    private static void rcvmsgperEntrySetValue(CommrecParam commrecParam, IFormView view) {
        if (commrecParam.getAtPeopleIds().size() > 0) {
            DynamicObject[] atPeopleDOs = CommrecDBHelper.queryUser(commrecParam.getAtPeopleIds());
            int[] rowIndexRcvmsgperentry = view.getModel().batchCreateNewEntryRow("rcvmsgperentry", atPeopleDOs.length);
            for (int index = 0; index < rowIndexRcvmsgperentry.length; index++) {
                view.getModel().setValue("rcvmsgper", atPeopleDOs[index], index);
                view.getModel().setValue("isaldyread", 1, index);
            }
        }
    }

    /**
     * Links the record to its business objects through commsrc rows. Type "offer" gets three rows
     * (offer, appfile, stdrsm), "appfile" gets two (appfile, stdrsm), and any other type gets one.
     * frombusinesstype on every row is the page's business type, e.g. "offer" on all three rows
     * for an offer.
     */
    private static void commsrcEntrySetValue(CommRecPageParam commRecPageParam, IFormView view) {
        if (commRecPageParam.getBusinessType().equals("offer")) {
            view.getModel().batchCreateNewEntryRow("commsrc", 3);
            view.getModel().setValue("obj", commRecPageParam.getBusinessId(), 0);
            view.getModel().setValue("objsrc", commRecPageParam.getBusinessType(), 0);
            view.getModel().setValue("frombusinesstype", commRecPageParam.getBusinessType(), 0);
            view.getModel().setValue("obj", commRecPageParam.getAppFileId(), 1);
            view.getModel().setValue("objsrc", "appfile", 1);
            view.getModel().setValue("frombusinesstype", commRecPageParam.getBusinessType(), 1);
            view.getModel().setValue("obj", commRecPageParam.getStdRsmId(), 2);
            view.getModel().setValue("objsrc", "stdrsm", 2);
            view.getModel().setValue("frombusinesstype", commRecPageParam.getBusinessType(), 2);
        } else if (commRecPageParam.getBusinessType().equals("appfile")) {
            view.getModel().batchCreateNewEntryRow("commsrc", 2);
            view.getModel().setValue("obj", commRecPageParam.getBusinessId(), 0);
            view.getModel().setValue("objsrc", commRecPageParam.getBusinessType(), 0);
            view.getModel().setValue("frombusinesstype", commRecPageParam.getBusinessType(), 0);
            view.getModel().setValue("obj", commRecPageParam.getStdRsmId(), 1);
            view.getModel().setValue("objsrc", "stdrsm", 1);
            view.getModel().setValue("frombusinesstype", commRecPageParam.getBusinessType(), 1);
        } else {
            view.getModel().batchCreateNewEntryRow("commsrc", 1);
            view.getModel().setValue("obj", commRecPageParam.getBusinessId(), 0);
            view.getModel().setValue("objsrc", commRecPageParam.getBusinessType(), 0);
            view.getModel().setValue("frombusinesstype", commRecPageParam.getBusinessType(), 0);
        }
    }

    /**
     * Topic rows follow the list order, and a null or empty topic list writes no rows.
     */
    private static void commTopicEntrySetValue(CommrecParam commrecParam, IFormView view) {
        List<CommTopicEntity> topicObj = commrecParam.getTopicObj();
        if (topicObj != null && topicObj.size() > 0) {
            int[] rowIndexTopicEntry = view.getModel().batchCreateNewEntryRow("commtopicentry", topicObj.size());
            for (int index = 0; index < rowIndexTopicEntry.length; index++) {
                view.getModel().setValue("topicid", topicObj.get(index).getId(), index);
                view.getModel().setValue("topicname", topicObj.get(index).getValue(), index);
                view.getModel().setValue("topictype", topicObj.get(index).getType(), index);
                view.getModel().setValue("topicinfoid", topicObj.get(index).getSelectedId(), index);
                view.getModel().setValue("topicinfo", topicObj.get(index).getSelectedValue(), index);
            }
        }
    }

    /**
     * Pushes the selected job status to the talent pool service: the selected job status topic id
     * goes into updateMap under "jobstatus". For business type "stdrsm" with theme id 1004,
     * updateComRecordInfo receives the business id and the map, which may be empty. For any other
     * theme with a job status selected, updateMesTrackInfo receives the map keyed by business id.
     * A non-numeric business id raises NumberFormatException, which is caught and logged.
     */
    private static void commCallBackBussinesApi(Long commthemeId, CommRecPageParam commRecPageParam, CommrecParam commrecParam) {
        try {
            logger.info("CommrecHelper->commCallBackBussinesApi start ");
            List<CommTopicEntity> topicObjs = commrecParam.getTopicObj();
            CommTopicEntity jobStatusTopic = getJobStatusTopic(topicObjs);
            logger.info("CommrecHelper->commCallBackBussinesApi commthemeId:{}", commthemeId);
            String jobStatusTopicId = "";
            // Capacity 1 because the map holds at most the single "jobstatus" key.
            Map<String, Object> updateMap = new HashMap<String, Object>(1);
            if (jobStatusTopic != null) {
                jobStatusTopicId = jobStatusTopic.getSelectedId();
                updateMap.put("jobstatus", jobStatusTopicId);

                logger.info("CommrecHelper->commCallBackBussinesApi jobsSatusTopicSelectId:{}", jobStatusTopic.getSelectedId());
            }
            if (commRecPageParam.getBusinessType().equals("stdrsm") && (commthemeId == 1004L)) {
                logger.info("CommrecHelper->commCallBackBussinesApi if all true ");

                Object result = DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi",
                        "updateComRecordInfo", new Object[]{Long.parseLong(commRecPageParam.getBusinessId()), updateMap});

                logger.info("CommrecHelper->commCallBackBussinesApi end result:{}", result);
            }
            // The empty-string check skips this call when no job status topic was selected.
            if (!commthemeId.equals(1004L) && !jobStatusTopicId.equals("")) {
                logger.info("CommrecHelper->commCallBackBussinesApi updateMesTrackInfo start");
                Map<Long, Object> updateMapParent = new HashMap<Long, Object>(1);
                updateMapParent.put(Long.parseLong(commRecPageParam.getBusinessId()), updateMap);
                Object result = DispatchServiceHelper.invokeBizService("tsc", "tstpm", "talentPoolServiceApi",
                        "updateMesTrackInfo", new Object[]{updateMapParent});
                logger.info("CommrecHelper->commCallBackBussinesApi updateMesTrackInfo end result:{}", result);

            }
        } catch (NumberFormatException e) {
            logger.info("CommrecHelper->commCallBackBussinesApi NumberFormatException:{}", e);
        }
    }

    // Returns the last topic whose id matches the job status topic
    private static CommTopicEntity getJobStatusTopic(List<CommTopicEntity> topicObjs) {
        // A null list returns null, and a list with no match also returns null; the id is compared
        // as a string against a fixed topic id.
        CommTopicEntity jobStatusTopic = null;
        if (topicObjs == null) return null;
        for (int index = 0; index < topicObjs.size(); index++) {
            if (topicObjs.get(index).getId().equals("1321072455657202688")) {
                jobStatusTopic = topicObjs.get(index);
            }
        }
        return jobStatusTopic;
    }

    /**
     * Returns without sending when the current user name is longer than 100 characters.
     */
    private static void sendSysMessage(List<Long> atPeoples, String content, CommRecPageParam commRecPageParam, Long commrecId) {
        if (RequestContext.get().getUserName().length() > 100) {
            return;
        }
        // The link opens the page named by sysMessagePageId in view-only mode with
        // pageOpenType=msg and this record id, so queryCommrecListInfo loads only this record;
        // businessAddUrlInfo is appended verbatim.
        String url = UrlService.getDomainContextUrl() + "/?formId=" + commRecPageParam.getSysMessagePageId() + "&list_formId=bos_list&isOnlyView=1&pageOpenType=msg&commrecId=" + commrecId + "&id=" + commRecPageParam.getBusinessId() + commRecPageParam.getBusinessAddUrlInfo();
        String messageInfoStr = ResManager.loadKDString("@了你", "CommrecHelper_2", "tsc-tsrbs-business");
        // The title is the sender's user name followed by a localized "@ you" suffix, and the tag
        // is a localized communication-record label.
        String title = RequestContext.get().getUserName() + messageInfoStr;
        String tag = ResManager.loadKDString("沟通记录", "CommrecHelper_3", "tsc-tsrbs-business");
        // The sender id comes from the request context's user id string, parsed as a long.
        CommrecBaseHelper.sendMessage(title, content, atPeoples, Long.parseLong(RequestContext.get().getUserId()), RequestContext.get().getUserName(), url, tag);
    }

    /**
     * Fills the caller's DTO in place with the new record id, app id "tsrbs" and the page's
     * business details, then hands it to FollowTaskHelper. Long.valueOf throws
     * NumberFormatException for a non-numeric business id, and nothing here catches it.
     */
    private static void createFollowTask(FollowTaskHandleDTO dto, Long commrecId, CommRecPageParam param) {
        dto.setCommRecId(commrecId);
        dto.setAppId("tsrbs");
        dto.setBusinessId(Long.valueOf(param.getBusinessId()));
        dto.setAppFileId(param.getAppFileId());
        dto.setAppFileName(param.getAppFileName());
        dto.setPageId(param.getSysMessagePageId());
        dto.setBusinessAddUrlInfo(param.getBusinessAddUrlInfo());
        dto.setBusinessType(param.getBusinessType());
        FollowTaskHelper.followTaskHandle(dto);
    }

    /**
     * Validates the reply, inserts it with a freshly generated id, writes recipient rows, bumps
     * the parent record's times and sends the @-message. The message link is built from the
     * parent's stored pageparam, not from the current page's parameters.
     */
    public static CommrecResultEntity saveCommrcv(String jsonStr, IFormView view) {
        CommrcvParam commrcvParam = JSON.parseObject(jsonStr, CommrcvParam.class);
        Map<String, Object> params = view.getFormShowParameter().getCustomParams();
        CommRecPageParam commRecPageParam = JSON.parseObject(params.get("paramJson").toString(), CommRecPageParam.class);
        CommrecResultEntity saveCommrcvResult = CommrecCheckHelper.SaveCommrcvCheck(commrcvParam);
        if (!saveCommrcvResult.isCheckState()) {
            return saveCommrcvResult;
        }

        Date date = new Date();
        DynamicObject commrcv = BaseHelper.createDynamicObject("tsrbs_commrcv");
        // If no object could be created, the check result is returned without anything being saved
        // and without its state being set.
        if (HRObjectUtils.isEmpty(commrcv)) {
            return saveCommrcvResult;
        }
        long commrcvId = ID.genLongId();
        commrcv.set("id", commrcvId);
        commrcv.set("commrec", commrcvParam.getCommrecid());
        commrcv.set("rcvcontent", commrcvParam.getRcvcontent());
        commrcv.set("parentid", commrcvParam.getParentid());
        commrcv.set("rcvtime", date);
        commrcv.set("recrutype", commRecPageParam.getRecruTypeId());
        commrcv.set("recrustatid", commRecPageParam.getRecruStatId());
        commrcv.set("recrustatname", commRecPageParam.getRecruStatName());
        commrcv.set("recrustgid", commRecPageParam.getRecruStgId());
        commrcv.set("recrustgname", commRecPageParam.getRecruStgName());
        // Replies are always stored at level 2.
        commrcv.set("level", 2);
        // The replied-to user is stored as the user object queried by id, not as the raw id.
        commrcv.set("repliedcreator", CommrecDBHelper.queryUser(commrcvParam.getRepliedcreatorid()));
        commrcv.set("positionid", commRecPageParam.getPositionId());
        commrcv.set("positionnumber", commRecPageParam.getPositionNumber());
        commrcv.set("positionname", commRecPageParam.getPositionName());
        commrcv.set("creator", RequestContext.get().getUserId());
        commrcv.set("createtime", date);
        commrcv.set("modifier", RequestContext.get().getUserId());
        commrcv.set("modifytime", date);
        commrcv.set("enable", "1");
        // A new reply starts enabled and not deleted, so it shows its delete button to its
        // creator.
        commrcv.set("isdelete", 0);
        commrcv.set("robjsrc", commRecPageParam.getBusinessType());
        BaseHelper.insert(commrcv,"tsrbs_commrcv");
        // Adds the replied-to user to the caller's @ list, so that user gets both a recipient row
        // and the message. If that user was already @-ed, the id appears twice and gets two rows.
        commrcvParam.getAtPeoples().add(commrcvParam.getRepliedcreatorid());
        saveRercvmsgperentry(commrcvId, commrcvParam);
        // Updating the parent's updatetime moves the record to the end of the ascending list built
        // by getCommrecEntityList.
        DynamicObject commrecDO = CommrecDBHelper.queryOneCommrec(commrcvParam.getCommrecid());
        commrecDO.set("modifytime", date);
        commrecDO.set("updatetime", date);
        // pageparam is read before the save and parsed afterwards to build the message link.
        String pageParam = commrecDO.getString("pageparam");
        CommrecDBHelper.saveCommrec(commrecDO);
        CommRecPageParam commPageParam = JSON.parseObject(pageParam, CommRecPageParam.class);
        sendSysMessage(commrcvParam.getAtPeoples(), commrcvParam.getRcvcontentText(), commPageParam, commrcvParam.getCommrecid());
        saveCommrcvResult.setCommrecid(commrcvParam.getCommrecid());
        saveCommrcvResult.setState(true);
        return saveCommrcvResult;
    }

    /**
     * Builds one read-marked recipient row per id in the @ list and inserts them all in one batch
     * call; an empty list inserts an empty array.
     */
    public static void saveRercvmsgperentry(Long commrcvId, CommrcvParam commrcvParam) {
        DynamicObject[] rercvmsgperentrys = new DynamicObject[commrcvParam.getAtPeoples().size()];
        for (int i = 0; i < commrcvParam.getAtPeoples().size(); i++) {
            DynamicObject rercvmsgperentry = BaseHelper.createDynamicObject("tsrbs_rercvmsgperentry");
            rercvmsgperentry.set("commrcvid", commrcvId);
            rercvmsgperentry.set("rcvmsgper", commrcvParam.getAtPeoples().get(i));
            rercvmsgperentry.set("isaldyread", 1);
            rercvmsgperentrys[i] = rercvmsgperentry;
        }
        BaseHelper.insert(rercvmsgperentrys,"tsrbs_rercvmsgperentry");
    }

    /**
     * Soft-deletes a record when dataType is "theme", and a reply for any other value. Only when
     * the creator/isdelete check returns 1 are isdelete and deletetime set and saved back to the
     * matching entity; otherwise the state is false with a message asking the user to refresh the
     * page.
     */
    public static CommrecResultEntity deleteCommRecRcv(CommRecRcvDeleteEntity deleteParam) {
        CommrecResultEntity deleteResult = new CommrecResultEntity();
        DynamicObject commRecRcvDO;
        if (deleteParam.getDataType().equals("theme")) {
            commRecRcvDO = CommrecDBHelper.queryOneCommrec(deleteParam.getId());
        } else {
            commRecRcvDO = CommrecDBHelper.queryOneCommrcv(deleteParam.getId());
        }
        DynamicObject creater = commRecRcvDO.getDynamicObject("creator");
        int canDeleteOrNot = CommrecCheckHelper.deleteCommrecCheck(creater.getLong("id"),commRecRcvDO.getBoolean("isdelete"));
        if (canDeleteOrNot == 1) {
            commRecRcvDO.set("isdelete", 1);
            commRecRcvDO.set("deletetime", new Date());
            if (deleteParam.getDataType().equals("theme")) {
                CommrecDBHelper.saveCommrec(commRecRcvDO);
            } else {
                CommrecDBHelper.saveCommrcv(commRecRcvDO);
            }
            deleteResult.setState(true);
        } else {
            deleteResult.setState(false);
            deleteResult.setErrorInfo("数据已发生变化，请刷新页面");
        }
        return deleteResult;
    }

    /**
     * Expects the map keys "commrecId" (numeric text) and "conoptentryId". The delete check runs
     * first, and its result is returned unchanged when it fails; the option id is then stored as
     * given, so a missing key stores null.
     */
    public static CommrecResultEntity updateCommcon(Map<String, String> updateParam) {
        String commrecId = updateParam.get("commrecId");
        CommRecRcvDeleteEntity checkDeleteParam = new CommRecRcvDeleteEntity();
        checkDeleteParam.setId(Long.parseLong(commrecId));
        checkDeleteParam.setDataType("theme");
        CommrecResultEntity result = CommrecCheckHelper.checkDelete(checkDeleteParam);
        if (!result.isCheckState()) {
            return result;
        }
        String conoptentryId = updateParam.get("conoptentryId");
        DynamicObject commrecDO = CommrecDBHelper.queryOneCommrec(Long.parseLong(commrecId));
        commrecDO.set("conoptid", conoptentryId);
        CommrecDBHelper.saveCommrec(commrecDO);
        result.setState(true);
        return result;
    }

    //合并人才档案时，新增到合并后人才的关联单据数据
    public static void updateCommsrcentry(DynamicObject mergeFrom, DynamicObject mergeTo) {
        // Source entry rows are left in place. For each one, a new row is added under the same
        // header id with a fresh entry id, pointing obj at the target file with objsrc "stdrsm"
        // and frombusinesstype "stdrsmmerge", and keeping the source file as pobject. The
        // generated ids are matched to source rows by index. A source with no rows saves an empty
        // list.
        Long mergeFromId = mergeFrom.getLong("id");
        Long mergeToId = mergeTo.getLong("id");

        //1.根据merge-from人才档案查询关联单据
        DynamicObject[] mergeFromCommsrcEntryDOs = CommrecDBHelper.queryCommsrcEntry(mergeFromId);

        List<DynamicObject> commsrcNews = Lists.newArrayListWithExpectedSize(mergeFromCommsrcEntryDOs.length);

        //2.构建新的要保存的对象
        long[] commsrcNewEntryIds = ID.genLongIds(mergeFromCommsrcEntryDOs.length);
        for (int index = 0; index < mergeFromCommsrcEntryDOs.length; index++) {
            DynamicObject commsrcNew = CommrecDBHelper.generateEmptyCommsrcDynamicObject();
            commsrcNew.set("id", mergeFromCommsrcEntryDOs[index].getLong("id"));
            commsrcNew.set("entryid", commsrcNewEntryIds[index]);

            commsrcNew.set("obj", mergeToId);
            commsrcNew.set("objsrc", "stdrsm");
            commsrcNew.set("frombusinesstype", "stdrsmmerge");

            commsrcNew.set("pobject", mergeFromId);
            commsrcNew.set("pobjsrc", "stdrsm");
            commsrcNews.add(commsrcNew);
        }

        //3.保存新的对象
        CommrecDBHelper.saveCommsrcs(commsrcNews);
    }
    /**
     * Returns null for a null id or when no record has robj equal to it; otherwise returns the
     * record with the latest createtime, e.g. of records created at 09:00 and 10:00, the 10:00
     * one.
     */
    public static DynamicObject selectByBusinessId(Long businessId){
        if(Objects.isNull(businessId)){
            return null;
        }
        QFilter qFilter = new QFilter("robj", "=",businessId);
        List<DynamicObject> commRecList = BaseHelper.selectByFilter(qFilter.toArray(), "tsrbs_commrec");
        if(CollectionUtils.isEmpty(commRecList)){
            return null;
        }
        return commRecList.stream().max(Comparator.comparing(commRec -> commRec.getDate("createtime"))).orElse(null);
    }

    /**
     * Each failed step returns a false result with a message and logs a warning, in this order:
     * null input, failed DTO validation, record not found, current user not the creator. A failed
     * update is caught and reported as false without logging.
     */
    public static CommrecResultEntity updateCommRec(UpdateCommRecDTO dto){
        if(Objects.isNull(dto)){
            logger.warn("Input param is null!");
            return new CommrecResultEntity(false,"Input param is null!");
        }
        if(dto.isInvalid()){
            logger.warn("Parameter verification failed!");
            return new CommrecResultEntity(false,"Parameter verification failed!");
        }
        DynamicObject commRec = BaseHelper.selectById(dto.getCommRecId(), "tsrbs_commrec");
        if(Objects.isNull(commRec)){
            logger.warn("Select by commRecId is null! commRecId is -> {}",dto.getCommRecId());
            return new CommrecResultEntity(false,"Select by commRecId is null!");
        }
        if(UserServiceHelper.getCurrentUserId() != commRec.getDynamicObject("creator").getLong("id")){
            logger.warn("You can only modify the communication records you created! commRecId is -> {}",dto.getCommRecId());
            return new CommrecResultEntity(false,"You can only modify the communication records you created!");
        }
        DynamicObject newCommRec = setCommRecHandle(commRec, dto);
        try {
            BaseHelper.update(newCommRec, "tsrbs_commrec");
        } catch (Exception e) {
            return new CommrecResultEntity(false,"Update commRec error!");
        }
        return new CommrecResultEntity(true);
    }

    /**
     * Only non-null DTO fields are applied, but both timestamps are always refreshed, so even an
     * update that changes no field moves the record to the end of the sorted list; the same object
     * is mutated and returned.
     */
    private static DynamicObject setCommRecHandle(DynamicObject commRec,UpdateCommRecDTO dto){
        Optional.ofNullable(dto.getCommCon()).ifPresent(commCon -> commRec.set("conoptid",commCon));
        Optional.ofNullable(dto.getCommContent()).ifPresent(commContent -> commRec.set("content",commContent));
        Date date = new Date();
        commRec.set("modifytime",date);
        commRec.set("updatetime",date);
        return commRec;
    }
}
