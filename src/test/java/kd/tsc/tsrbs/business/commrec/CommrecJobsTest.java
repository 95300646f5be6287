/*
 * Tests saving, replying to, listing, deleting, editing and relinking communication records. Every
 * test reseeds two users (42 is the current one), conclusion group 301 with options Pass and Fail,
 * theme 2001 and resume 7001. Records are saved through a FormView opened with PAGE, so they
 * attach to business object 7001 of type stdrsm. Replies, deletes and list queries need a saved
 * record id first, which record() provides. as() switches the current user before permission
 * checks. Sent notices are collected by MessageCenterServiceHelper.getSent and cleared on each
 * reseed.
 */
package kd.tsc.tsrbs.business.commrec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.commrec.service.CommTopicHelper;
import kd.tsc.tsrbs.business.domain.commrec.service.CommrecBaseHelper;
import kd.tsc.tsrbs.business.domain.commrec.service.CommrecHelper;
import kd.tsc.tsrbs.common.entity.commrec.CommRecRcvDeleteEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrecParam;
import kd.tsc.tsrbs.common.entity.commrec.CommrecResultEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommthemeEntity;
import kd.tsc.tsrbs.common.entity.commrec.UpdateCommRecDTO;
import standin.FormView;
import standin.Store;

class CommrecJobsTest {

    /**
     * The form's paramJson. businessId and businessType link records to resume 7001.
     * sysMessagePageId and businessAddUrlInfo reappear in the notice URL checked by the save test.
     */
    static final String PAGE = "{\"businessId\":\"7001\",\"businessType\":\"stdrsm\",\"recruStgName\":\"Screen\","
        + "\"sysMessagePageId\":\"tstpm_candidate_detail\",\"businessAddUrlInfo\":\"&x=1\"}";
    /**
     * Used both as the topic id in saved topic objects and as the id of the tsrbd_commtopic row.
     */
    static final String JOB_STATUS = "1321072455657202688";

    /** Users 42 (current) and 43, review group 301, theme 2001 (one record per object), resume 7001. */
    static void seed() {
        HostSupport.start();
        // Clearing the captured notices lets each test assert message counts and indices from
        // zero.
        MessageCenterServiceHelper.getSent().clear();
        HostSupport.save("bos_user", "id", 42L, "name", "admin", "number", "ad", "email", "ad@x.com",
            "fullpinyin", "admin", "picturefield", "/img/42.png");
        HostSupport.save("bos_user", "id", 43L, "name", "Li Si", "number", "ls", "email", "ls@x.com", "fullpinyin", "lisi");
        // The conclusion group is built by hand so it can carry two option entries: 3011 for Pass
        // and 3012 for Fail.
        DynamicObject con = new HRBaseServiceHelper("tsrbd_commcon").generateEmptyDynamicObject();
        con.set("id", 301L);
        con.set("name", "Panel");
        for (String conclusion : new String[]{"Pass", "Fail"}) {
            DynamicObject row = con.getDynamicObjectCollection("tsrbd_conoptentry").addNew();
            row.set("id", conclusion.equals("Pass") ? 3011L : 3012L);
            row.set("conclusion", conclusion);
        }
        Store.save(con);
        // isonlytheme true allows one undeleted record per business object; commconid links the
        // theme to group 301.
        DynamicObject theme = HostSupport.save("tsrbd_commtheme", "id", 2001L, "name", "Phone screen",
            "isonlytheme", true, "commconid", 301L);
        // The recrustg value 55 is what getCommthemeByFrcvcontent(55L) matches in the lookup test.
        theme.getDynamicObjectCollection("recrustg").addNew().set("fbasedataid", 55L);
        Store.save(theme);
        HostSupport.save("tstpm_stdrsm", "id", 7001L, "datastatus", "0");
    }

    static FormShowParameter show() {
        FormShowParameter show = new FormShowParameter();
        show.setCustomParam("paramJson", PAGE);
        return show;
    }

