/*
 * Carries the input for one reply: the record id, two content strings, a parent id, a replied
 * creator id and a list of mentioned users. All of them are mutable fields with plain accessors
 * and no checks.
 */
package kd.tsc.tsrbs.common.entity.commrec;

import java.util.List;

/**
 * A reply to a communication record (parentid null) or to another reply.
 */
public class CommrcvParam {

    /**
     * A boxed Long, so a missing record id arrives as null, not 0.
     */
    private Long commrecid;

    /**
     * The two content strings are stored independently, and neither is derived from the other
     * here.
     */
    private String rcvcontent;

    private String rcvcontentText;

    /**
     * Being a boxed Long, null is a distinct value from 0 and has to be tested for as null.
     */
    private Long parentid;

    private Long repliedcreatorid;

    /**
     * The setter stores the caller's list itself, so changes the caller makes to it afterwards are
     * seen here.
     */
    private List<Long> atPeoples;

    public Long getCommrecid() {
        return commrecid;
    }

    public void setCommrecid(Long commrecid) {
        this.commrecid = commrecid;
    }

    public String getRcvcontent() {
        return rcvcontent;
    }

    public void setRcvcontent(String rcvcontent) {
        this.rcvcontent = rcvcontent;
    }

    public String getRcvcontentText() {
        return rcvcontentText;
    }

    public void setRcvcontentText(String rcvcontentText) {
        this.rcvcontentText = rcvcontentText;
    }

    public Long getParentid() {
        return parentid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public Long getRepliedcreatorid() {
        return repliedcreatorid;
    }

    public void setRepliedcreatorid(Long repliedcreatorid) {
        this.repliedcreatorid = repliedcreatorid;
    }

    public List<Long> getAtPeoples() {
        return atPeoples;
    }

    public void setAtPeoples(List<Long> atPeoples) {
        this.atPeoples = atPeoples;
    }
}
