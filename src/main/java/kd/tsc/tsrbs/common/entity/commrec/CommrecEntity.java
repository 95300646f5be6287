/*
 * Holds one record's display data as twenty-seven mutable fields: ids and texts as Strings, one
 * Date, four display ints plus an index, and three lists. The lists are topics, mentioned users
 * and replies held as CommrcvEntity objects. Each getter returns exactly what its setter stored,
 * lists included by reference. Nothing is computed between fields, so related values such as an id
 * and its name, or a time in Date and text form, must be set together by the filler.
 */
package kd.tsc.tsrbs.common.entity.commrec;

import java.util.Date;
import java.util.List;

/**
 * A communication record as the record list shows it, with its replies and the current user's
 * flags.
 */
public class CommrecEntity {

    /**
     * The record id is a String, so a numeric key has to be turned into text before it is stored.
     */
    private String commrecId;

    private String createUserName;

    private String createUserId;

    /**
     * This is a Date, while updateTime further down is separate text. The two are never
     * synchronised here, so updating one leaves the other stale.
     */
    private Date updateTimeDate;

    private String headImg;

    private String visiblerange;

    /**
     * The theme name, id and content are three independent Strings, and a reader cannot assume all
     * three are set.
     */
    private String commthemeName;

    private String commthemeId;

    private String commthemeContent;

    private String commconName;

    /**
     * The option text and the option id are held apart, so setting one does not change the other.
     */
    private String conopt;

    private String conoptId;

    private String recrustg;

    private String recrustat;

    /**
     * Here createTime is text, whereas in CommrcvEntity it is a Date. Copying a time from a reply
     * to a record therefore needs formatting.
     */
    private String createTime;

    private String updateTime;

    private String fromObjType;

    private String positionname;

    private String positionnumber;

    /**
     * The list is kept by reference. Adding to the list returned by getTopicObj changes this
     * record's topics, and the field is null until it is set.
     */
    private List<CommTopicEntity> topicObj;

    /**
     * These int flags default to 0 when never set, and the class stores any value given without
     * checking it.
     */
    private int isShowFollowBtn;

    private int isShowDeleteBtn;

    private int isShowEditConopBtn;

    /**
     * Also an int starting at 0, stored as given.
     */
    private int deleteState;

    /**
     * Starts at 0, so an unset index reads the same as the first position.
     */
    private int index;

    /**
     * Stored by reference and null until set, so readers must check for null before they iterate.
     */
    private List<Long> atUsers;

    /**
     * The replies as CommrcvEntity objects. The setter keeps the caller's list, so the replies
     * shown are whatever that list holds when it is read. The field is null until set, so a record
     * with no replies set yields null, not an empty list.
     */
    private List<CommrcvEntity> commrcvs;

    public String getCommrecId() {
        return commrecId;
    }

    public void setCommrecId(String commrecId) {
        this.commrecId = commrecId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public Date getUpdateTimeDate() {
        return updateTimeDate;
    }

    public void setUpdateTimeDate(Date updateTimeDate) {
        this.updateTimeDate = updateTimeDate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getVisiblerange() {
        return visiblerange;
    }

    public void setVisiblerange(String visiblerange) {
        this.visiblerange = visiblerange;
    }

    public String getCommthemeName() {
        return commthemeName;
    }

    public void setCommthemeName(String commthemeName) {
        this.commthemeName = commthemeName;
    }

    public String getCommthemeId() {
        return commthemeId;
    }

    public void setCommthemeId(String commthemeId) {
        this.commthemeId = commthemeId;
    }

    public String getCommthemeContent() {
        return commthemeContent;
    }

    public void setCommthemeContent(String commthemeContent) {
        this.commthemeContent = commthemeContent;
    }

    public String getCommconName() {
        return commconName;
    }

    public void setCommconName(String commconName) {
        this.commconName = commconName;
    }

    public String getConopt() {
        return conopt;
    }

    public void setConopt(String conopt) {
        this.conopt = conopt;
    }

    public String getConoptId() {
        return conoptId;
    }

    public void setConoptId(String conoptId) {
        this.conoptId = conoptId;
    }

    public String getRecrustg() {
        return recrustg;
    }

    public void setRecrustg(String recrustg) {
        this.recrustg = recrustg;
    }

    public String getRecrustat() {
        return recrustat;
    }

    public void setRecrustat(String recrustat) {
        this.recrustat = recrustat;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFromObjType() {
        return fromObjType;
    }

    public void setFromObjType(String fromObjType) {
        this.fromObjType = fromObjType;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public String getPositionnumber() {
        return positionnumber;
    }

    public void setPositionnumber(String positionnumber) {
        this.positionnumber = positionnumber;
    }

    public List<CommTopicEntity> getTopicObj() {
        return topicObj;
    }

    public void setTopicObj(List<CommTopicEntity> topicObj) {
        this.topicObj = topicObj;
    }

    public int getIsShowFollowBtn() {
        return isShowFollowBtn;
    }

    public void setIsShowFollowBtn(int isShowFollowBtn) {
        this.isShowFollowBtn = isShowFollowBtn;
    }

    public int getIsShowDeleteBtn() {
        return isShowDeleteBtn;
    }

    public void setIsShowDeleteBtn(int isShowDeleteBtn) {
        this.isShowDeleteBtn = isShowDeleteBtn;
    }

    public int getIsShowEditConopBtn() {
        return isShowEditConopBtn;
    }

    public void setIsShowEditConopBtn(int isShowEditConopBtn) {
        this.isShowEditConopBtn = isShowEditConopBtn;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Long> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<Long> atUsers) {
        this.atUsers = atUsers;
    }

    public List<CommrcvEntity> getCommrcvs() {
        return commrcvs;
    }

    public void setCommrcvs(List<CommrcvEntity> commrcvs) {
        this.commrcvs = commrcvs;
    }
}