    /** The record form's view over a new record (creator and time as the form sets them), opened with PAGE. */
    static FormView view(long themeId) {
        DynamicObject rec = new HRBaseServiceHelper("tsrbs_commrec").generateEmptyDynamicObject();
        rec.set("commtheme", themeId);
        // The current user 42 becomes the creator, which the later delete and edit checks compare
        // against.
        rec.set("creator", RequestContext.get().getCurrUserId());
        rec.set("createtime", new Date());
        return new FormView(rec, show());
    }

    /** What the form sends: content, conclusion 3011, @43, job status "Looking", plus the extra JSON members. */
    static CommrecResultEntity save(FormView view, String extra) {
        // The extra text is spliced in after the topic array and its comma, so it must be JSON
        // members with no leading comma.
        CommrecParam param = JSON.parseObject("{\"content\":\"<p>hi</p>\",\"contentText\":\"hi\",\"conclusionSelectedId\":"
            + "\"3011\",\"atPeopleIds\":[43],\"topicObj\":[{\"id\":\"" + JOB_STATUS + "\",\"type\":\"tstpmtopic\","
            + "\"selectedId\":\"11\",\"selectedValue\":\"Looking\"}]," + extra + "}", CommrecParam.class);
        return CommrecHelper.saveCommrec(param, view.getModel().getDataEntity(), view);
    }

    static CommrecResultEntity save(FormView view) {
        return save(view, "\"createFollowTask\":false");
    }

    /** Saves a record on theme 2001 for business object 7001 and returns its id. */
    static long record() {
        FormView view = view(2001L);
        save(view);
        // saveCommrec fills in the record id on the view's own data entity, which is why it is
        // read back from there.
        return view.getModel().getDataEntity().getLong("id");
    }

    static CommrecResultEntity delete(long id) {
        CommRecRcvDeleteEntity delete = new CommRecRcvDeleteEntity();
        delete.setId(id);
        delete.setDataType("theme");
        return CommrecHelper.deleteCommRecRcv(delete);
    }

    static CommrecResultEntity reply(long recId, String content) {
        // A null content drops rcvcontent altogether, which the helper refuses. The replied
        // creator is 42, and the reply mentions 43.
        String json = "{\"commrecid\":" + recId + (content == null ? "" : ",\"rcvcontent\":\"" + content + "\"")
            + ",\"rcvcontentText\":\"ok\",\"repliedcreatorid\":42,\"atPeoples\":[43]}";
        return CommrecHelper.saveCommrcv(json, new FormView(null, show()));
    }

    static JSONArray list(long businessId) {
        return JSON.parseArray(CommrecHelper.queryCommrecListInfo(null, businessId, "stdrsm", false, "list", null));
    }

    static void as(long userId) {
        // The user id is stored as a string on the request context; the permission and visibility
        // checks in later calls read it.
        RequestContext.get().setUserId(String.valueOf(userId));
    }

    @BeforeEach
    void setUp() {
        seed();
    }

    @Test
    void topicsAndTheirEnabledOptions() {
        HostSupport.save("tsrbd_basedatalist", "id", 501L, "pagekey", "tsrbd_jobstatus");
        HostSupport.save("tsrbd_commtopic", "id", Long.valueOf(JOB_STATUS), "number", "T01", "name", "Job status",
            "topictype", "tstpmtopic", "basedateid", 501L);
        HostSupport.save("tsrbd_jobstatus", "id", 11L, "number", "JS01", "name", "Looking", "enable", "1");
        HostSupport.save("tsrbd_jobstatus", "id", 12L, "number", "JS02", "name", "Hired", "enable", "0");
        assertEquals(501L, CommTopicHelper.getCommrecTopics("stdrsm").get(0).getBaseDateId());
        assertTrue(CommTopicHelper.getCommrecTopics("offer").isEmpty());
        assertEquals("[{\"topicInfoId\":11,\"topicInfoName\":\"Looking\",\"topicNumber\":\"JS01\"}]",
            JSON.toJSONString(CommTopicHelper.getCommrecTopicInfos(Long.valueOf(JOB_STATUS))));
        assertTrue(CommTopicHelper.getCommrecTopicInfos(999L).isEmpty());
    }

