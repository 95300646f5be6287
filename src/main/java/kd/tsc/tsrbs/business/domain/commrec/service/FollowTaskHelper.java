/*
 * Manages follow-up tasks tied to a business object: creating them with a published schedule,
 * follower entries and a notification, changing or cancelling their status, soft-deleting or
 * restoring them, and querying them. followTaskHandle drives creation in a fixed order: it opens a
 * transaction, generates the task id, publishes the schedule, inserts the task and its followers,
 * and sends the message only after the transaction handle is closed. Status changes go through
 * updateFollowTaskStatus, which also copies the status onto every follower entry. Deletion and
 * restoration only toggle the isdelete flag on both communication records and follow tasks.
 * Queries filter by the current user as creator or follower.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.url.UrlService;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.tsc.tsrbs.business.domain.base.BaseHelper;
import kd.tsc.tsrbs.common.entity.commrec.FollowTaskHandleDTO;
import kd.tsc.tsrbs.common.entity.schedule.PublishScheduleDTO;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class FollowTaskHelper {
    /**
     * Path from a follow task to the follower reference inside its folperentry entries; used to
     * match the current user as a follower.
     */
    private static final String FOLPERENTRY_FOLPER = "folperentry.folper";
    /**
     * Tag passed to TX.required when followTaskHandle opens its transaction.
     */
    private static final String TX_TAG = "follow_task_handle";

    /**
     * Appended after the app id and task id to build the schedule job name and number; the plan
     * suffix below does the same for the plan.
     */
    private static final String SCHEDULE_JOB_SUFFIX = "_followTask_SKDJ_S";
    private static final String SCHEDULE_PLAN_SUFFIX = "_followTask_SKDP_S";

    /**
     * Class name handed to the scheduler as the class to run when the follow time comes.
     */
    private static final String SCHEDULE_CLASS = "kd.tsc.tsrbs.formplugin.web.commrec.schedule.FollowTaskSchedule";

    /**
     * Used as the length of the empty array given to toArray, so toArray sizes the result itself.
     */
    private static final Integer ZERO = 0;
    private static final Integer HASHMAP_SIZE = 16;

    private static final String STDRSM = "stdrsm";
    private static final String TSTPM_STDRSM = "tstpm_stdrsm";
    private static final String STDRSM_STATUS = "datastatus";
    /**
     * The datastatus value on a tstpm_stdrsm row that makes isRsmDelete return true.
     */
    private static final String STDRSM_STATUS_DELETE = "-2";

    /**
     * 根据业务方id列表恢复已软删除的沟通记录和跟进任务
     * @param businessPairList
     * @return
     */
    public static Boolean recoverCommRecFollowTaskByBusinessIdList(List<Pair<Long, String>> businessPairList) {
        // Null or empty input returns false without touching the database; the same false comes
        // back when nothing matches.
        if(CollectionUtils.isEmpty(businessPairList)){
            return Boolean.FALSE;
        }

        // Only the left value of each pair, the business id, is used to find the rows to restore.
        List<Long> businessIdList = getBusinessIdListHandle(businessPairList);
        if(CollectionUtils.isEmpty(businessIdList)){
            return Boolean.FALSE;
        }

        List<DynamicObject> commRecList = getCommRecListByBusinessIdListHandle(businessIdList);
        List<DynamicObject> followTaskList = getFollowTaskListByBusinessIdListHandle(businessIdList);

        // True is returned once at least one record or task matched and the update was issued.
        if(CollectionUtils.isEmpty(commRecList) && CollectionUtils.isEmpty(followTaskList)){
            return Boolean.FALSE;
        }

        // The three-argument overload sets isdelete back to false; the two-argument one in the
        // delete method sets it to true.
        updateCommRecAndFollowTaskHandle(commRecList, followTaskList, businessPairList);
        return Boolean.TRUE;
    }

    /**
     * 根据业务方id列表软删除沟通记录和跟进任务
     * @param businessIdList
     * @return
     */
    public static Boolean deleteCommRecFollowTaskByBusinessIdList(List<Long> businessIdList) {
        if(CollectionUtils.isEmpty(businessIdList)){
            return Boolean.FALSE;
        }

        List<DynamicObject> commRecList = getCommRecListByBusinessIdListHandle(businessIdList);
        List<DynamicObject> followTaskList = getFollowTaskListByBusinessIdListHandle(businessIdList);

        if(CollectionUtils.isEmpty(commRecList) && CollectionUtils.isEmpty(followTaskList)){
            return Boolean.FALSE;
        }

        updateCommRecAndFollowTaskHandle(commRecList, followTaskList);
        return Boolean.TRUE;
    }

    /**
     * 根据业务方id与类型的列表获取业务方id列表
     * @param businessPairList
     * @return
     */
    private static List<Long> getBusinessIdListHandle(List<Pair<Long, String>> businessPairList){
        return businessPairList.stream().map(Pair::getLeft).collect(Collectors.toList());
    }

    /**
     * 恢复跟进任务和沟通记录对象删除标志
     * @param commRecList
     * @param followTaskList
     */
    private static void updateCommRecAndFollowTaskHandle(List<DynamicObject> commRecList, List<DynamicObject> followTaskList, List<Pair<Long, String>> businessPairList){
        if(CollectionUtils.isNotEmpty(commRecList)){
            // peek sets the flag as each element passes into the array, so every object is changed
            // before the single update call; the objects in the caller's list are changed as well.
            DynamicObject[] commRecs = commRecList.stream().peek(commRec -> commRec.set("isdelete", false)).toArray(DynamicObject[]::new);
            BaseHelper.update(commRecs, "tsrbs_commrec");
        }

        if(CollectionUtils.isNotEmpty(followTaskList)){
            DynamicObject[] followTasks = followTaskList.stream().peek(followTask -> followTask.set("isdelete", false)).toArray(DynamicObject[]::new);
            BaseHelper.update(followTasks, "tsrbs_followtask");
        }
    }

    /**
     * 将跟进任务和沟通记录对象标记为已删除
     * @param commRecList
     * @param followTaskList
     */
    private static void updateCommRecAndFollowTaskHandle(List<DynamicObject> commRecList, List<DynamicObject> followTaskList){
        if(CollectionUtils.isNotEmpty(commRecList)){
            // Same pattern as the restore overload, with isdelete set to true; this is a soft
            // delete, so the rows stay in place.
            BaseHelper.update(commRecList.stream().peek(commRec -> commRec.set("isdelete", true)).toArray(DynamicObject[]::new), "tsrbs_commrec");
        }

        if(CollectionUtils.isNotEmpty(followTaskList)){
            BaseHelper.update(followTaskList.stream().peek(followTask -> followTask.set("isdelete", true)).toArray(DynamicObject[]::new), "tsrbs_followtask");
        }
    }

    /**
     * 根据跟进任务构建跟进任务处理DTO对象
     * @param followTask
     * @param appFileName
     * @return
     */
    private static FollowTaskHandleDTO buildFollowTaskHandleDTO(DynamicObject followTask, String appFileName){
        FollowTaskHandleDTO dto = new FollowTaskHandleDTO();
        dto.setAppId(followTask.getString("robjsrc"));
        dto.setFollowDateTime(followTask.getDate("followtime"));
        dto.setBusinessId(followTask.getLong("robjid"));
        dto.setAppFileName(appFileName);
        dto.setPageId("tstpm_candidate_detail");
        return dto;
    }

    /**
     * 通过业务方id列表查询跟进对象列表
     * @param businessIdList
     * @return
     */
    private static List<DynamicObject> getFollowTaskListByBusinessIdListHandle(List<Long> businessIdList){
        // Follow tasks store the business id in robjid, while communication records store it in
        // robj, as the next method shows.
        QFilter qFilter = new QFilter("robjid", "in", businessIdList);
        return BaseHelper.selectByFilter(qFilter.toArray(), "tsrbs_followtask");
    }

    /**
     * 通过业务方id列表查询沟通记录对象列表
     * @param businessIdList
     * @return
     */
    private static List<DynamicObject> getCommRecListByBusinessIdListHandle(List<Long> businessIdList){
        QFilter qFilter = new QFilter("robj", "in", businessIdList);
        return BaseHelper.selectByFilter(qFilter.toArray(), "tsrbs_commrec");
    }

    /**
     * 进行跟进任务处理
     * 新增，插入跟进任务表
     *
     * @param dto
     * @return
     */
    public static Boolean followTaskHandle(FollowTaskHandleDTO dto) {
        // 参数必填字段校验
        if (dto.isInvalid()){
            // An invalid DTO returns false before a transaction is opened or a schedule is
            // published.
            return Boolean.FALSE;
        }

        TXHandle txHandle = null;
        Pair<String, String> schedulePair = null;
        long followTaskId;

        try {
            // The id is generated inside the try so the schedule names, the task row and the
            // follower entries all share it.
            txHandle = TX.required(TX_TAG);
            followTaskId = ID.genLongId();

            // 进行调度相关发布
            schedulePair = scheduleHandle(dto, followTaskId);

            // 插入跟进任务和跟进人设置的人员信息
            insertFollowTaskHandle(dto, schedulePair, followTaskId);
            // Followers are inserted after the task, inside the same transaction, and point back
            // to it through foltaskid.
            insertFollowPersonHandle(dto, followTaskId);

        } catch (Exception e) {
            // Any exception removes the published schedule, but only if publishing had already
            // returned a pair, and then marks the transaction for rollback before returning false.
            Optional.ofNullable(schedulePair).ifPresent(pair -> ScheduleHelper.deleteSchedule(pair.getLeft(), pair.getRight()));
            Optional.ofNullable(txHandle).ifPresent(TXHandle::markRollback);
            return Boolean.FALSE;
        } finally {
            // The handle is closed whether or not an exception occurred; a null handle, when
            // TX.required itself failed, is skipped.
            Optional.ofNullable(txHandle).ifPresent(TXHandle::close);
        }

        // 发送跟进任务消息
        sendMessageHandle(dto, followTaskId);
        return Boolean.TRUE;
    }

    /**
     * 跟进人相关数据入库
     *
     * @param dto
     */
    private static void insertFollowPersonHandle(FollowTaskHandleDTO dto, long followTaskId) {
        List<Long> followPersonList = dto.getFollowPersonIdList();
        // A null or empty follower list inserts nothing and is not treated as an error.
        if (CollectionUtils.isEmpty(followPersonList)) {
            return;
        }

        DynamicObjectCollection folPerList = new DynamicObjectCollection();
        followPersonList.forEach(followPersonId -> {
            DynamicObject folPerEntry = BaseHelper.createDynamicObject("tsrbs_folperentry");
            if (HRObjectUtils.isEmpty(folPerEntry)) {
                // This return leaves only the lambda, so a follower whose object comes back empty
                // is skipped and the rest are still added.
                return;
            }

            folPerEntry.set("folper", followPersonId);
            folPerEntry.set("foltaskid", followTaskId);
            // Every new follower entry starts in status A, the same initial status written on the
            // task itself.
            folPerEntry.set("taskstatus", "A");
            folPerList.add(folPerEntry);
        });

        // All entries are inserted in one call, after the loop.
        BaseHelper.insert(folPerList.toArray(new DynamicObject[ZERO]), "tsrbs_folperentry");
    }

    /**
     * 跟进任务实体相关数据入库
     *
     * @param dto
     * @param schedulePair
     * @param followTaskId
     */
    private static void insertFollowTaskHandle(FollowTaskHandleDTO dto, Pair<String, String> schedulePair, long followTaskId) {
        // One Date instance is used so createtime and modifytime are identical on a new task.
        Date date = new Date();

        DynamicObject followTask = BaseHelper.createDynamicObject("tsrbs_followtask");
        if (HRObjectUtils.isEmpty(followTask)) {
            // If the created object is empty, the method returns without inserting and without
            // raising an exception.
            return;
        }

        followTask.set("id", followTaskId);
        followTask.set("creator", UserServiceHelper.getCurrentUserId());
        followTask.set("modifier", UserServiceHelper.getCurrentUserId());
        followTask.set("enable", "1");
        followTask.set("createtime", date);
        followTask.set("modifytime", date);
        followTask.set("taskstatus", "A");

        followTask.set("followtime", dto.getFollowDateTime());
        followTask.set("noticeway", dto.getNoticeWays());
        followTask.set("commrec", dto.getCommRecId());

        // schedulePair comes from scheduleHandle; a null pair would throw here and send
        // followTaskHandle into its catch block.
        followTask.set("skdjobid", schedulePair.getLeft());
        followTask.set("skdplanid", schedulePair.getRight());

        followTask.set("robjid", dto.getBusinessId());
        followTask.set("robjsrc", dto.getBusinessType());

        OrmLocaleValue followTaskContent = (OrmLocaleValue) followTask.get("foltaskcontent");
        // Only the zh_CN value of the localized content is filled in.
        followTaskContent.setLocaleValue_zh_CN(dto.getFollowTaskContent());

        BaseHelper.insert(followTask, "tsrbs_followtask");
    }

    /**
     * 进行调度相关发布
     *
     * @param dto
     * @param followTaskId
     * @return
     */
    private static Pair<String, String> scheduleHandle(FollowTaskHandleDTO dto, Long followTaskId) {
        PublishScheduleDTO publishScheduleDTO = new PublishScheduleDTO();

        // The job name is the app id, then the task id, then the suffix: app id "app1" and task id
        // 123 give "app1123_followTask_SKDJ_S"; the plan string differs only in its suffix.
        String jobStr = dto.getAppId().concat(String.valueOf(followTaskId)).concat(SCHEDULE_JOB_SUFFIX);
        String planStr = dto.getAppId().concat(String.valueOf(followTaskId)).concat(SCHEDULE_PLAN_SUFFIX);

        publishScheduleDTO.setAppId(dto.getAppId());
        publishScheduleDTO.setJobName(jobStr);
        publishScheduleDTO.setJobNumber(jobStr);
        publishScheduleDTO.setPlanName(planStr);
        publishScheduleDTO.setPlanNumber(planStr);
        // The scheduled run time is the follow-up time from the DTO.
        publishScheduleDTO.setExeTime(dto.getFollowDateTime());
        publishScheduleDTO.setScheduleClass(SCHEDULE_CLASS);

        // These parameters are handed to the schedule class, so it can identify the task and build
        // links without reading the DTO again.
        Map<String, Object> map = Maps.newHashMapWithExpectedSize(HASHMAP_SIZE);
        map.put("followTaskId", followTaskId);
        map.put("businessId", dto.getBusinessId());
        map.put("appFileName", dto.getAppFileName());
        map.put("pageId", dto.getPageId());
        map.put("businessAddUrlInfo", dto.getBusinessAddUrlInfo());
        publishScheduleDTO.setParamMap(map);

        // The left value of the pair is stored as skdjobid and the right as skdplanid;
        // deleteSchedule takes them in that same order.
        return ScheduleHelper.publishSchedule(publishScheduleDTO);
    }

    /**
     * 根据跟进任务id，获取调度发布相关数据
     * @param followTaskId
     * @return
     */
    public static Pair<String, String> selectScheduleIdPairById(Long followTaskId){
        if (Objects.isNull(followTaskId)){
            // Null is returned both for a null id and for a task that cannot be found, so callers
            // must check for null.
            return null;
        }

        DynamicObject followTask = BaseHelper.selectById(followTaskId, "tsrbs_followtask");

        if (Objects.isNull(followTask)){
            return null;
        }

        // Pairs the stored job id (left) with the plan id (right), matching the order
        // scheduleHandle returned them in.
        return Pair.of(followTask.getString("skdjobid"), followTask.getString("skdplanid"));
    }

    /**
     * 根据跟进任务ID更新任务状态
     * @param followTaskId
     * @param taskStatus
     * @return
     */
    public static DynamicObject updateTaskStatusById(Long followTaskId, String taskStatus){
        // A null id, an empty status or a missing task returns null, and nothing is changed.
        if (Objects.isNull(followTaskId) || StringUtils.isEmpty(taskStatus)){
            return null;
        }

        DynamicObject followTask = BaseHelper.selectById(followTaskId, "tsrbs_followtask");
        if (Objects.isNull(followTask)){
            return null;
        }

        return updateFollowTaskStatus(followTask, taskStatus);
    }

    /**
     * 取消跟进任务
     * @param followTaskId
     * @param creatorId
     * @param pageId
     */
    public static void cancelFollowTask(Long followTaskId, Long creatorId, String pageId, FollowTaskHandleDTO dto){
        if (Objects.isNull(followTaskId) || Objects.isNull(creatorId)){
            return;
        }

        DynamicObject followTask = BaseHelper.selectById(followTaskId, "tsrbs_followtask");
        if (Objects.isNull(followTask)){
            return;
        }

        // Only the task's creator may cancel it; any other user id returns silently.
        if (!creatorId.equals(followTask.getDynamicObject("creator").getLong("id"))){
            return;
        }

        // A task already in status B is left as it is and no message is sent.
        if ("B".equals(followTask.getString("taskstatus"))){
            return;
        }

        // The status is written first and the schedule is deleted after, using the job and plan
        // ids stored on the task.
        updateFollowTaskStatus(followTask, "C");
        ScheduleHelper.deleteSchedule(followTask.getString("skdjobid"), followTask.getString("skdplanid"));

        // The dto supplies only the business id and extra URL text for the message link; pageId
        // comes from the caller.
        sendMessageHandle(followTask, pageId, dto);
    }

    private static DynamicObject updateFollowTaskStatus(DynamicObject followTask, String taskStatus){
        // The new status is written on the task and, further down, on every follower entry, so the
        // two stay the same.
        followTask.set("taskstatus", taskStatus);

        if ("B".equals(taskStatus)){
            // Status B records the planned follow-up time as the end time; status C below records
            // the moment of cancelling; any other status leaves endtime alone.
            followTask.set("endtime", followTask.getDate("followtime"));
        }

        if ("C".equals(taskStatus)){
            followTask.set("endtime", new Date());
        }

        DynamicObjectCollection folPerList = followTask.getDynamicObjectCollection("folperentry");
        folPerList.forEach(folPer -> setFolTaskStatus(folPer, taskStatus));

        // Returns whatever BaseHelper.update returns, cast to a single object.
        return (DynamicObject)BaseHelper.update(followTask, "tsrbs_followtask");
    }

    private static void sendMessageHandle(DynamicObject followTask, String pageId, FollowTaskHandleDTO dto){
        long currentUserId = UserServiceHelper.getCurrentUserId();
        String currentUserName = (String)UserServiceHelper.getUserInfoByID(currentUserId).get("name");

        String title = ResManager.loadKDString("跟进任务取消", "FollowTaskHelper_1", "tsc-tsrbs-business");
        String contentConcatStr = ResManager.loadKDString("取消了跟进任务，查看任务详情", "FollowTaskHelper_2", "tsc-tsrbs-business");
        String tag = ResManager.loadKDString("跟进任务", "FollowTaskHelper_3", "tsc-tsrbs-business");

        // Recipients are read from the task's own follower entries, not from the dto.
        DynamicObjectCollection folPerList = followTask.getDynamicObjectCollection("folperentry");
        List<Long> folPerIdList = folPerList.stream().map(FollowTaskHelper::getFollowPersonIdListHandle).collect(Collectors.toList());

        // The link is plain concatenation with the extra text appended raw: pageId "p", task 5,
        // business 7 and extra "&x=1" give
        // ".../?formId=p&openTabPage=followTask&isOnlyView=1&pageOpenType=msg&followTaskId=5&id=7&x=1".
        String url = UrlService.getDomainContextUrl() + "/?formId=" + pageId +
            "&openTabPage=followTask" +
            "&isOnlyView=1" +
            "&pageOpenType=msg" +
            "&followTaskId=" + followTask.getLong("id") +
            "&id=" + dto.getBusinessId() + dto.getBusinessAddUrlInfo();

        // The message body is the current user's name followed by the cancel text, and the current
        // user is passed as sender.
        CommrecBaseHelper.sendMessage(title, currentUserName.concat(contentConcatStr), folPerIdList, currentUserId, currentUserName, url, tag);
    }

    /**
     * 发送跟进任务消息
     *
     * @param dto
     * @param followTaskId
     */
    private static void sendMessageHandle(FollowTaskHandleDTO dto, long followTaskId) {
        long currentUserId = UserServiceHelper.getCurrentUserId();
        String currentUserName = (String)UserServiceHelper.getUserInfoByID(currentUserId).get("name");
        String followTaskConcatStr = ResManager.loadKDString("给您安排了跟进", "FollowTaskHelper_0", "tsc-tsrbs-business");
        String tag = ResManager.loadKDString("跟进任务", "FollowTaskHelper_3", "tsc-tsrbs-business");

        // The page id comes from the DTO here, while the cancel message takes it as a separate
        // argument.
        String pageId = dto.getPageId();

        String url = UrlService.getDomainContextUrl() + "/?formId=" + pageId +
                "&openTabPage=followTask" +
                "&isOnlyView=1" +
                "&pageOpenType=msg" +
                "&followTaskId=" + followTaskId +
                "&id=" + dto.getBusinessId() + dto.getBusinessAddUrlInfo();

        // 发送跟进任务给人员消息
        CommrecBaseHelper.sendMessage(currentUserName.concat(followTaskConcatStr), dto.getFollowTaskContent(), dto.getFollowPersonIdList(), currentUserId, currentUserName, url, tag);
    }

    public static Long getFollowPersonIdListHandle(DynamicObject followPerson){
        // Reads the id of the user referenced by a follower entry; it serves as the stream mapper
        // in the cancel message.
        return followPerson.getDynamicObject("folper").getLong("id");
    }

    private static void setFolTaskStatus(DynamicObject folPer, String taskStatus){
        // Follower entries keep their own status field, folpertaskstatus.
        folPer.set("folpertaskstatus", taskStatus);
    }

    /**
     * 根据沟通记录id，判断是否关联的跟进任务数据
     * @param commRecId
     * @return
     */
    public static Boolean isFolTaskExistsByCommRecId(Long commRecId){
        if (Objects.isNull(commRecId)){
            return Boolean.FALSE;
        }

        // The filter matches tasks the current user created or is a follower on; the commrec
        // condition is then added with and.
        QFilter userFilter = new QFilter("creator", "=", UserServiceHelper.getCurrentUserId())
                .or(FOLPERENTRY_FOLPER, "=", UserServiceHelper.getCurrentUserId());

        QFilter qFilter = new QFilter("commrec", "=", commRecId);
        qFilter.and(userFilter);

        // Counts instead of loading rows; any nonzero count returns true.
        return 0 != BaseHelper.count(qFilter.toArray(), "tsrbs_followtask");
    }

    /**
     * 根据沟通ID、跟进任务id或业务方id查询跟进任务
     * @param commRecId 沟通记录ID
     * @param followTaskId 跟进任务id
     * @param businessId 业务方id
     * @return 跟进任务
     */
    public static List<DynamicObject> selectFollowTaskList(Long commRecId, Long followTaskId, Long businessId){
        // Visibility is limited to tasks the current user created or follows, and soft-deleted
        // tasks are excluded.
        QFilter userFilter = new QFilter("creator", "=", UserServiceHelper.getCurrentUserId())
                .or(FOLPERENTRY_FOLPER, "=", UserServiceHelper.getCurrentUserId());
        QFilter qFilter = userFilter;
        qFilter.and("isdelete", "=", false);
        // Each non-null argument adds one equality condition and a null one is skipped, so with
        // all three null it returns every non-deleted task visible to the current user.
        if(Objects.nonNull(businessId)){
            qFilter.and("robjid", "=", businessId);
        }
        if(Objects.nonNull(commRecId)){
            qFilter = qFilter.and("commrec", "=", commRecId);
        }
        if(Objects.nonNull(followTaskId)){
            qFilter = qFilter.and("id", "=", followTaskId);
        }

        return BaseHelper.selectByFilter(qFilter.toArray(), "tsrbs_followtask");
    }

    public static Boolean isRsmDelete(DynamicObject followTask){
        // Only tasks whose robjsrc is stdrsm are checked; any other source returns false without a
        // query.
        if(!STDRSM.equals(followTask.getString("robjsrc"))){
            return Boolean.FALSE;
        }
        DynamicObject stdRsm = BaseHelper.selectById(followTask.getLong("robjid"), TSTPM_STDRSM);
        // A missing tstpm_stdrsm row counts as not deleted.
        if (Objects.isNull(stdRsm)){
            return Boolean.FALSE;
        }

        if(STDRSM_STATUS_DELETE.equals(stdRsm.getString(STDRSM_STATUS))){
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

}
