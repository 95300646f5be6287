/*
 * Holds one reply's display data as eighteen mutable fields with plain getters and setters. The
 * ids are Strings, the flags are ints and the mentioned users are a list. Nothing in the class
 * derives one field from another, so a filler must set related fields such as an id and its name
 * together. Reference fields start null and int fields start at 0.
 */
package kd.tsc.tsrbs.common.entity.commrec;

import java.util.Date;
import java.util.List;

/**
 * A reply as the record list shows it.
 */
public class CommrcvEntity {

    /**
     * The reply id is a String, so a Long key has to be turned into text when this object is
     * built.
     */
    private String commrcvId;

    private String createUserName;

    private String createUserId;

    /**
     * createTime keeps a Date, while rcvtime holds separate text. Neither is derived from the
     * other, so a change to one leaves the other as it was.
     */
    private Date createTime;

    private String headImg;

    private String rcvcontent;

    private String recrustg;

    private String recrustat;

    private String rcvtime;

    /**
     * An int flag that defaults to 0 when never set. The class gives no meaning to any value, so
     * the reader decides what each value means.
     */
    private int isShowDeleteBtn;

    /**
     * Also an int that starts at 0. It is stored as given, with no range check.
     */
    private int deleteState;

    /**
     * The replied creator's id and name are two separate Strings, and both stay null until they
     * are set.
     */
    private String repliedcreatorId;

    private String repliedcreatorName;

    /**
     * Defaults to 0 when never set, so 0 cannot tell an unset index apart from an index of 0.
     */
    private int index;

    /**
     * The setter keeps the caller's list, not a copy, and the getter returns that same list.
     * Changes made through either reference show in both, and the field is null until it is set.
     */
    private List<Long> atUsers;

    /**
     * The position name and number are plain texts with no link to any id in this object.
     */
    private String positionname;

    private String positionnumber;

    private String fromObjType;

    public String getCommrcvId() {
        return commrcvId;
    }

    public void setCommrcvId(String commrcvId) {
        this.commrcvId = commrcvId;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRcvcontent() {
        return rcvcontent;
    }

    public void setRcvcontent(String rcvcontent) {
        this.rcvcontent = rcvcontent;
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

    public String getRcvtime() {
        return rcvtime;
    }

    public void setRcvtime(String rcvtime) {
        this.rcvtime = rcvtime;
    }

    public int getIsShowDeleteBtn() {
        return isShowDeleteBtn;
    }

    public void setIsShowDeleteBtn(int isShowDeleteBtn) {
        this.isShowDeleteBtn = isShowDeleteBtn;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public String getRepliedcreatorId() {
        return repliedcreatorId;
    }

    public void setRepliedcreatorId(String repliedcreatorId) {
        this.repliedcreatorId = repliedcreatorId;
    }

    public String getRepliedcreatorName() {
        return repliedcreatorName;
    }

    public void setRepliedcreatorName(String repliedcreatorName) {
        this.repliedcreatorName = repliedcreatorName;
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

    public String getFromObjType() {
        return fromObjType;
    }

    public void setFromObjType(String fromObjType) {
        this.fromObjType = fromObjType;
    }
}