    @Test
    void userSearchMatchesAnyOfFourFieldsAndCaps() {
        assertEquals("[{\"email\":\"ls@x.com\",\"id\":\"43\",\"name\":\"Li Si\",\"number\":\"ls\"}]",
            CommrecHelper.queryUserJson("LIS"));
        assertNull(CommrecHelper.queryUserByTopNum("@x.com", 1).get(0).getId());
        assertEquals("[]", CommrecHelper.queryUserJson("nobody"));
    }

    @Test
    void saveRecordStoresEntriesMessagesCallsBackAndCreatesTheFollowTask() {
        FormView view = view(2001L);
        assertTrue(save(view, "\"commerid\":43,\"createFollowTask\":true,\"followTaskDto\":{\"followDateTime\":"
            + (System.currentTimeMillis() + 86_400_000L) + ",\"followPersonIdList\":[43]}").isState());

        DynamicObject rec = HostSupport.rows("tsrbs_commrec")[0];
        // robj comes from PAGE's businessId, commerid from the extra member, conoptid from the
        // chosen option, and the group name through theme 2001.
        assertEquals("A 7001 43 3011 Panel", rec.getString("visiblerange") + " " + rec.getString("robj") + " "
            + rec.getString("commerid") + " " + rec.getString("conoptid") + " " + rec.getString("commcon.name"));
        assertEquals(43L, rec.getDynamicObjectCollection("rcvmsgperentry").get(0).getLong("rcvmsgper"));
        DynamicObject src = rec.getDynamicObjectCollection("commsrc").get(0);
        assertEquals("7001 stdrsm stdrsm", src.getString("obj") + " " + src.getString("objsrc") + " "
            + src.getString("frombusinesstype"));
        assertEquals("Looking", rec.getDynamicObjectCollection("commtopicentry").get(0).getString("topicinfo"));
        assertEquals("[refresh]", view.operations.toString());
        // The selected topic id 11 is written to the resume's jobstatus, and its display value
        // "Looking" is kept on the topic entry.
        assertEquals("11", Store.get("tstpm_stdrsm", 7001L).getString("jobstatus"));

        DynamicObject followTask = HostSupport.rows("tsrbs_followtask")[0];
        assertEquals(rec.getLong("id") + " 7001", followTask.getLong("commrec") + " " + followTask.getLong("robjid"));
        assertEquals(2, MessageCenterServiceHelper.getSent().size());
        MessageInfo at = MessageCenterServiceHelper.getSent().get(1);
        // Index 1 is the mention notice: its title uses the sender name, its content is the plain
        // text, and it goes only to the mentioned 43.
        assertEquals("admin@了你 hi [43] 42", at.getTitle() + " " + at.getContent() + " " + at.getUserIds() + " "
            + at.getSenderId());
        assertTrue(at.getContentUrl().endsWith("?formId=tstpm_candidate_detail&list_formId=bos_list&isOnlyView=1"
            + "&pageOpenType=msg&commrecId=" + rec.getLong("id") + "&id=7001&x=1"));
    }

    @Test
    void onlyThemeRefusesASecondUndeletedRecordUnlessTheFirstIsDeleted() {
        long first = record();
        FormView view = view(2001L);
        CommrecResultEntity again = save(view);
        // Refusal clears both the state flag and the check flag. No second row is stored, and the
        // single notice sent is still the one from the first save.
        assertFalse(again.isCheckState() || again.isState());
        assertEquals("该主题已存在，不可新建", again.getErrorInfo());
        assertEquals(1, HostSupport.rows("tsrbs_commrec").length);
        assertEquals(1, MessageCenterServiceHelper.getSent().size());

        delete(first);
        // After the first record is soft-deleted, the same view saves a record on the only-theme.
        assertTrue(save(view).isState());
    }

    @Test
    void tenantSettingOverridesATheme() {
        // Theme 2002 is not an only-theme on its own; the tenant row with onlythemeaut "1" makes
        // the second save fail its check.
        HostSupport.save("tsrbd_commtheme", "id", 2002L, "name", "Other", "isonlytheme", false);
        HostSupport.save("tsrbd_comrepeatable", "tenantid", "tenant1", "onlythemeaut", "1");
        save(view(2002L));
        assertFalse(save(view(2002L)).isCheckState());
    }

