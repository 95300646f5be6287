/*
 * Pairs a review group's id and name with its conclusion option rows, which are platform
 * DynamicObject instances kept in an array.
 */
package kd.tsc.tsrbs.common.entity.commrec;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The review group of a theme and its conclusions.
 */
public class CommthemeEntity {

    private Long commconId;

    private String commconName;

    /**
     * The setter stores and the getter returns the same array, so changing an element through
     * either is seen by every holder.
     */
    private DynamicObject[] conoptentry;

    public Long getCommconId() {
        return commconId;
    }

    public void setCommconId(Long commconId) {
        this.commconId = commconId;
    }

    public String getCommconName() {
        return commconName;
    }

    public void setCommconName(String commconName) {
        this.commconName = commconName;
    }

    public DynamicObject[] getConoptentry() {
        return conoptentry;
    }

    public void setConoptentry(DynamicObject[] conoptentry) {
        this.conoptentry = conoptentry;
    }
}