    @Test
    void replyStoresItsAtRowsUnderTheReplyAndTouchesTheRecord() throws Exception {
        long rec = record();
        Date before = Store.get("tsrbs_commrec", rec).getDate("updatetime");
        // The pause ensures the reply's update time can be later than the record's, so after()
        // cannot tie.
        Thread.sleep(5);
        assertTrue(reply(rec, "<p>ok</p>").isState());
        DynamicObject rcv = HostSupport.rows("tsrbs_commrcv")[0];
        assertEquals(2, rcv.getInt("level"));
        // The mentioned 43 comes first, and the replied creator 42 is appended as a second
        // recipient. The notice's user ids keep that order.
        assertEquals(42L, rcv.getDynamicObjectCollection("rercvmsgperentry").get(1).getLong("rcvmsgper"));
        assertTrue(Store.get("tsrbs_commrec", rec).getDate("updatetime").after(before));
        assertEquals(Arrays.asList(43L, 42L), MessageCenterServiceHelper.getSent().get(1).getUserIds());
    }

    @Test
    void replyWithoutContentOrToADeletedRecordIsRefused() {
        long rec = record();
        CommrecResultEntity empty = reply(rec, null);
        assertFalse(empty.isState() || empty.isCheckState());
        assertEquals("回复内容不可为空！", empty.getErrorInfo());
        delete(rec);
        // Replying to a deleted record returns the stale-data text, and neither reply attempt
        // stores a row.
        assertEquals("数据已发生变化，请刷新页面", reply(rec, "x").getErrorInfo());
        assertEquals(0, HostSupport.rows("tsrbs_commrcv").length);
    }

    @Test
    void listShowsRecordsRepliesAndTheUsersFlags() {
        long rec = record();
        // With no commerid in the request, the speaker defaults to the creator 42.
        assertEquals(42L, Store.get("tsrbs_commrec", rec).getLong("commerid"));
        reply(rec, "<p>ok</p>");
        JSONObject item = list(7001L).getJSONObject(0);
        assertEquals("42 Pass 1 1 0", item.getString("createUserId") + " " + item.getString("conopt") + " "
            + item.getInteger("isShowDeleteBtn") + " " + item.getInteger("isShowEditConopBtn") + " " + item.getInteger("deleteState"));
        assertEquals("[43]", item.getString("atUsers"));
        JSONObject rcv = item.getJSONArray("commrcvs").getJSONObject(0);
        // A reply's mentioned users include the replied creator 42 after 43.
        assertEquals("42 [43,42]", rcv.getString("repliedcreatorId") + " " + rcv.getString("atUsers"));

        as(43L);
        // User 43 sees the record but gets no delete button, because 43 is not the creator.
        assertEquals(0, list(7001L).getJSONObject(0).getInteger("isShowDeleteBtn").intValue());
        // The "msg" query finds the record by its id alone, with no business id.
        assertEquals(1, JSON.parseArray(CommrecHelper.queryCommrecListInfo(null, null, "offer", true, "msg", rec)).size());
        as(44L);
        // User 44 has no part in the record, so the list with the third argument true comes back
        // empty.
        assertEquals("[]", CommrecHelper.queryCommrecListInfo(null, 7001L, "stdrsm", true, "list", null));
    }

    @Test
    void onlyTheCreatorSoftDeletesOnce() {
        long rec = record();
        as(43L);
        // Only the creator may delete. A second delete by 42 returns the stale-data text.
        assertFalse(delete(rec).isState());
        as(42L);
        assertTrue(delete(rec).isState());
        assertEquals("数据已发生变化，请刷新页面", delete(rec).getErrorInfo());
        JSONObject item = list(7001L).getJSONObject(0);
        // A deleted record still lists, with the deletion text in place of its content,
        // deleteState 1 and no delete button.
        assertEquals("当沟通记录已被删除 1 0", item.getString("commthemeContent") + " "
            + item.getInteger("deleteState") + " " + item.getInteger("isShowDeleteBtn"));
    }

    @Test
    void editConclusionAndContentOnlyTheCreatorEditsContent() {
        long rec = record();
        // Switches the conclusion to option 3012, which the list then shows as "Fail".
        assertTrue(CommrecHelper.updateCommcon(ImmutableMap.of("commrecId", String.valueOf(rec), "conoptentryId", "3012")).isState());
        assertEquals("Fail", list(7001L).getJSONObject(0).getString("conopt"));

        UpdateCommRecDTO dto = new UpdateCommRecDTO();
        dto.setCommRecId(rec);
        // Without content, verification fails before any creator check.
        assertEquals("Parameter verification failed!", CommrecHelper.updateCommRec(dto).getErrorInfo());
        dto.setCommContent("edited");
        as(43L);
        assertEquals("You can only modify the communication records you created!", CommrecHelper.updateCommRec(dto).getErrorInfo());
        as(42L);
        assertTrue(CommrecHelper.updateCommRec(dto).isState());
        assertEquals("edited", Store.get("tsrbs_commrec", rec).getString("content"));
    }

    @Test
    void mergeRelinksRecordsToTheNewTalentFile() {
        long rec = record();
        // The record from 7001 is relinked to 7002 by adding a commsrc row with frombusinesstype
        // "stdrsmmerge" and pobject 7001. The old source row stays, so 7001 still lists it.
        CommrecHelper.updateCommsrcentry(Store.get("tstpm_stdrsm", 7001L), HostSupport.save("tstpm_stdrsm", "id", 7002L));
        assertEquals(String.valueOf(rec), list(7002L).getJSONObject(0).getString("commrecId"));
        DynamicObject added = Store.get("tsrbs_commrec", rec).getDynamicObjectCollection("commsrc").get(1);
        assertEquals("stdrsmmerge 7001", added.getString("frombusinesstype") + " " + added.getLong("pobject"));
        assertEquals(1, list(7001L).size());
    }

    @Test
    void latestRecordOfABusinessObject() {
        HostSupport.save("tsrbs_commrec", "robj", "7001", "createtime", new Date(1000));
        HostSupport.save("tsrbs_commrec", "robj", "7001", "createtime", new Date(3000));
        HostSupport.save("tsrbs_commrec", "robj", "7002", "createtime", new Date(5000));
        // Only rows with robj 7001 count, so the newest is 3000; the 5000 row belongs to 7002. An
        // object with no rows gives null.
        assertEquals(3000, CommrecHelper.selectByBusinessId(7001L).getDate("createtime").getTime());
        assertNull(CommrecHelper.selectByBusinessId(7003L));
    }

    @Test
    void noticesKeepTheSenderNameOnlyWithASender() {
        // Sender 0 yields no sender name and a system notice with showType 2.
        CommrecBaseHelper.sendMessage("T", "C", Collections.singletonList(43L), 0L, "admin", "http://h/x", "tag");
        CommrecBaseHelper.sendMessageNotice(Collections.singletonList(43L), 42L, "tag", "C", "http://h/x", "admin");
        MessageInfo first = MessageCenterServiceHelper.getSent().get(0);
        MessageInfo second = MessageCenterServiceHelper.getSent().get(1);
        assertEquals("tag null {systemNotice={showType=2}}", first.getTag() + " " + first.getSenderName() + " " + first.getParams());
        // sendMessageNotice uses the tag as the title, keeps the sender name and leaves the notify
        // type unset.
        assertEquals("tag admin null", second.getTitle() + " " + second.getSenderName() + " " + second.getNotifyType());
    }

    @Test
    void themeAndConclusionLookups() {
        CommthemeEntity group = CommrecBaseHelper.getCommconByCommtheme(2001L);
        // Theme 2001 resolves to group 301 "Panel" and both of its options. An unknown theme
        // returns null.
        assertEquals("301 Panel 2", group.getCommconId() + " " + group.getCommconName() + " " + group.getConoptentry().length);
        assertNull(CommrecBaseHelper.getCommconByCommtheme(9999L));
        assertEquals("Pass", CommrecBaseHelper.getConoptentryNameByconoptentryId(3011L, "301"));
        assertNull(CommrecBaseHelper.getConoptentryNameByconoptentryId(9999L, "301"));
        assertEquals(2001L, CommrecBaseHelper.getCommthemeByFrcvcontent(55L)[0].getLong("id"));
    }
}
